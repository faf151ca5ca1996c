/*
 * Presents an IDataset through the Cursor interface, with one row position that the move methods
 * change and the getters read. Each read first checks the column index against the dataset, and an
 * invalid column yields null, zero or FIELD_TYPE_NULL instead of an exception. Getters pass the
 * current position to the dataset without checking it, so callers must move onto a row first.
 * Observers, extras, notification URIs and requery are accepted but do nothing, and close only
 * sets a flag.
 */
package com.android.privacy;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;

public class BaseCursor implements Cursor {

    /**
     * Only isClosed reads this flag, and the dataset stays readable after close.
     */
    private boolean closed = false;
    private IDataset dataset;
    /**
     * Starts before the first row, -1, so the first moveToNext goes to row 0.
     */
    private int position;

    public BaseCursor(IDataset dataset) {
        this.dataset = dataset;
        position = -1;
    }

    private boolean isValidPosition(int pos) {
        return pos >= 0 && pos < dataset.getRowCount();
    }

    private boolean isValidColumn(int col) {
        return col >= 0 && col < dataset.getColumnCount();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public boolean isBeforeFirst() {
        return position < 0;
    }

    @Override
    public boolean isAfterLast() {
        // With 10 rows, position 10 counts as after the last row; move parks the cursor there when
        // it runs past the end.
        return position > dataset.getRowCount() - 1;
    }

    @Override
    public boolean isFirst() {
        return position == 0;
    }

    @Override
    public boolean isLast() {
        return position == dataset.getRowCount() - 1;
    }

    @Override
    public boolean moveToPosition(int pos) {
        // An out-of-range target leaves the position unchanged. move behaves differently: it
        // clamps to -1 or to the row count.
        if (isValidPosition(pos)) {
            position = pos;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean move(int offset) {
        // Example with 10 rows at position 8: move(1) lands on 9 and returns true, while move(3)
        // targets 11, sets the position to 10 and returns false.
        int newPos = position + offset;
        if (isValidPosition(newPos)) {
            position += offset;
            return true;
        } else {
            // Past either end, the cursor stands before the first or after the last row.
            position = newPos < 0 ? -1 : dataset.getRowCount();
            return false;
        }
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        // An empty dataset asks for row -1, which is invalid, so this returns false and leaves the
        // position where it was.
        return moveToPosition(dataset.getRowCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return move(1);
    }

    @Override
    public boolean moveToPrevious() {
        return move(-1);
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public void deactivate() {
    }

    @Override
    public boolean requery() {
        return false;
    }

    @Override
    public int getCount() {
        return dataset.getRowCount();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void copyStringToBuffer(int col, CharArrayBuffer buffer) {
        if (isValidColumn(col)) {
            String str = (String) dataset.getValue(col, position);
            // Replaces the buffer's array with the cell's characters rather than copying into the
            // existing array, then sets sizeCopied to their count.
            buffer.data = str.toCharArray();
            buffer.sizeCopied = buffer.data.length;
        }
    }

    @Override
    public byte[] getBlob(int col) {
        if (isValidColumn(col)) {
            // A valid column always gives an empty array, and the dataset is not consulted.
            return new byte[0];
        } else {
            return null;
        }
    }

    @Override
    public int getColumnCount() {
        return dataset.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return dataset.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        int index = dataset.getColumnIndex(columnName);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + columnName + "' does not exist");
        } else {
            return index;
        }
    }

    @Override
    public String getColumnName(int col) {
        if (isValidColumn(col)) {
            return dataset.getColumnName(col);
        } else {
            return null;
        }
    }

    @Override
    public String[] getColumnNames() {
        // Built from the dataset on every call, so each caller gets its own array.
        String[] result = new String[dataset.getColumnCount()];
        for (int i = 0; i < dataset.getColumnCount(); i++) {
            result[i] = dataset.getColumnName(i);
        }
        return result;
    }

    @Override
    public double getDouble(int col) {
        if (isValidColumn(col)) {
            // Cells are strings; one that is no decimal number is read through the int accessor.
            try {
                // With an ArrayDataset, "2.5" gives 2.5, while "0x10" fails parseDouble and is
                // read by Integer.decode as 16.
                return Double.parseDouble(dataset.getString(col, position));
            } catch (RuntimeException e) {
                return dataset.getInt(col, position);
            }
        }
        return 0;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public float getFloat(int col) {
        if (isValidColumn(col)) {
            // Narrowed from the double, so it follows getDouble's fallback as well.
            return (float) getDouble(col);
        }
        return 0;
    }

    @Override
    public int getInt(int col) {
        if (isValidColumn(col)) {
            return dataset.getInt(col, position);
        }
        return 0;
    }

    @Override
    public long getLong(int col) {
        if (isValidColumn(col)) {
            return dataset.getLong(col, position);
        }
        return 0;
    }

    @Override
    public Uri getNotificationUri() {
        return null;
    }

    @Override
    public short getShort(int col) {
        if (isValidColumn(col)) {
            // The cast keeps only the low 16 bits, so 70000 comes back as 4464.
            return (short) dataset.getInt(col, position);
        } else {
            return 0;
        }
    }

    @Override
    public String getString(int col) {
        if (isValidColumn(col)) {
            return (String) dataset.getValue(col, position);
        } else {
            return null;
        }
    }

    @Override
    public int getType(int col) {
        if (isValidColumn(col)) {
            // String cells map to FIELD_TYPE_STRING and a null cell to FIELD_TYPE_NULL.
            return DatabaseUtils.getTypeOfObject(dataset.getValue(col, position));
        }
        return FIELD_TYPE_NULL;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override
    public boolean isNull(int col) {
        if (isValidColumn(col)) {
            // An out-of-range column also counts as null, as the final return shows.
            return dataset.getValue(col, position) == null;
        }
        return true;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public Bundle respond(Bundle extras) {
        return null;
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

}
