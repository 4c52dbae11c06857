package com.alvorix.lanvilin.db.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the selection (WHERE without the keyword) and its arguments for ContentResolver calls.
 * Expressions are joined with AND unless or() was called before the next one; a value goes in as
 * a "?" argument, a nested builder in parentheses with its own arguments.
 *
 * new SelectionQueryBuilder().expr("Status", " <> ", 1).expr("Name", " LIKE ", "A%")
 * gives "Status <> ? AND Name LIKE ?" with the arguments "1", "A%".
 */
public class SelectionQueryBuilder {

    private static final String AND = " AND ";
    private static final String OR = " OR ";

    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String nextJoin = AND;

    private void join() {
        if (selection.length() > 0) {
            selection.append(nextJoin);
        }
        nextJoin = AND;
    }

    /** column op ?, with the value as argument (booleans as 1/0). */
    public SelectionQueryBuilder expr(String column, String operator, Object value) {
        join();
        selection.append(column).append(operator).append('?');
        addArg(value);
        return this;
    }

    /** column op as written, for operators that carry their own values or placeholders. */
    public SelectionQueryBuilder expr(String column, String operator) {
        join();
        selection.append(column).append(operator);
        return this;
    }

    /** An expression written out, without arguments. */
    public SelectionQueryBuilder expr(String expression) {
        join();
        selection.append(expression);
        return this;
    }

    /** The other builder's selection in parentheses, with its arguments; nothing if it is empty. */
    public SelectionQueryBuilder expr(SelectionQueryBuilder nested) {
        if (nested == null || nested.selection.length() == 0) {
            return this;
        }
        join();
        selection.append('(').append(nested.selection).append(')');
        args.addAll(nested.args);
        return this;
    }

    /** Joins the next expression with AND (the default). */
    public SelectionQueryBuilder and() {
        nextJoin = AND;
        return this;
    }

    /** Joins the next expression with OR. */
    public SelectionQueryBuilder or() {
        nextJoin = OR;
        return this;
    }

    /** Adds an argument for a "?" written in an expression. */
    public SelectionQueryBuilder addArg(Object value) {
        if (value instanceof Boolean) {
            args.add((Boolean) value ? "1" : "0");
        } else {
            args.add(String.valueOf(value));
        }
        return this;
    }

    public String[] getArgsArray() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return selection.toString();
    }
}
