/*
 * Serves a column-major table of strings as an IDataset, so BaseCursor can walk it row by row.
 * Cells are addressed as data[column][row], and the row count comes from the first column's
 * length, so every column must be at least that long. The numeric getters parse the stored string
 * and fall back to zero.
 */
package com.android.privacy;

public class ArrayDataset implements IDataset {

    private int rowCount;
    private int columnCount;
    private String[][] data;
    private String[] columnNames;

    public ArrayDataset(String[][] data, String[] columnNames) {
        this.data = data;
        this.columnNames = columnNames;
        this.columnCount = columnNames.length;
        // Reads the length of column 0, so an array with no columns throws here, while a shorter
        // later column fails only when it is read.
        this.rowCount = data[0].length;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Linear search by exact name: the first match wins, and -1 means the name is absent.
        for (int i = 0; i < columnCount; i++) {
            if (columnNames[i].equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getValue(int colIndex, int rowIndex) {
        return data[colIndex][rowIndex];
    }

    @Override
    public String getColumnName(int colIndex) {
        return columnNames[colIndex];
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getInt(int colIndex, int rowIndex) {
        String value = data[colIndex][rowIndex];
        int result = 0;
        try {
            // Integer.decode accepts decimal, 0x or # hex, and octal with a leading 0, so "010"
            // gives 8. Null or unparsable text leaves the result at 0.
            result = Integer.decode(value);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public long getLong(int colIndex, int rowIndex) {
        String value = data[colIndex][rowIndex];
        long result = 0L;
        try {
            result = Long.decode(value).longValue();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public String[] getColumnNames() {
        // Hands out a copy, so callers cannot rename columns in the array that subclasses share.
        return columnNames.clone();
    }

    @Override
    public String getString(int colIndex, int rowIndex) {
        return data[colIndex][rowIndex];
    }

}
