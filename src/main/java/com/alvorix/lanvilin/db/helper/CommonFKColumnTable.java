package com.alvorix.lanvilin.db.helper;

/**
 * The target of a foreign-key column: the referenced table and its column. CommonTable writes it
 * as "FOREIGN KEY (column) REFERENCES table (fkColumn)".
 */
public class CommonFKColumnTable {

    private final String tableName;
    private final String fkColumnName;

    public CommonFKColumnTable(String tableName, String fkColumnName) {
        this.tableName = tableName;
        this.fkColumnName = fkColumnName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getFkColumnName() {
        return fkColumnName;
    }
}
