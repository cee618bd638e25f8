/*
 * Brief result screen that shows an HTML-formatted line and a plain line from the intent, then
 * closes after a delay or on back. Every finish also calls CommonWidgetUtil.showAdResultActivity
 * with the same texts and from value, so this screen leads into the ad result screen.
 */
package com.pellenia.ztools.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pellenia.ztools.common.R;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.task.SDKTask;

public class CleanResultActivity extends Activity {

    private String content1;
    private String content2;

    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_clean_result);
        content1 = getIntent().getStringExtra("html");
        content2 = getIntent().getStringExtra("below");

        from = getIntent().getIntExtra("from",-1);

        TextView textAbove = findViewById(R.id.clean_result_text_above);
        TextView textBelow = findViewById(R.id.clean_result_text_below);

        textAbove.setText(Html.fromHtml(content1));
        textBelow.setText(content2);

        // Closes itself after 2000 ms, unless back closed it sooner.
        SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                // The guard keeps the timer from calling finish a second time after back already
                // did, which would call showAdResultActivity twice.
                if (!isFinishing()) {
                    finish();
                }
            }
        },2000L);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on both the back path and the timer path, and passes on the
        // texts and from value this screen received.
        CommonWidgetUtil.showAdResultActivity(this,content1,content2,from);
    }
}
