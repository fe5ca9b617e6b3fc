/*
 * Wraps one int id, set at construction and never changed afterwards.
 */
package deli.dits.camera.fun.model;

/**
 * An id holder.
 */
public class IdHolder {

    private int id;

    public IdHolder(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
