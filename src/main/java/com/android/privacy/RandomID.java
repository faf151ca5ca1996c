package com.android.privacy;

import java.util.Random;

/**
 * Row ids from a base drawn once per process, so every id column of a row holds the same id.
 */
public class RandomID implements IRandomData {

    private static final int BASE = 1000 + new Random().nextInt(100000);

    @Override
    public String generateValue(int row) {
        return String.valueOf(BASE + row);
    }
}
