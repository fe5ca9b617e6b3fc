/*
 * b is 16 pixels in texture units, and every pixel takes the colour at its block's centre.
 */
package deli.dits.camera.opengl.filter.oes;

/** A mosaic of blocks 16 pixels wide. */
public class PixelFilter extends PrimitiveFilter {

    public PixelFilter() {
        super("vec2 b=px*16.;c=texture2D(t,(floor(v/b)+.5)*b).rgb;");
    }
}
