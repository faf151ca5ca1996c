/*
 * Generates the same configured string for every row and ignores the row number.
 */
package com.android.privacy;

public class ConstantRandom implements IRandomData {

    private String value = "";

    public ConstantRandom(String value) {
        this.value = value;
    }

    @Override
    public String generateValue(int row) {
        return value;
    }

}
