package com.ralralia.privacy.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host stand-in for a system provider (contacts, call log, settings, browser, SMS): it keeps the
 * rows inserted into it and answers from them. A selection is "column=?" or none.
 */
public class TableProvider extends ContentProvider {

    /**
     * Only a single "column=?" selection is understood; any other SQL, which real providers
     * accept, makes select throw IllegalArgumentException.
     */
    private static final Pattern EQUALS = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

    private final List<ContentValues> rows = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> select(String selection, String[] selectionArgs) {
        if (selection == null) {
            return new ArrayList<ContentValues>(rows);
        }
        Matcher m = EQUALS.matcher(selection);
        if (!m.matches()) {
            throw new IllegalArgumentException("unsupported selection: " + selection);
        }
        List<ContentValues> result = new ArrayList<ContentValues>();
        for (ContentValues row : rows) {
            if (selectionArgs[0].equals(row.getAsString(m.group(1)))) {
                result.add(row);
            }
        }
        return result;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The uri and sortOrder are ignored, so every path shares one row list kept in insertion
        // order, unlike real providers, which route by URI and sort.
        List<ContentValues> selected = select(selection, selectionArgs);
        LinkedHashSet<String> columns = new LinkedHashSet<String>();
        if (projection != null) {
            columns.addAll(java.util.Arrays.asList(projection));
        } else {
            for (ContentValues row : selected) {
                columns.addAll(row.keySet());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : selected) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + uri.getAuthority();
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> selected = select(selection, selectionArgs);
        rows.removeAll(selected);
        return selected.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> selected = select(selection, selectionArgs);
        for (ContentValues row : selected) {
            row.putAll(values);
        }
        return selected.size();
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        result.putInt(method, rows.size());
        return result;
    }

    @Override
    public Uri canonicalize(Uri url) {
        return url.buildUpon().appendQueryParameter("canonical", "1").build();
    }
}
