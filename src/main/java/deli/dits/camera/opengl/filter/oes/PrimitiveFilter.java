/*
 * Builds the fragment shader that all colour filters share and hands it to BaseFilter, which
 * compiles it at the first draw. The shader reads the pixel, computes its luminance, runs the
 * subclass's body and then clamps the colour to 0–1 with alpha 1. Filters without a body show the
 * frame unchanged.
 */
package deli.dits.camera.opengl.filter.oes;

import deli.dits.camera.opengl.render.BaseFilter;

/** Draws the camera image unchanged. The other filters extend it with their own lines of GLSL. */
public class PrimitiveFilter extends BaseFilter {

    public PrimitiveFilter() {
        // An empty body leaves c as it was read, so the frame passes through unchanged.
        this("");
    }

    /**
     * Puts body into a fragment shader where it may change the colour {@code c}: the pixel's own,
     * with its luminance {@code l} (weights {@code w}); {@code at(o)} gives the colour o pixels away.
     */
    protected PrimitiveFilter(String body) {
        // The extension directive must come before the declarations that use samplerExternalOES.
        // Clamping after the body lets filters overshoot 0 or 1 freely.
        super("#extension GL_OES_EGL_image_external : require\nprecision mediump float;"
                + "uniform samplerExternalOES t;uniform vec2 px;varying vec2 v;const vec3 w=vec3(.299,.587,.114);"
                + "vec3 at(vec2 o){return texture2D(t,v+o*px).rgb;}"
                + "void main(){vec3 c=at(vec2(0.));float l=dot(c,w);" + body + "gl_FragColor=vec4(clamp(c,0.,1.),1.);}");
    }
}
