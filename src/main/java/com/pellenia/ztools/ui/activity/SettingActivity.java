/*
 * Settings screen with a header back icon and two rows that open FeedbackActivity and
 * AboutUsActivity. Both the header icon and the system back key go through onBackPressed, which
 * records a "menu_back" tracking event before the screen closes.
 */
package com.pellenia.ztools.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.track.TrackUtils;

public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_setting);

        CommonHeaderView headerView = findViewById(R.id.header_view);
        // The icon calls onBackPressed instead of finish so that the tracking event is recorded on
        // this path too.
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.setting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.setting_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The event is tracked before calling super, because super finishes the activity.
        TrackUtils.track("menu_back");
        super.onBackPressed();
    }
}
