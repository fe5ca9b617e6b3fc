/*
 * Keeps half the saturation, then raises red by 10% and lowers blue by 15%.
 */
package deli.dits.camera.opengl.filter.oes;

/** Muted colours with a warm tone. */
public class ElegantFilter extends PrimitiveFilter {

    public ElegantFilter() {
        super("c=mix(vec3(l),c,.5)*vec3(1.1,1.,.85);");
    }
}
