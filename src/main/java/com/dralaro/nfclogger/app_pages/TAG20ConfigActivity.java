/*
 * Shows the TAG20 configuration layout; its only wired control is a back button that closes the
 * screen.
 */
package com.dralaro.nfclogger.app_pages;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralaro.nfclogger.R;

public class TAG20ConfigActivity extends AppCompatActivity {

    private final String TAG = TAG20ConfigActivity.class.getSimpleName();

    private ImageView btnBack;
    private ImageView btnEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag20_config);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps while the activity is finishing cause no further
                // clicks.
                btnBack.setEnabled(false);
                finish();
            }
        });
    }
}
