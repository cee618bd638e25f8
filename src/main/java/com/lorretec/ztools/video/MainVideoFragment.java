package com.lorretec.ztools.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellenia.ztools.ui.fragment.CommonFragment;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

public class MainVideoFragment extends CommonFragment {

    public static void newInstance(){
       MainVideoFragment mainVideoFragment = new MainVideoFragment();
       mainVideoFragment.setMainFragmentsPos(MAIN_VIDEO);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_video_fragment_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout from getLayoutId must contain lay_videos, or the lookup below gives null and
        // adding the fragment fails.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout videosLayout = view.findViewById(R.id.lay_videos);
        // A recreated view gets back the content page that this fragment's own manager still holds.
        if (getChildFragmentManager().findFragmentById(videosLayout.getId()) != null) {
            return view;
        }
        // 通过场景构建器，生成场景对象
        KsScene scene = new KsScene
                .Builder(0L)
                .build();

        // 加载内容流组件
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A content page is loaded for a scene built from a fixed id.
        KsContentPage contentPage = loadManager.loadContentPage(scene);
        
        // 获取内容流组件对应的Fragment
        Fragment fragment = contentPage.getFragment();
        // The content fragment sits in a container inside this fragment's view, so it goes into
        // this fragment's own manager and is removed with it.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(videosLayout.getId(),fragment);
        // The commit runs later, after this view is returned and attached. Allowing state loss
        // avoids an exception when state is already saved, but then the addition can be lost.
        ft.commitAllowingStateLoss();
        return view;
    }
}
