// Stand-in for ActiveAndroid's Model, written for this project: a working replacement that stores
// the annotated fields in Android's SQLite through Tables.java.
package com.activeandroid;

import java.util.List;

/**
 * Base class of the persisted classes. Each subclass carries {@code @Table} and marks its stored
 * fields (including inherited ones) with {@code @Column}; the row id lives here.
 */
public abstract class Model {

    /** Row id, null until the first save; one Long object per instance so getId() stays stable. */
    private Long mId;

    public Model() {
    }

    /** The row id, or null when this object was never saved. */
    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts this object, or updates its row when it has an id (re-inserting a vanished row). */
    public void save() {
        Tables.save(this);
    }

    /** Deletes this object's row; foreign keys declared with CASCADE delete the child rows too. */
    public void delete() {
        Tables.delete(this);
    }

    /**
     * The rows of {@code type} whose foreign-key column points at this row. The column is the first
     * {@code @Column} field of {@code type} whose type is this object's class (or a superclass).
     */
    protected <T extends Model> List<T> getMany(Class<T> type) {
        return Tables.getMany(this, type);
    }

    /** Equal when both are rows of the same table with the same id; unsaved objects only to themselves. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Model) || mId == null) {
            return false;
        }
        Model other = (Model) o;
        return mId.equals(other.mId) && Tables.tableName(getClass()).equals(Tables.tableName(other.getClass()));
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : 31 * Tables.tableName(getClass()).hashCode() + mId.hashCode();
    }

    @Override
    public String toString() {
        return Tables.tableName(getClass()) + "@" + mId;
    }
}
