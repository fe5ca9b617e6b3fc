/*
 * The angle is 6 times (0.5 minus distance): 3 radians at the centre, zero from distance 0.5.
 */
package deli.dits.camera.opengl.filter.oes;

/** A swirl around the centre, twisting most in the middle. */
public class RotateFilter extends PrimitiveFilter {

    public RotateFilter() {
        super("vec2 d=v-.5;float a=6.*max(.5-length(d),0.);c=texture2D(t,.5+mat2(cos(a),sin(a),-sin(a),cos(a))*d).rgb;");
    }
}
