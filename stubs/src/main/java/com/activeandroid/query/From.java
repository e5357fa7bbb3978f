// Stand-in for ActiveAndroid's query.From, written for this project (see ../Tables.java).
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The body of a {@link Select} or {@link Delete}. Clauses use column names; each {@code ?} is bound
 * to the matching argument as stored (booleans as 1/0, dates as epoch milliseconds, enums by
 * constant name, models by id).
 */
public final class From<T extends Model> {

    private final Class<T> mType;
    private final boolean mDelete;
    private final List<Object> mArgs = new ArrayList<>();
    private String mWhere;
    private String mOrderBy;

    From(Class<T> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /** Adds a condition; a second call is joined with AND. */
    public From<T> where(String clause, Object... args) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        if (args != null) {
            Collections.addAll(mArgs, args);
        }
        return this;
    }

    /** Raw ORDER BY text, e.g. {@code "day DESC"}. */
    public From<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The matching rows (a Delete runs and returns an empty list). */
    public List<T> execute() {
        if (mDelete) {
            Tables.delete(mType, mWhere, mArgs.toArray());
            return new ArrayList<>();
        }
        return Tables.select(mType, mWhere, mArgs.toArray(), mOrderBy, 0);
    }

    /** The first matching row, or null (a Delete runs and returns null). */
    public T executeSingle() {
        if (mDelete) {
            execute();
            return null;
        }
        List<T> rows = Tables.select(mType, mWhere, mArgs.toArray(), mOrderBy, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
