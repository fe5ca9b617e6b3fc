/*
 * Drops 30% saturation, then maps 0–1 onto 0.3–1, so black becomes 0.3.
 */
package deli.dits.camera.opengl.filter.oes;

/** A soft, pale tone. */
public class PeacefulFilter extends PrimitiveFilter {

    public PeacefulFilter() {
        super("c=mix(c,vec3(l),.3)*.7+.3;");
    }
}
