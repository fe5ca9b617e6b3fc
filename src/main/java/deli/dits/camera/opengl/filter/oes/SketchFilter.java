/*
 * g is the luminance gradient across one-pixel neighbours; below 0.03 the pixel is white, above
 * 0.25 black.
 */
package deli.dits.camera.opengl.filter.oes;

/** Dark pencil lines where the image has edges, on white paper. */
public class SketchFilter extends PrimitiveFilter {

    public SketchFilter() {
        super("float g=length(vec2(dot(at(vec2(1,0))-at(vec2(-1,0)),w),dot(at(vec2(0,1))-at(vec2(0,-1)),w)));c=vec3(1.-smoothstep(.03,.25,g));");
    }
}
