package com.torsarex.myapplication.config;

import android.os.Environment;

import java.io.File;

/**
 * 常量: where the app keeps its pictures
 */
public class AppConstants {
    /** the app's folder on external storage, where the camera app can write too; made when absent */
    public static String getFileDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "wdtk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
