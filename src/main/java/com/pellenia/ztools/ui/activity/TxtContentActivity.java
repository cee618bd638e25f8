/*
 * Shows a page in a WebView by loading the URL passed in the "path" intent extra; if that extra is
 * missing or empty, nothing is loaded and the view stays blank.
 */
package com.pellenia.ztools.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pellenia.ztools.common.R;

public class TxtContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_txt_content);

        WebView tvContent = findViewById(R.id.tv_content);
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path))
            tvContent.loadUrl(path);
    }
}
