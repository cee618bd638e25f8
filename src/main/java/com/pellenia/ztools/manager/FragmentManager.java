/*
 * Holds the main screen's fragments by position in one static list shared by all callers, and
 * posts a FragmentEvent on the default EventBus after every change so subscribers refresh.
 */
package com.pellenia.ztools.manager;

import androidx.fragment.app.Fragment;

import com.pellenia.ztools.bean.event.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentManager {

    static List<Fragment> mMainFragmentList = new ArrayList<>();

    /**
     * With two fragments stored, i=2 appends a third and i=1 replaces the second.
     */
    public static void setMainFragment(int i, Fragment fragment) {
        if (i >= mMainFragmentList.size()) {
            mMainFragmentList.add(i, fragment);
        } else {
            mMainFragmentList.set(i, fragment);
        }
        //通知界面刷新
        EventBus.getDefault().post(new FragmentEvent());
    }

    public static List<Fragment> getMainFragmentList() {
        return mMainFragmentList;
    }

    /**
     * 清除主界面Fragment引用
     */
    public static void release() {
        mMainFragmentList.clear();
    }
}
