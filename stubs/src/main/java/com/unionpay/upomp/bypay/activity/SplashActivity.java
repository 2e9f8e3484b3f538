package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the UPOMP plug-in's pay screen (not rebuilt): it takes the order XML (extra "xml")
 * and closes at once, leaving the plug-in's result as it is (unpaid unless a test set it).
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
