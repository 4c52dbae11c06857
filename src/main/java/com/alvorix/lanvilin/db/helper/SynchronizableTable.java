/*
 * Table definition that adds MoId, Status and Uri columns to the OrgId column it inherits, and
 * extends the table's setup statements with an index on Uri.
 */
package com.alvorix.lanvilin.db.helper;

import java.util.ArrayList;
import java.util.List;

public class SynchronizableTable extends OrganizationColumnTable {

    public SynchronizableTable(int id, String name) {
        super(id, name);
    }

    @Deprecated
    public final static CommonColumnTable MOID_COLUMN = CommonColumnTable.createLongColumn("MoId", -1L);
    /**
     * Status defaults to 0; the helpers exclude rows whose Status is 1.
     */
    public final static CommonColumnTable STATUS = CommonColumnTable.createLongColumn("Status", 0L);
    public final static CommonColumnTable URI_COLUMN = CommonColumnTable.createTextColumn("Uri", null);


    @Override
    protected List<String> preloadTable() {
        List<String> list = super.preloadTable();
        if (list == null) {
            list = new ArrayList<>();
        }
        // For example, for a table named Materials this appends "CREATE INDEX IF NOT EXISTS
        // index_materials ON materials (Uri); " after the parent's statements.
        String index = String.format("CREATE INDEX IF NOT EXISTS index_%s " +
                        "ON %s (%s); ",
                getName().toLowerCase(),
                getName().toLowerCase(),
                URI_COLUMN.getName().toString());
        list.add(index);
        return list;
    }
}
