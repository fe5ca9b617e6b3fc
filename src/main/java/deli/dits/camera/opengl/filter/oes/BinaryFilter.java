/*
 * Output is white when luminance is at least 0.5, else black.
 */
package deli.dits.camera.opengl.filter.oes;

/** Black or white by luminance. */
public class BinaryFilter extends PrimitiveFilter {

    public BinaryFilter() {
        super("c=vec3(step(.5,l));");
    }
}
