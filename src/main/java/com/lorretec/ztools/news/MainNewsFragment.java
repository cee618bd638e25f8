/*
 * Embeds a MurphyNewsFragment in the news_lay container through the child fragment manager. It
 * adds one only when the container holds no fragment yet, so a recreated view reuses the existing
 * fragment instead of stacking a second.
 */
package com.lorretec.ztools.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellenia.ztools.ui.fragment.CommonFragment;
import com.teldalin.murphy.sdk.content.MurphyNewsFragment;

public class MainNewsFragment extends CommonFragment {
    public static void newInstance() {
        MainNewsFragment mainNewsFragment = new MainNewsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_news_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);


        FrameLayout frameLayout = rootView.findViewById(R.id.news_lay);
        // The news fragment goes into this fragment's own manager, which keeps it for a recreated
        // view and removes it with this fragment.
        if (getChildFragmentManager().findFragmentById(frameLayout.getId()) != null) {
            return rootView;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameLayout.getId(), new MurphyNewsFragment());
        // commitAllowingStateLoss does not throw when called after the state has been saved, but
        // in that case the add may not survive a restore.
        transaction.commitAllowingStateLoss();
        return rootView;
    }
}
