/*
 * Supplies ten rows of call log data in the columns _id, number and type. The values are generated
 * once, when the class loads, into static arrays that every instance shares, so all instances see
 * the same numbers and types while the class stays loaded. The constructor's context is unused.
 */
package com.android.privacy;

import android.content.Context;
import android.util.Log;

import java.util.Random;

public class MCallLogProviderCursor extends ArrayDataset {

    private static final String TAG = "MCallLogProviderCursor";
    private static final int COLUMN_COUNT = 3;
    private static final int ROW_COUNT = 10;
    private static String[][] DATA = new String[COLUMN_COUNT][ROW_COUNT];
    private static String[] COLUMN_NAMES = new String[COLUMN_COUNT];

    public MCallLogProviderCursor(Context context) {
        super(DATA, COLUMN_NAMES);
    }

    private static void populateData() {
        COLUMN_NAMES[0] = "_id";
        COLUMN_NAMES[1] = "number";
        COLUMN_NAMES[2] = "type";

        for (int i = 0; i < COLUMN_COUNT; i++) {
            for (int j = 0; j < ROW_COUNT; j++) {
                switch (i) {
                    case 0:
                        DATA[i][j] = String.valueOf(j);
                        break;
                    case 1:
                        // Each row gets its own number from RandomPhoneNumberCN.
                        DATA[i][j] = RandomPhoneNumberCN.randomNumber();
                        break;
                    case 2:
                        // 1 INCOMING_TYPE
                        // 2 OUTGOING_TYPE
                        String[] types = {
                                "1", "2", "0"
                        };
                        // A new Random for each cell picks one of the three strings, each with
                        // equal chance.
                        DATA[i][j] = types[new Random().nextInt(types.length)];
                        break;
                    default:
                        break;
                }

            }
        }
    }

    static {
        // Logs when the class loads, before the data is generated.
        Log.e("tooken-initclass", TAG);
        populateData();
    }

}
