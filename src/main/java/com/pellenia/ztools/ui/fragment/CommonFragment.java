/*
 * Base for fragments: it inflates the layout from getLayoutId, keeps the root for getRootView, and
 * reports page start and end to a tracking service in onResume and onPause. The service is looked
 * up once in onCreate; if that lookup throws, the field stays null and all reporting is skipped.
 * It also defines the four main tab positions and lets a fragment register itself under one of
 * them with FragmentManager.
 */
package com.pellenia.ztools.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorretec.ztools.base.BaseFragment;
import com.pellenia.ztools.manager.FragmentManager;
import com.jcsdk.router.JCRouter;
import com.jcsdk.router.service.TrackService;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class CommonFragment extends BaseFragment {
   private TrackService trackService;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            trackService = JCRouter.getInstance().getTrackService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View root;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    @Override
    public View getRootView() {
        return root;
    }

    /**
     * A source-only annotation that lets lint restrict setMainFragmentsPos to the four constants
     * below.
     */
    @IntDef({MAIN_CLEAN, MAIN_PHONE, MAIN_VIDEO, MAIN_NEWS})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface MainFragmentPos {

    }

    protected static final int MAIN_CLEAN = 0;
    protected static final int MAIN_PHONE = 1;
    protected static final int MAIN_VIDEO = 2;
    protected static final int MAIN_NEWS = 3;

    public void setMainFragmentsPos(@MainFragmentPos int pos) {
        FragmentManager.setMainFragment(pos, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trackService != null) {
            // The simple class name is used as the page name, so each subclass is reported under
            // its own name.
            trackService.reportFragmentOnPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (trackService != null) {
            trackService.reportFragmentOnPageEnd(getClass().getSimpleName());
        }
    }
}
