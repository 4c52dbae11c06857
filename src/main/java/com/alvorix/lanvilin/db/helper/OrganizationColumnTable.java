/*
 * Table definition that adds an integer OrgId column, defaulting to -1, to the common table
 * columns.
 */
package com.alvorix.lanvilin.db.helper;

public class OrganizationColumnTable extends CommonTable {
    public OrganizationColumnTable(int id, String name) {
        super(id, name);
    }

    public final static CommonColumnTable ORGID_COLUMN = CommonColumnTable.createIntColumn("OrgId", -1);
}
