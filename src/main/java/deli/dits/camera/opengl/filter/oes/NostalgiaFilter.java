/*
 * Each channel is a weighted sum of the input; white becomes (1.35, 1.20, .94), clamped to (1, 1,
 * .94).
 */
package deli.dits.camera.opengl.filter.oes;

/** Sepia, as an old photograph. */
public class NostalgiaFilter extends PrimitiveFilter {

    public NostalgiaFilter() {
        super("c=vec3(dot(c,vec3(.393,.769,.189)),dot(c,vec3(.349,.686,.168)),dot(c,vec3(.272,.534,.131)));");
    }
}
