/*
 * Checks two places where news feed fragments are shown, using Robolectric. The first asks
 * CommonWidgetUtil for the result screen, builds AdResultActivity from the intent it started, and
 * checks that the news slot holds a SingleFeedFragment whose text starts with "推荐" while the
 * native slot is hidden. The second adds MainNewsFragment to a plain FragmentActivity, then
 * detaches and reattaches it to rebuild its view. It then counts MurphyNewsFragment instances
 * across the activity's and the tab's child fragment managers, expecting exactly one, sitting
 * directly in news_lay.
 */
package com.pellenia.ztools.advertise.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.lorretec.ztools.news.MainNewsFragment;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.activity.AdResultActivity;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.teldalin.murphy.sdk.content.MurphyNewsFragment;
import com.teldalin.murphy.sdk.content.SingleFeedFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @Test
    public void resultScreenShowsTheNewsChannelsFeedUnderTheResult() {
        // Started from the application context, so the intent is read from the application's
        // shadow.
        CommonWidgetUtil.showAdResultActivity(RuntimeEnvironment.getApplication(), "已清理", "手机很干净");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AdResultActivity> controller = Robolectric.buildActivity(AdResultActivity.class, open).setup();
        // Runs fragment work posted during setup so the news slot is filled before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        AdResultActivity screen = controller.get();
        Fragment news = screen.getSupportFragmentManager().findFragmentById(R.id.fl_result_news);
        assertTrue(news instanceof SingleFeedFragment);
        // The stand-in's channels are a video one, then the news one "推荐".
        assertTrue(((TextView) news.getView()).getText().toString().startsWith("推荐"));
        assertEquals(View.GONE, screen.findViewById(R.id.fl_result_native).getVisibility());
        controller.pause().stop().destroy();
    }

    /** The news tab's view made again, as when it comes back from the back stack. */
    @Test
    public void newsTabShownAgainHoldsOneNewsPage() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        MainNewsFragment tab = new MainNewsFragment();
        // android.R.id.content is the bare activity's root container.
        fm.beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Detaching destroys the tab's view and attaching creates it again, as on return from the
        // back stack.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Pages from both managers are gathered so a second page is caught wherever it was added.
        // removeIf then keeps only news pages.
        List<Fragment> pages = new ArrayList<>(fm.getFragments());
        pages.addAll(tab.getChildFragmentManager().getFragments());
        pages.removeIf(f -> !(f instanceof MurphyNewsFragment));
        assertEquals(1, pages.size());
        // The page's view must be a direct child of news_lay in the rebuilt view, not of the
        // destroyed one.
        assertSame(tab.getView().findViewById(R.id.news_lay), pages.get(0).getView().getParent());
        controller.pause().stop().destroy();
    }
}
