// Stand-in for LitePal: only the members this app calls, written from its callers.
package org.litepal;

import org.litepal.crud.Mapper;

import java.util.List;

/**
 * A query with a where condition: the clause with ? placeholders, then their values.
 */
public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** All matching rows, in the order they were stored. */
    public <T> List<T> find(Class<T> modelClass) {
        return Mapper.find(modelClass, conditions, null);
    }

    /** The first matching row stored, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = Mapper.find(modelClass, conditions, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
