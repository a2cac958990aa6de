package com.torsarex.myapplication.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsarex.myapplication.wdtk.R;

/**
 * Display options of the app's pictures for Universal Image Loader.
 */
public class ImageLoaderHelper {
    /** cached in memory and on disk, with a placeholder while loading and on failure */
    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.db_tupian_moren)
                .showImageForEmptyUri(R.drawable.db_tupian_moren)
                .showImageOnFail(R.drawable.db_tupian_moren)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** shows the picture at url in the view, the placeholder until it has loaded or if it fails */
    public static void displayImageViewPlaceHolderForListener(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, getDisplayOptions());
    }
}
