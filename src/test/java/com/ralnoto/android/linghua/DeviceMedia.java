/*
 * Answers the app's picture inserts and lookups through the media store from an in-memory map of
 * row ids to files under the external storage's DCIM folder. An insert gives back a content URI
 * with the new id, and a query finds a row by that id or by its file path and returns the path.
 * getType always says image/jpeg, and delete and update change nothing and return 0. jpeg builds
 * real JPEG bytes with ImageIO for tests to write as picture content.
 */
package com.ralnoto.android.linghua;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Stand-in for the device's media provider: picture rows by id, each naming its file under external storage. */
public class DeviceMedia extends ContentProvider {
    /**
     * Row ids run 1, 2, 3… in insertion order, and rows are never removed.
     */
    private final Map<Long, File> rows = new LinkedHashMap<>();

    /** A picture of this size as a JPEG file holds it. */
    static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An RGB picture of the given size, written by ImageIO as JPEG into memory.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The file is named after the TITLE value plus ".jpg"; a missing title gives "null.jpg".
        // Only the folder is created here, not the file.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + values.getAsString(MediaStore.Images.ImageColumns.TITLE) + ".jpg");
        file.getParentFile().mkdirs();
        // The new id is the count plus one, so the first insert gets 1 and ids match the map's
        // size.
        rows.put(rows.size() + 1L, file);
        // Since the map now holds the new row, its size equals the id just stored.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // A row by its id, or by its file when asked for the row whose DATA is args[0].
        long id = selection == null ? ContentUris.parseId(uri) : -1;
        for (Map.Entry<Long, File> row : rows.entrySet()) {
            if (selection != null && row.getValue().getPath().equals(args[0])) {
                id = row.getKey();
            }
        }
        // An unknown id gives an empty cursor, not null.
        File file = rows.get(id);
        if (file != null) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                // The _ID column gets the id, and every other requested column gets the file's
                // path.
                row[i] = projection[i].equals(MediaStore.Images.ImageColumns._ID) ? id : file.getPath();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
