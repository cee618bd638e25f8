// Stand-in for the Murphy news/content SDK; not the real SDK.
package com.teldalin.murphy.sdk.content;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** The whole news page with its channels; the stand-in has no articles and says so. */
public class MurphyNewsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("暂无新闻");
        return text;
    }
}
