/*
 * Makes a smaller JPEG copy of an image. It first reads only the size to pick a power-of-two
 * sample size, then decodes with that size. It lowers JPEG quality in steps of ten until the bytes
 * fit, then writes them next to the original.
 */
package com.torsarex.myapplication.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture for upload: at most MAX_SIDE pixels a side, JPEG of at most MAX_BYTES.
 */
public class CompressImageUtil {
    private static final int MAX_SIDE = 800;
    private static final int MAX_BYTES = 100 * 1024;

    /** the compressed copy "compress_<name>" beside the file, or the file itself when it cannot be read */
    public static File compressImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // A 3000x2000 image tries 1, then 2, then 4, where 750x500 fits, so it decodes at a
        // quarter of its size. If the bounds could not be read, the sizes are negative and the
        // loop does not run.
        while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality stops at 10, so the result can still be over MAX_BYTES.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File newFile = new File(file.getParentFile(), "compress_" + file.getName());
        try {
            FileOutputStream fos = new FileOutputStream(newFile);
            out.writeTo(fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
        return newFile;
    }
}
