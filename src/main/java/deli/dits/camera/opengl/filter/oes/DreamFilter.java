/*
 * Sums the pixel and 16 neighbours set on a spiral up to 8 pixels away. It averages them and
 * screens 70% of the result over the pixel, which can only brighten it.
 */
package deli.dits.camera.opengl.filter.oes;

/** A soft, bright glow: the image blurred over a disc and screened over itself. */
public class DreamFilter extends PrimitiveFilter {

    public DreamFilter() {
        super("vec3 b=c;for(int i=1;i<17;i++){float r=float(i);b+=at(2.*sqrt(r)*vec2(cos(r*2.4),sin(r*2.4)));}"
                + "c=1.-(1.-c)*(1.-.7*b/17.);");
    }
}
