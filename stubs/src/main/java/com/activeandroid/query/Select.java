// Stand-in for ActiveAndroid's query.Select, written for this project (see ../Tables.java).
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a query for whole rows: {@code new Select().from(X.class).where(...).execute()}. */
public final class Select {

    public Select() {
    }

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, false);
    }
}
