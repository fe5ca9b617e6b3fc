/*
 * The neighbour is 2 pixels away on both axes; equal luminance gives 0.5.
 */
package deli.dits.camera.opengl.filter.oes;

/** Emboss: the difference to a diagonal neighbour, on middle gray. */
public class ReliefFilter extends PrimitiveFilter {

    public ReliefFilter() {
        super("c=vec3(l-dot(at(vec2(2)),w)+.5);");
    }
}
