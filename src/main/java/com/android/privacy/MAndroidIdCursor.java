/*
 * Supplies a one-row, one-column dataset holding a fixed string under the column "value". The
 * static arrays are filled once when the class loads and are shared by every instance through
 * ArrayDataset.
 */
package com.android.privacy;

public class MAndroidIdCursor extends ArrayDataset {

    private static final String TAG = "MAndroidIdCursor";
    private static final int COLUMN_COUNT = 1;
    private static final int ROW_COUNT = 1;
    private static String[][] DATA = new String[COLUMN_COUNT][ROW_COUNT];
    private static String[] COLUMN_NAMES = new String[COLUMN_COUNT];

    public MAndroidIdCursor() {
        super(DATA, COLUMN_NAMES);
    }

    private static void populateData() {
        COLUMN_NAMES[0] = "value";
        DATA[0][0] = "abcdefg";
    }

    static {
        populateData();
    }
}
