package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Confirmation screen that Set and Save open: shows the message they stored under "brett" and
 * offers the more-apps screen.
 */
public class intake extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intake);

        TextView message = (TextView) findViewById(R.id.message);
        message.setText(getSharedPreferences("putin", Context.MODE_PRIVATE).getString("brett", ""));
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(intake.this, shiv.class));
            }
        });
    }
}
