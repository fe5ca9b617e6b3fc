/*
 * Pairs a display name with a drawable id and a filter class. CameraRenderer builds that class
 * through its no-argument constructor. CameraActivity reads the registry's list of these by index.
 * None of the fields can change after construction.
 */
package deli.dits.camera.bean;

import deli.dits.camera.opengl.render.BaseFilter;

/**
 * A filter that can be chosen: its name, its class and the id of its thumbnail drawable.
 */
public class FilterInfo {

    private final String name;
    private final Class<? extends BaseFilter> filterClass;
    private final int imageId;

    public FilterInfo(String name, Class<? extends BaseFilter> filterClass, int imageId) {
        this.name = name;
        this.filterClass = filterClass;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public Class<? extends BaseFilter> getFilterClass() {
        return filterClass;
    }

    public int getImageId() {
        return imageId;
    }
}
