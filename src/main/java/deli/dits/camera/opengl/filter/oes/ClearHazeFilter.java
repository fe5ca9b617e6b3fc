/*
 * Raises saturation by 40%, then contrast by 30% around 0.5; gray 0.6 becomes 0.63.
 */
package deli.dits.camera.opengl.filter.oes;

/** Demist: more contrast and saturation. */
public class ClearHazeFilter extends PrimitiveFilter {

    public ClearHazeFilter() {
        super("c=(mix(vec3(l),c,1.4)-.5)*1.3+.5;");
    }
}
