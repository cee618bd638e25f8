package com.teldalin.murphy.ui.details.ad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

/**
 * Full-screen Kuaishou video stream for the position in the String extra "ksVideoPosId", opened
 * from an entry ad.
 */
public class KsVideoDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the page.
        if (savedInstanceState == null) {
            long posId = 0;
            try {
                posId = Long.parseLong(getIntent().getStringExtra("ksVideoPosId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            KsScene scene = new KsScene.Builder(posId).build();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, KsAdSDK.getLoadManager().loadContentPage(scene).getFragment())
                    .commit();
        }
    }
}
