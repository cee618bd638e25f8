/*
 * Builds the about screen in onCreate: it fills the header, shows the app label and version from
 * PackageManager, and opens TxtContentActivity on the bundled HTML page when the page row is
 * tapped.
 */
package com.pellenia.ztools.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.widget.CommonHeaderView;

/**
 * About screen opened from the settings: app name, version and a link to the bundled about page.
 */
public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_about_us);

        CommonHeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle(getString(R.string.about_us_title));
        headerView.setLeftIconFinish(this);

        TextView name = findViewById(R.id.about_us_name);
        // The label comes from the application info, so it follows the manifest label.
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        TextView version = findViewById(R.id.about_us_version);
        try {
            // If this lookup throws NameNotFoundException, only the stack trace is printed and the
            // version view keeps whatever text its layout set.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_us_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.about_us_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this, TxtContentActivity.class);
                // The page is passed as an asset URL under the "path" extra.
                intent.putExtra("path", "file:///android_asset/about.html");
                startActivity(intent);
            }
        });
    }
}
