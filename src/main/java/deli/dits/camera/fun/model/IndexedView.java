/*
 * Pairs an Android View with an int index; both are fixed by the constructor and only read
 * afterwards.
 */
package deli.dits.camera.fun.model;

import android.view.View;

/**
 * Pairs a view with an index.
 */
public class IndexedView {
    private int index;
    private View view;

    public IndexedView(int index, View view) {
        this.index = index;
        this.view = view;
    }

    public int getIndex() {
        return index;
    }

    public View getView() {
        return view;
    }
}
