/*
 * Produces one cell value for a given row index while a dataset is being filled.
 */
package com.android.privacy;

public interface IRandomData {

    String generateValue(int row);

}
