package com.pellenia.ztools.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellenia.ztools.common.R;

/**
 * Result page showing two lines of text. nativeFrame is looked up but not filled here.
 */
public class CommonResultFragment extends CommonFragment {
    String text1;
    String text2;
    TextView textView1;
    TextView textView2;
    FrameLayout nativeFrame;

    /**
     * Both texts come only from the constructor and are not put into fragment arguments.
     */
    public CommonResultFragment(String text1, String text2){
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cleaner_common_fragment_result;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        textView1 = rootView.findViewById(R.id.clean_common_result_text1);
        textView2 = rootView.findViewById(R.id.clean_common_result_text2);
        nativeFrame = rootView.findViewById(R.id.clean_common_result_native);

        // text1 is parsed as HTML, so markup in it is rendered. text2 is shown as plain text.
        textView1.setText(Html.fromHtml(text1));
        textView2.setText(text2);
        return rootView;
    }
}
