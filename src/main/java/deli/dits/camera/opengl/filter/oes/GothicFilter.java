/*
 * Keeps 30% saturation, tints blue, stretches 0.15–0.85 to full range, then darkens by power 1.5.
 */
package deli.dits.camera.opengl.filter.oes;

/** Dark, cold and hard in contrast. */
public class GothicFilter extends PrimitiveFilter {

    public GothicFilter() {
        super("c=pow(smoothstep(.15,.85,mix(vec3(l),c,.3)*vec3(.9,.95,1.1)),vec3(1.5));");
    }
}
