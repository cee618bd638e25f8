/*
 * Screen shown when there are no files: it puts the title from the intent in the header and closes
 * when the header's left icon is tapped.
 */
package com.pellenia.ztools.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.widget.CommonHeaderView;

/**
 * <pre>
 *    desc   : 通用文件为空提示界面
 * </pre>
 */
public class EmptyFileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_common_activity_nofile);
        String title = getIntent().getStringExtra("title");
        CommonHeaderView headerView = findViewById(R.id.tool_bar);
        headerView.setTitle(title);
        HeaderClickListener listener = new HeaderClickListener();
        headerView.setOnIconClickListener(listener);

    }

    /**
     * Runs the header's default left-icon handling first, then finishes this screen.
     */
    private class HeaderClickListener extends CommonHeaderView.OnIconClickListener{
        @Override
        public void onLeftIconClick(View v) {
            super.onLeftIconClick(v);
            finish();
        }
    }
}
