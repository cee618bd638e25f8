// Stand-in for the Murphy news/content SDK; not the real SDK.
package com.teldalin.murphy.sdk.content;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teldalin.murphy.http.model.news.ChannelInfo;

/** The feed of one channel; the stand-in has no articles and shows the channel's name and that. */
public class SingleFeedFragment extends Fragment {
    private static final String KEY_CHANNEL = "channel";

    public static SingleFeedFragment onCreate(ChannelInfo channelInfo) {
        SingleFeedFragment fragment = new SingleFeedFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CHANNEL, channelInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChannelInfo channel = (ChannelInfo) requireArguments().getSerializable(KEY_CHANNEL);
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(channel.name + "：暂无新闻");
        return text;
    }
}
