package com.torsarex.myapplication.ui.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * The screen's toast, hidden while the screen is not in front.
 */
public class CustomToast {
    private Toast toast;

    public CustomToast(Context context) {
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public void onResume() {
        // nothing waits to be shown
    }

    public void onPause() {
        toast.cancel();
    }

    public void cancel() {
        toast.cancel();
    }
}
