/*
 * Luminance to the power 0.6, times 1.2, drives mostly green; luminance 0.5 gives green near 0.79.
 */
package deli.dits.camera.opengl.filter.oes;

/** Green night vision: brightened luminance in green. */
public class NightFilter extends PrimitiveFilter {

    public NightFilter() {
        super("c=vec3(.1,1.,.2)*pow(l,.6)*1.2;");
    }
}
