/*
 * Main screen: a ViewPager of module fragments paired with a bottom navigation bar, and each
 * follows the other's selection. Module lifecycle hooks fill the fragment list, then the pager and
 * three tabs are built. The deep-clean and video tabs are dropped when the config turns them off.
 * On first use it opens a guide screen over itself. It also starts the notification service and
 * asks InstalledAppManager for the installed packages other than this app.
 */
package com.pellenia.ztools.cleaner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorretec.ztools.clean.service.OptNotificationService;
import com.lorretec.ztools.video.MainVideoFragment;
import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.cleaner.adpter.TabViewPagerAdapter;
import com.pellenia.ztools.cleaner.manager.CleanerConfigManger;
import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.common.FileUriUtils;
import com.pellenia.ztools.manager.FragmentManager;
import com.pellenia.ztools.manager.LifecycleManager;
import com.pellenia.ztools.ui.activity.SettingActivity;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.cached.CachedManager;
import com.pellenia.ztools.utils.installs.InstalledAppManager;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView mNavView;
    private ViewPager mViewPager;
    private CommonHeaderView mHeaderView;

    /**
     * Read here; its flags are whatever the config load has applied by the time onCreate runs, or
     * else the true defaults.
     */
    private CleanerConfigManger mConfigManger;

    private boolean hasShowInter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_main);

        mConfigManger = CleanerConfigManger.getInstance();

        mNavView = findViewById(R.id.cleaner_nav_view);
        mNavView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        mViewPager = findViewById(R.id.cleaner_vp);
        mHeaderView = findViewById(R.id.header_view);

        LifecycleManager.onCreate(this, savedInstanceState);
        // The video tab has no module hook: page 2 follows the pages 0 and 1 registered above.
        MainVideoFragment.newInstance();

        // 首次进入引导页: the wallpaper guide when the config allows it, else the accelerate guide
        if (SPUtil.getBoolean(Const.SP_KEY.NEWBIE_ACCELERATE, true)) {
            // The guide opens on top, while this activity still builds its own views underneath.
            startActivity(new Intent(this, mConfigManger.showWallpaper() ? WallpaperGuideActivity.class : AccelerateGuideActivity.class));
        }
        // 无论哪种情况都执行基础设置
        setupViewPager();
        // setupNavEntry removes menu items added by setupNavView and notifies the adapter set by
        // setupViewPager, so it must run after both.
        setupNavView();
        setupNavEntry();
        setHeaderView();

        // 启动通知栏加速
        startService(new Intent(this, OptNotificationService.class));
        // 获取已安装应用
        InstalledAppManager.getInstance().getInstalledPackagesExcludeSelf(this);
    }

    private void setupViewPager() {
        List<Fragment> mainFragmentList = FragmentManager.getMainFragmentList();
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(getSupportFragmentManager(), mainFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void setupNavView() {
        mNavView.getMenu().add(0, 0, 0, "清理");
        mNavView.getMenu().findItem(0).setIcon(R.drawable.cleaner_tab_clean);
        mNavView.getMenu().add(0, 1, 0, "深度清理");
        mNavView.getMenu().findItem(1).setIcon(R.drawable.cleaner_tab_phone);
        mNavView.getMenu().add(0, 2, 0, "视频");
        mNavView.getMenu().findItem(2).setIcon(R.drawable.cleaner_tab_video);
        mNavView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Item ids stay 0, 1 and 2 after removals and are used directly as page indexes.
                // With the deep tab removed, the video item asks for page 2 of a two-page pager,
                // which ViewPager clamps to its last page, 1.
                mViewPager.setCurrentItem(item.getItemId());
                return true;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Looks items up by menu position, not by id. Removals shrink the menu and the
                // fragment list in the same order, so positions keep matching.
                mNavView.getMenu().getItem(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    public void setupNavEntry() {
        List<Fragment> mainFragmentList = FragmentManager.getMainFragmentList();
        // Both fragments are taken before any removal, so removing the deep page first cannot
        // change which object counts as the video page. The list must hold at least three entries
        // here.
        Fragment deepFragment = mainFragmentList.get(1);
        Fragment videoFragment = mainFragmentList.get(2);
        if (!mConfigManger.showDeep()) {
            mNavView.getMenu().removeItem(1);
            mainFragmentList.remove(deepFragment);
            deepFragment.onDestroy();
        }
        if (!mConfigManger.showVideo()) {
            mNavView.getMenu().removeItem(2);
            mainFragmentList.remove(videoFragment);
            videoFragment.onDestroy();
        }
        // Tells the adapter that its pages changed after the removals, so the pager rebuilds with
        // the remaining ones.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One catch covers both forwards, so an exception from the first call skips the second.
        try {
            CachedManager.getInstance(this).onActivityResultForData(this, requestCode, resultCode, data);
            FileUriUtils.getInstance(this).onActivityResultForData(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHeaderView() {
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                TrackUtils.track("home_click_menu");
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }
}
