/*
 * Displays the refer code passed in the REFER extra and offers it as plain text through the system
 * share chooser.
 */
package com.garlelor.official.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlelor.official.R;

/**
 * Shows the user's refer code, handed over by Home as the REFER extra, and shares it.
 */
public class ReferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);

        // The extra is read as an int; when it is absent, getIntExtra returns 0, so the screen
        // shows "0".
        final String referCode = String.valueOf(getIntent().getIntExtra("REFER", 0));
        TextView tvReferCode = findViewById(R.id.tvReferCode);
        tvReferCode.setText(referCode);

        findViewById(R.id.btnShareRefer).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The shared text holds the code and the app's store page link, built from the package
            // name at run time.
            share.putExtra(Intent.EXTRA_TEXT, "Join with my refer code " + referCode + " and earn points: "
                    + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share via"));
        });
    }
}
