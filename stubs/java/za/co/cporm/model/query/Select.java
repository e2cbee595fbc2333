// Stand-in for CPOrm (za.co.cporm, not on Maven Central): a query of one table, its values passed as SQL parameters.
package za.co.cporm.model.query;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import za.co.cporm.model.CPOrm;
import za.co.cporm.model.TableDetails;

/**
 * and() / or() set how the next conditions join the ones before them (AND at first);
 * openBracketAnd() opens a group joined by AND, closeBracket() ends it. Rows come in insertion order.
 */
public class Select<T> {

    private final TableDetails tableDetails;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();
    private final Deque<String> outerOperators = new ArrayDeque<>();
    private String operator = " AND ";
    private boolean joinNext;

    private Select(Class<T> modelClass) {
        this.tableDetails = CPOrm.findTableDetails(CPOrm.getApplicationContext(), modelClass);
    }

    public static <T> Select<T> from(Class<T> modelClass) {
        return new Select<>(modelClass);
    }

    public Select<T> and() {
        operator = " AND ";
        return this;
    }

    public Select<T> or() {
        operator = " OR ";
        return this;
    }

    public Select<T> openBracketAnd() {
        join(" AND ");
        where.append('(');
        outerOperators.push(operator);
        joinNext = false;
        return this;
    }

    public Select<T> closeBracket() {
        where.append(')');
        operator = outerOperators.pop();
        return this;
    }

    public Select<T> equal(String column, Object value) {
        join(operator);
        if (value == null) {
            where.append(column).append(" IS NULL");
        } else {
            where.append(column).append(" = ?");
            arguments.add(tableDetails.toSqlArgument(value));
        }
        return this;
    }

    public List<T> queryAsList() {
        return query("_id ASC", Integer.MAX_VALUE);
    }

    /** The last row in insertion order, or null. */
    public T last() {
        List<T> rows = query("_id DESC", 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void join(String joinOperator) {
        if (joinNext) {
            where.append(joinOperator);
        }
        joinNext = true;
    }

    private List<T> query(String sortOrder, int limit) {
        Context context = CPOrm.getApplicationContext();
        Cursor cursor = context.getContentResolver().query(tableDetails.getTableUri(), null,
                where.length() == 0 ? null : where.toString(), arguments.toArray(new String[0]), sortOrder);
        List<T> rows = new ArrayList<>();
        try {
            while (rows.size() < limit && cursor.moveToNext()) {
                rows.add(tableDetails.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
