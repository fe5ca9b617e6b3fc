/*
 * Every channel takes the luminance, so pure red becomes .299.
 */
package deli.dits.camera.opengl.filter.oes;

/** Shades of gray. */
public class GrayFilter extends PrimitiveFilter {

    public GrayFilter() {
        super("c=vec3(l);");
    }
}
