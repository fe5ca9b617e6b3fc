/*
 * Each channel becomes one minus itself: 0.2 turns into 0.8.
 */
package deli.dits.camera.opengl.filter.oes;

/** Inverted colours. */
public class ColorInvertFilter extends PrimitiveFilter {

    public ColorInvertFilter() {
        super("c=1.-c;");
    }
}
