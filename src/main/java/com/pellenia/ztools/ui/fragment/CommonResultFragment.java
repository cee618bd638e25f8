/*
 * Result page that shows two texts, the first rendered as HTML and the second as plain text. Texts
 * given to the constructor are stored in the fragment arguments and read back in onCreateView. A
 * frame for native content is looked up, but this class does not fill it.
 */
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

public class CommonResultFragment extends CommonFragment {
    String text1;
    String text2;
    TextView textView1;
    TextView textView2;
    FrameLayout nativeFrame;

    /**
     * The framework needs a no-argument constructor to recreate the fragment, and it restores the
     * arguments when it does.
     */
    public CommonResultFragment() {
    }

    /**
     * Both texts are kept in the fragment arguments, so a recreated fragment shows them again.
     */
    public CommonResultFragment(String text1, String text2){
        Bundle args = new Bundle();
        args.putString("text1", text1);
        args.putString("text2", text2);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cleaner_common_fragment_result;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The texts are read from the arguments each time the view is created, so they survive
        // recreation.
        text1 = getArguments().getString("text1");
        text2 = getArguments().getString("text2");
        textView1 = rootView.findViewById(R.id.clean_common_result_text1);
        textView2 = rootView.findViewById(R.id.clean_common_result_text2);
        nativeFrame = rootView.findViewById(R.id.clean_common_result_native);

        // Html.fromHtml interprets markup in text1, while text2 is shown exactly as given.
        textView1.setText(Html.fromHtml(text1));
        textView2.setText(text2);
        return rootView;
    }
}
