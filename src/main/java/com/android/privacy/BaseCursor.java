package com.android.privacy;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

/**
 * Read-only cursor over an IDataset. Observers, extras and notification URIs are accepted but
 * ignored.
 */
public class BaseCursor implements Cursor {

    private boolean closed = false;
    private IDataset dataset;
    /**
     * Starts on row 0, so the first row can be read without a move. moveToNext from here goes to
     * row 1.
     */
    private int position;

    public BaseCursor(IDataset dataset) {
        this.dataset = dataset;
        position = 0;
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
        // An out-of-range target leaves the position unchanged and returns false.
        if (isValidPosition(pos)) {
            position = pos;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean move(int offset) {
        int newPos = position + offset;
        if (isValidPosition(newPos)) {
            position += offset;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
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
        // Only sets the flag; nothing is released.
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
            buffer.data = str.toCharArray();
        }
    }

    @Override
    public byte[] getBlob(int col) {
        if (isValidColumn(col)) {
            // A valid column always yields an empty array, never the cell value.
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
            // Returns -1 instead of throwing for an unknown name.
            return -1;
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
        String[] result = new String[dataset.getColumnCount()];
        for (int i = 0; i < dataset.getColumnCount(); i++) {
            result[i] = dataset.getColumnName(i);
        }
        return result;
    }

    @Override
    public double getDouble(int col) {
        if (isValidColumn(col)) {
            // Read through the dataset's int accessor, so any fractional part is lost.
            return dataset.getInt(col, position);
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
            return dataset.getInt(col, position);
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
            // The int is narrowed to 16 bits, for example 70000 becomes 4464.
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
        // Always reports type 0 for every column.
        return 0;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override
    public boolean isNull(int col) {
        if (isValidColumn(col)) {
            return dataset.getValue(col, position) == null;
        }
        // Out-of-range columns count as null.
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
    public void setNotificationUri(ContentResolver arg0, Uri arg1) {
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
