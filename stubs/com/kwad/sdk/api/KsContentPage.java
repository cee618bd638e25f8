// Stand-in for the Kuaishou (com.kwad.sdk.api) ad and content SDK; not the real SDK.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** The short-video content stream; the stand-in has no videos and its page says so. */
public class KsContentPage {

    public Fragment getFragment() {
        return new ContentFragment();
    }

    public static class ContentFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("暂无视频内容");
            return text;
        }
    }
}
