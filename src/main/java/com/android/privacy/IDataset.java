/*
 * A table that BaseCursor reads cell by cell, addressed as (column, row), where getColumnIndex
 * returns -1 for an unknown name.
 */
package com.android.privacy;

public interface IDataset {

    boolean isAvailable();

    int getRowCount();

    int getColumnCount();

    int getColumnIndex(String columnName);

    Object getValue(int colIndex, int rowIndex);

    String getColumnName(int colIndex);

    int getInt(int colIndex, int rowIndex);

    long getLong(int colIndex, int rowIndex);

    String[] getColumnNames();

    String getString(int colIndex, int rowIndex);

}
