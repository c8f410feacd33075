// Stand-in for LitePal: only the members this app calls, written from its callers.
package org.litepal.crud;

/**
 * Base of the stored models: each one is a row of the table named after its class, with a column
 * per field (see {@link Mapper}).
 */
public class LitePalSupport {
    /** The row id; 0 while the object is not stored. */
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the object, or updates its row when it is already stored. */
    public boolean save() {
        return Mapper.save(this);
    }

    /** Deletes the object's row; returns the number of rows deleted. */
    public int delete() {
        return Mapper.delete(this);
    }
}
