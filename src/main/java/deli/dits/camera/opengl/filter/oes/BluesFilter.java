/*
 * Keeps 60% saturation and tints blue; gray 0.5 becomes (.35, .48, .73).
 */
package deli.dits.camera.opengl.filter.oes;

/** A cool blue tone. */
public class BluesFilter extends PrimitiveFilter {

    public BluesFilter() {
        super("c=mix(vec3(l),c,.6)*vec3(.7,.9,1.25)+vec3(0.,.03,.1);");
    }
}
