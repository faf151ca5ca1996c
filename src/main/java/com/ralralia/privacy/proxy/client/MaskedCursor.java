/*
 * Overrides each typed getter to look the column's name up in the projection list and return a
 * fixed blank value when it is listed, otherwise reading the wrapped cursor; moves, counts and
 * column names are not overridden.
 */
package com.ralralia.privacy.proxy.client;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Arrays;
import java.util.List;

/**
 * The real cursor with the values of the projected columns (all columns when there is no
 * projection) hidden: strings read as "", numbers as 0 and blobs as empty.
 */
public class MaskedCursor extends CursorWrapper {

    private final List<String> masked;

    public MaskedCursor(Cursor cursor, String[] projection) {
        super(cursor);
        // A null projection is stored as null, which isMasked treats as masking every column.
        masked = projection == null ? null : Arrays.asList(projection);
    }

    private boolean isMasked(int column) {
        // Matched by column name: with projection {"number"} and columns {"_id", "number"}, only
        // index 1 is masked and getInt(0) still returns the real id.
        return masked == null || masked.contains(getColumnName(column));
    }

    @Override
    public String getString(int column) {
        return isMasked(column) ? "" : super.getString(column);
    }

    @Override
    public byte[] getBlob(int column) {
        // A new empty array on each call, so no two callers share one.
        return isMasked(column) ? new byte[0] : super.getBlob(column);
    }

    @Override
    public short getShort(int column) {
        return isMasked(column) ? 0 : super.getShort(column);
    }

    @Override
    public int getInt(int column) {
        return isMasked(column) ? 0 : super.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return isMasked(column) ? 0 : super.getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return isMasked(column) ? 0 : super.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return isMasked(column) ? 0 : super.getDouble(column);
    }
}
