package deli.dits.camera.fun.model;

import deli.dits.camera.bean.FilterInfo;

/**
 * A holder that records a filter of type {@link FilterInfo}.
 */
public class FilterHolder {

    private FilterInfo filter;

    /**
     * Stores the filter as given, with no null check and no setter.
     */
    public FilterHolder(FilterInfo filter) {
        this.filter = filter;
    }

    public FilterInfo getFilter() {
        return filter;
    }
}
