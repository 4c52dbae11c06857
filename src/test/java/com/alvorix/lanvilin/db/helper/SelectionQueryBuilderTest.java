/*
 * Checks the selection text and arguments SelectionQueryBuilder yields for a status filter
 * followed by a nested OR group of organization ids, and for written placeholders with arguments
 * added afterwards, a boolean and an empty nested builder.
 */
package com.alvorix.lanvilin.db.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The selection the DB helpers pass to the content provider: deleted rows (Status 1) left out,
 * limited to a set of organizations joined with OR.
 */
public class SelectionQueryBuilderTest {

    @Test
    public void activeRowsOfSomeOrganizations() {
        SelectionQueryBuilder orgs = new SelectionQueryBuilder();
        for (int id : new int[]{3, 7}) {
            // or() follows every id, the last one included, yet the expected text has no trailing
            // OR.
            orgs.expr("OrgId", " = ", id).or();
        }
        SelectionQueryBuilder qb = new SelectionQueryBuilder().expr("Status", " <> ", 1).expr(orgs);

        assertEquals("Status <> ? AND (OrgId = ? OR OrgId = ?)", qb.toString());
        assertArrayEquals(new String[]{"1", "3", "7"}, qb.getArgsArray());
    }

    @Test
    public void writtenPlaceholdersTakeAddedArgumentsAndBooleansAreNumbers() {
        SelectionQueryBuilder qb = new SelectionQueryBuilder()
                .expr("Status", " NOT IN (?, ?) ").addArg(1).addArg(101)
                .expr("Simplified", " = ", false)
                .expr(new SelectionQueryBuilder());

        // The double space before AND comes from the trailing space in the written expression; the
        // empty nested builder adds no text and no argument.
        assertEquals("Status NOT IN (?, ?)  AND Simplified = ?", qb.toString());
        assertArrayEquals(new String[]{"1", "101", "0"}, qb.getArgsArray());
    }
}
