package com.android.privacy;

/**
 * Generator that returns the same value for every row.
 */
public class ContantRandom implements IRandomData {

    private String value = "";

    public ContantRandom(String value) {
        this.value = value;
    }

    @Override
    public String generateValue(int row) {
        return value;
    }

}
