/*
 * Runs the app as a user would start it. The test server is running, the manifest's launcher
 * activity is started, the visible texts of its screen are printed, and the whole window is drawn
 * into a PNG. Native graphics and fixed 360x640 dp xhdpi qualifiers give the window a known size
 * and let draw produce real pixels.
 */
package com.torsarex.myapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): the backend stand-in on a free port, then the launcher activity of the
 * manifest under Robolectric; prints the texts of its screen and saves it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {
    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + server.baseUrl());
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(root);
        // The bitmap takes the size of the laid-out window, so the saved image covers the whole
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private static void print(View view) {
        // Depth-first; a TextView is printed only if it has text and some part of it is visible on
        // screen.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
