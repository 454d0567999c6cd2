/*
 * Writes JPEG copies of pictures to the root of external storage: compressAndSave decodes a file
 * at a reduced sample size and rewrites it at quality 80, saveBitmap writes a given bitmap at full
 * quality, and both go through write, whose "" on failure each caller turns into its own result.
 */
package com.ralnoto.android.linghua.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures as JPEG files on external storage, for uploads and previews.
 */
public class BitmapUtils {

    /** Pictures are scaled down until neither side is longer than this. */
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the picture at path down to MAX_SIDE and saves it again at quality 80 as a new file.
     * Returns the new file's path, or path itself when the picture can't be read or written.
     */
    public static String compressAndSave(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size doubles until the longer side fits, since the decoder works in powers of
        // two; for 4000 x 3000 it goes 1, 2, 4 and decodes about 1000 x 750. An unreadable file
        // leaves the bounds at -1, so the loop never runs and the null decode below returns path.
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The millisecond timestamp gives each compressed copy its own name, so earlier copies are
        // not overwritten.
        String newPath = write("compress_" + System.currentTimeMillis() + ".jpg", bitmap, 80);
        // The decoded bitmap is freed once written; only the JPEG on disk is kept.
        bitmap.recycle();
        return newPath.isEmpty() ? path : newPath;
    }

    /**
     * Saves bitmap under name at full quality. Returns the file's path, or "" when there is no
     * bitmap or it can't be written.
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        return write(name, bitmap, 100);
    }

    private static String write(String name, Bitmap bitmap, int quality) {
        File dir = Environment.getExternalStorageDirectory();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        // A file already under this name is replaced; try-with-resources closes the stream on both
        // the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
