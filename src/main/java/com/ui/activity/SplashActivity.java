package com.ui.activity;

import android.app.Activity;

/**
 * The host's splash page.
 */
public class SplashActivity extends Activity {
}
