package com.lorretec.ztools.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorretec.ztools.clean.view.activity.AccelerateActivity;
import com.lorretec.ztools.clean.view.activity.AppManageActivity;
import com.lorretec.ztools.clean.view.activity.CameraScanActivity;
import com.lorretec.ztools.clean.view.activity.CooldownActivity;
import com.lorretec.ztools.clean.view.activity.NetworkActivity;
import com.lorretec.ztools.clean.view.activity.NotificationCleanActivity;
import com.lorretec.ztools.clean.view.activity.QQCleanActivity;
import com.lorretec.ztools.clean.view.activity.ShortVideoCleanActivity;
import com.lorretec.ztools.clean.view.activity.WechatActivity;
import com.lorretec.ztools.clean.view.fragment.MainCleanFragment;
import com.pellenia.ztools.cleaner.ui.activity.MainActivity;
import com.upward.all.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CleanTabTest {

    static void install(String pkg, String label, boolean system) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String startedClass(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void tabShowsHeaderEntriesAndToolRowsEachOpeningItsScreen_locationDenied() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.tencent.mm", "W", false);
        install("com.tencent.mobileqq", "Q", false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ViewPager pager = c.get().findViewById(com.pellenia.ztools.cleaner.R.id.cleaner_vp);
        Fragment tab = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(tab instanceof MainCleanFragment);
        View root = tab.getView();
        // Location is missing: the header asks for it and its button requests it.
        assertEquals(app.getString(R.string.limit_permission), ((TextView) root.findViewById(R.id.tv_rubbish_size)).getText().toString());
        TextView action = root.findViewById(R.id.tv_one_key_clean);
        assertEquals(app.getString(R.string.enable_permission), action.getText().toString());
        shadowOf(app).clearNextStartedActivities();
        action.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(c.get()).getLastRequestedPermission().requestedPermissions[0]);

        RecyclerView entries = root.findViewById(R.id.rv_clean_entry).findViewById(R.id.rcv);
        Class<?>[] entryScreens = {AccelerateActivity.class, WechatActivity.class, ShortVideoCleanActivity.class, CooldownActivity.class};
        assertEquals(entryScreens.length, entries.getAdapter().getItemCount());
        for (int i = 0; i < entryScreens.length; i++) {
            View r = row(entries, i);
            assertTrue(((TextView) r.findViewById(R.id.tv_tab_title)).getText().length() > 0);
            r.performClick();
            assertEquals(entryScreens[i].getName(), startedClass(app));
        }
        RecyclerView tools = root.findViewById(R.id.rv_utilities_entry).findViewById(R.id.rcv);
        Class<?>[] toolScreens = {NotificationCleanActivity.class, CameraScanActivity.class, AppManageActivity.class, QQCleanActivity.class, NetworkActivity.class};
        assertEquals(toolScreens.length, tools.getAdapter().getItemCount());
        for (int i = 0; i < toolScreens.length; i++) {
            View r = row(tools, i);
            assertTrue(((TextView) r.findViewById(R.id.tv_desc)).getText().length() > 0);
            r.findViewById(R.id.tv_action).performClick();
            assertEquals(toolScreens[i].getName(), startedClass(app));
        }
        c.pause().stop().destroy();
    }
}
