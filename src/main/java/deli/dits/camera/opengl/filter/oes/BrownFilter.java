/*
 * Colour is dropped: luminance 1 gives (1, .69, .4) after clamping.
 */
package deli.dits.camera.opengl.filter.oes;

/** A brown tone. */
public class BrownFilter extends PrimitiveFilter {

    public BrownFilter() {
        super("c=l*vec3(.95,.65,.4)+vec3(.08,.04,0.);");
    }
}
