// Stand-in for ActiveAndroid's query.Delete, written for this project (see ../Tables.java).
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a delete: {@code new Delete().from(X.class)[.where(...)].execute()}; no where deletes every row. */
public final class Delete {

    public Delete() {
    }

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, true);
    }
}
