/*
 * Plays a scan animation, then opens the ad result screen and finishes. While the flag under the
 * generated camera key is unset or true, a video ad is shown first, and the animation's end clears
 * the flag and posts a CAMERA ToolsEvent; otherwise the animation starts at once. The back key is
 * ignored, leaving the header icon to close the screen.
 */
package com.lorretec.ztools.clean.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.pellenia.ztools.advertise.AdManager;
import com.pellenia.ztools.ui.SafeLottieAnimationView;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.upward.all.clean.R;

import org.greenrobot.eventbus.EventBus;

public class CameraScanActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_camera_scan);
        ((CommonHeaderView)findViewById(R.id.header_view)).setLeftIconFinish(this);
        SafeLottieAnimationView animationView=findViewById(R.id.lottie_animation);
        animationView.useHardwareAcceleration();
        // Defaults to true when nothing is stored yet; it is read once here, so the listener uses
        // this value even after the flag changes.
        boolean isFirst=SPUtil.getBoolean(SPUtil.generateDailyKey("camera"),true);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setVisibility(View.GONE);
                if(isFirst){
                    // Cleared only when the animation ends, so leaving earlier keeps the first-run
                    // path for the next visit.
                    SPUtil.putBoolean(SPUtil.generateDailyKey("camera"),false);
                    ToolsEvent event=new ToolsEvent();
                    event.type=ToolsEvent.Type.CAMERA;
                    event.needVideoUnlock=false;
                    event.entryAction=getString(R.string.main_tool_cctv_action_complete);
                    EventBus.getDefault().post(event);
                }
                showScanResult();
            }
        });
        if(isFirst){
            // The animation starts from the ad callback whatever its done value is.
            AdManager.getInstance().showVideo(this,done->{
                animationView.playAnimation();
            });
        }else{
            animationView.playAnimation();
        }

    }
    private void showScanResult(){
            CommonWidgetUtil.showAdResultActivity(this,getString(R.string.main_tool_cctv_result),
                    getString(R.string.main_tool_promote_text));
            finish();
    }

    @Override
    public void onBackPressed() {

    }
}
