package com.mm.mapmylabnew;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the main screen; adds nothing to AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
