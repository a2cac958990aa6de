// Stand-in for io.github.wangeason:MultiPhotoPicker's PhotoPickerIntent, which no registry serves:
// the intent that opens the picker (PhotoPickerActivity), with the members the app calls.
package io.github.wangeason.multiphotopicker.utils;

import android.content.Context;
import android.content.Intent;

import io.github.wangeason.multiphotopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setMultiChoose(boolean multiChoose) {
        putExtra(PhotoPickerActivity.EXTRA_MULTI_CHOOSE, multiChoose);
    }

    /** kept for the caller; this stand-in offers no camera tile */
    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
