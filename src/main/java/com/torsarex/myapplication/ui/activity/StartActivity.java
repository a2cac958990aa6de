package com.torsarex.myapplication.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * After the guide pages: on to the login screen, which forwards a stored user.
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.actionStart(this);
        finish();
    }
}
