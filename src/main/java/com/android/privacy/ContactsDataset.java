/*
 * Generates ten rows of placeholder contact data for the columns that ContactsData reports for a
 * URI. fillData picks a generator for each column name from a fixed table, stores its values and
 * flags those cells in filled. Columns without a generator stay unflagged, and getValue reads them
 * as null. The typed getters instead turn an unflagged cell into "0" or "" on first read and flag
 * it, so later getValue calls see that value. When ContactsData gives no column names, the dataset
 * reports itself unavailable, with zero rows and columns.
 */
package com.android.privacy;

import android.net.Uri;
import android.util.Log;

public class ContactsDataset implements IDataset {

    private int rowCount = 0;
    private int columnCount = 0;
    private String[] columnNames;

    /**
     * A flag for each cell, set to 1 once the cell holds a value; getValue returns only values
     * from flagged cells.
     */
    private int[][] filled;
    private String[][] values;

    public ContactsDataset(Uri uri) {
        String dir = ContactsData.getParameter(uri, "directory");
        // The match is only logged, and only when the URI has no directory parameter or that
        // parameter equals "1"; it does not affect the columns.
        if (dir == null || dir.equals("1")) {
            Log.e("tooken-match", ContactsData.matchUri(uri) + ":");

        }
        columnNames = ContactsData.getColumnNames(uri);
        if (columnNames != null) {
            columnCount = columnNames.length;

            // The row count is the same for every URI.
            rowCount = 10;

            filled = new int[columnCount][rowCount];
            values = new String[columnCount][rowCount];

            fillData();
        } else {
            Log.e("tooken-def", "none default");
        }
    }

    /**
     * Any column not listed here gets null, which leaves that column empty. _id and contact_id
     * each get their own RandomID instance.
     */
    private IRandomData randomGeneratorFor(String columnName) {
        if (columnName.equals("_id")) {
            return new RandomID();
        } else if (columnName.equals("contact_id")) {
            return new RandomID();
        } else if (columnName.equals("is_primary")) {
            return new ConstantRandom("0");
        } else if (columnName.equals("photo_id")) {
            return new ConstantRandom("0");
        } else if (columnName.equals("starred")) {
            return new ConstantRandom("0");
        } else if (columnName.equals("display_name")) {
            return new RandomNameCN();
        } else if (columnName.equals("data1")) {
            return new RandomPhoneNumberCN();
        } else if (columnName.equals("data2")) {
            return new RandomPhoneNumberCN();
        } else if (columnName.equals("data3")) {
            return new RandomPhoneNumberCN();
        } else if (columnName.equals("data4")) {
            return new RandomPhoneNumberCN();
        }
        return null;
    }

    // Fill in data for columns
    private void fillData() {
        for (int i = 0; i < columnNames.length; i++) {
            String columnName = columnNames[i];
            Log.e("tooken-def", i + ":" + columnName);
            IRandomData generator = randomGeneratorFor(columnName);
            if (generator != null) {
                // Each generator is called with the row index, from 0 to 9.
                for (int j = 0; j < rowCount; j++) {
                    filled[i][j] = 1;
                    values[i][j] = generator.generateValue(j);
                }
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return columnNames != null;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnIndex(String columnName) {
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getValue(int colIndex, int rowIndex) {
        return filled[colIndex][rowIndex] > 0 ? values[colIndex][rowIndex] : null;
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
        if (filled[colIndex][rowIndex] > 0) {
            // Flagged cells go through Integer.parseInt, which accepts only plain decimal text
            // within int range.
            return Integer.parseInt(values[colIndex][rowIndex]);
        } else {
            filled[colIndex][rowIndex] = 1;
            return Integer.parseInt((values[colIndex][rowIndex] = "0"));
        }
    }

    @Override
    public long getLong(int colIndex, int rowIndex) {
        if (filled[colIndex][rowIndex] > 0) {
            // The cell is parsed as an int and then widened, so the value is limited to int range.
            return Integer.parseInt(values[colIndex][rowIndex]);
        } else {
            filled[colIndex][rowIndex] = 1;
            return Integer.parseInt((values[colIndex][rowIndex] = "0"));
        }
    }

    @Override
    public String[] getColumnNames() {
        // Returns the internal array itself; ArrayDataset returns a copy instead.
        return columnNames;
    }

    @Override
    public String getString(int colIndex, int rowIndex) {
        if (filled[colIndex][rowIndex] > 0) {
            return values[colIndex][rowIndex];
        } else {
            filled[colIndex][rowIndex] = 1;
            // An empty cell reads as "" here, but as null through getValue until this call flags
            // it.
            return (values[colIndex][rowIndex] = "");
        }
    }

}
