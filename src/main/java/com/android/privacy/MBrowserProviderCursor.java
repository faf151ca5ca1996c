/*
 * Supplies ten rows of fixed browser-style data in the columns _id, title and url. The values are
 * filled once into static column-major arrays when the class loads, and every instance shares
 * them. The constructor's context is unused.
 */
package com.android.privacy;

import android.content.Context;

public class MBrowserProviderCursor extends ArrayDataset {

    private static final String TAG = "MBrowserProviderCursor";
    private static final int COLUMN_COUNT = 3;
    private static final int ROW_COUNT = 10;
    private static String[][] DATA = new String[COLUMN_COUNT][ROW_COUNT];
    private static String[] COLUMN_NAMES = new String[COLUMN_COUNT];

    public MBrowserProviderCursor(Context context) {
        super(DATA, COLUMN_NAMES);
    }

    private static void populateData() {
        COLUMN_NAMES[0] = "_id";
        COLUMN_NAMES[1] = "title";
        COLUMN_NAMES[2] = "url";

        // The outer loop picks the column and the inner loop the row, matching ArrayDataset's
        // data[column][row] order.
        for (int i = 0; i < COLUMN_COUNT; i++) {
            for (int j = 0; j < ROW_COUNT; j++) {
                switch (i) {
                    case 0:
                        // Ids run from 0 to 9, matching the row index.
                        DATA[i][j] = String.valueOf(j);
                        break;
                    case 1:
                        DATA[i][j] = "baidu";
                        break;
                    case 2:
                        DATA[i][j] = "http://www.baidu.com";
                        break;
                    default:
                        break;
                }

            }
        }
    }

    static {
        populateData();
    }

}
