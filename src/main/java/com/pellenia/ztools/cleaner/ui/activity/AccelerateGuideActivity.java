/*
 * Guide screen shown on first use. The header's left icon and the main button each log their own
 * event, then open AccelerateActivity tagged as coming from the wallpaper flow.
 */
package com.pellenia.ztools.cleaner.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorretec.ztools.clean.view.activity.AccelerateActivity;
import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.jcsdk.router.JCRouter;

public class AccelerateGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_acc_guide);
        try {
            // Wrapped so that a failure in the router service cannot stop the screen from being
            // set up.
            JCRouter.getInstance().getInAppService().notAllowToShowSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonHeaderView headerView = findViewById(R.id.header_view);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                TrackUtils.track("acc_guide_back");
                setupAccelerate();
            }
        });
        findViewById(R.id.acc_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.track("acc_guide_click");
                setupAccelerate();
            }
        });
    }

    /**
     * Shared by both taps. The system back key is not overridden, so it closes the guide without
     * opening AccelerateActivity.
     */
    private void setupAccelerate() {
        Intent intent = new Intent(this, AccelerateActivity.class);
        intent.putExtra("previous","wallpaper");
        startActivity(intent);
        // Finished so that returning from AccelerateActivity does not land back on the guide.
        finish();
    }
}
