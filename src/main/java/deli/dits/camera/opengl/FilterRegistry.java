/*
 * Builds the list of selectable filters and hands it out. Each entry pairs a display name with a
 * filter class and a drawable resource. The list is created lazily: getFilters loads it on the
 * first call and returns that same list afterwards. loadFilters can also be called directly, which
 * rebuilds it as a new list.
 */
package deli.dits.camera.opengl;

import deli.dits.camera.R;
import deli.dits.camera.bean.FilterInfo;
import deli.dits.camera.opengl.filter.oes.BinaryFilter;
import deli.dits.camera.opengl.filter.oes.BluesFilter;
import deli.dits.camera.opengl.filter.oes.BrownFilter;
import deli.dits.camera.opengl.filter.oes.ClearHazeFilter;
import deli.dits.camera.opengl.filter.oes.ColorInvertFilter;
import deli.dits.camera.opengl.filter.oes.DreamFilter;
import deli.dits.camera.opengl.filter.oes.ElegantFilter;
import deli.dits.camera.opengl.filter.oes.GothicFilter;
import deli.dits.camera.opengl.filter.oes.GrayFilter;
import deli.dits.camera.opengl.filter.oes.NightFilter;
import deli.dits.camera.opengl.filter.oes.NostalgiaFilter;
import deli.dits.camera.opengl.filter.oes.PeacefulFilter;
import deli.dits.camera.opengl.filter.oes.PixelFilter;
import deli.dits.camera.opengl.filter.oes.PrimitiveFilter;
import deli.dits.camera.opengl.filter.oes.ReliefFilter;
import deli.dits.camera.opengl.filter.oes.RotateFilter;
import deli.dits.camera.opengl.filter.oes.SketchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives access to all available filters.
 */
public class FilterRegistry {

    /**
     * Null until loadFilters runs; getFilters checks this to decide whether it must load.
     */
    private List<FilterInfo> filters;

    /**
     * Assigns a fresh list rather than appending to the old one, so calling it again replaces the
     * entries instead of duplicating them. Entries keep the order in which they are added here.
     */
    public void loadFilters() {
        filters = new ArrayList<>();
        // Index 0 holds PrimitiveFilter, the class GlCameraView.isFilterApplied treats as no
        // filter applied.
        filters.add(new FilterInfo("none", PrimitiveFilter.class, R.drawable.p1));
        filters.add(new FilterInfo("nostalgia", NostalgiaFilter.class, R.drawable.p3));
        filters.add(new FilterInfo("sketch", SketchFilter.class, R.drawable.p4));
        filters.add(new FilterInfo("binary", BinaryFilter.class, R.drawable.p5));
        filters.add(new FilterInfo("dream", DreamFilter.class, R.drawable.p6));
        filters.add(new FilterInfo("night", NightFilter.class, R.drawable.p7));
        filters.add(new FilterInfo("b&w", GrayFilter.class, R.drawable.p8));
        filters.add(new FilterInfo("emboss", ReliefFilter.class, R.drawable.p9));
        filters.add(new FilterInfo("elegant", ElegantFilter.class, R.drawable.p10));
        filters.add(new FilterInfo("blues", BluesFilter.class, R.drawable.p11));
        filters.add(new FilterInfo("inverse", ColorInvertFilter.class, R.drawable.p12));
        filters.add(new FilterInfo("demist", ClearHazeFilter.class, R.drawable.p13));
        filters.add(new FilterInfo("gothic", GothicFilter.class, R.drawable.p14));
        filters.add(new FilterInfo("peaceful", PeacefulFilter.class, R.drawable.p15));
        filters.add(new FilterInfo("pixel", PixelFilter.class, R.drawable.p16));
        filters.add(new FilterInfo("brown", BrownFilter.class, R.drawable.p17));
        filters.add(new FilterInfo("swirl", RotateFilter.class, R.drawable.p18));
    }

    public List<FilterInfo> getFilters() {
        // Only the first call builds the list. Later calls return the same list object, so a
        // change one caller makes to it is seen by every later caller.
        if (filters == null) {
            loadFilters();
        }
        return filters;
    }

}
