package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Pre-ad screen that AdManager starts for result: shows the "hundred" message for "terms"
 * milliseconds, then returns RESULT_OK. Back before that returns RESULT_CANCELED.
 */
public class pavalan extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(getIntent().getStringExtra("hundred"));
        setContentView(message);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("terms", 0));
    }
}
