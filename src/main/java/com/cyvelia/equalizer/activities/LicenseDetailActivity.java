/*
 * Reads the raw licences text into one string and shows it in tvLicenses, after the base onCreate
 * has set the layout and bound the views.
 */
package com.cyvelia.equalizer.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.cyvelia.equalizer.R;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Shows the licences of the libraries the app ships, from res/raw/licenses.txt.
 */
public class LicenseDetailActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputStream inputStream = getResources().openRawResource(R.raw.licenses);
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token. An empty file has no token, hence the empty-string fallback. Closing the
        // Scanner also closes the raw stream.
        try (Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A")) {
            TextView tvLicenses = findViewById(R.id.tvLicenses);
            tvLicenses.setText(scanner.hasNext() ? scanner.next() : "");
        }
    }
}
