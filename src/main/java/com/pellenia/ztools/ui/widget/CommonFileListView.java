/*
 * Shows a list of file items with an action button. Pressing the button hides the list and the
 * button, plays a Lottie animation, deletes the document of every checked item, and finishes the
 * host activity when the animation ends. setAdapter must run before the button is pressed, because
 * the click handler uses the activity and the list that it stores.
 */
package com.pellenia.ztools.ui.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pellenia.ztools.adapter.CommonFileItemAdapter;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.common.R;

import java.util.List;

/**
 * 展示文件列表的控件
 */
public class CommonFileListView extends FrameLayout implements View.OnClickListener {

    private CommonHeaderView mHeadView;
    private RecyclerView mFileListRv;
    private LottieAnimationView mLottieView;
    private Button mActionBtn;

    /**
     * The click handler reads each item's isCheck flag from this same list, which is also the one
     * handed to the adapter.
     */
    private List<FileItem> mDocumentFileList;

    /**
     * Finished when the clean animation ends; it stays null until setAdapter runs.
     */
    private Activity mActivity;

    public CommonFileListView(Context context) {
        this(context, null);
    }

    public CommonFileListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFileListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.cleaner_activity_file_list, this, true);
        mFileListRv = view.findViewById(R.id.recycle_view);
        mLottieView = view.findViewById(R.id.lottie_view);
        mActionBtn = view.findViewById(R.id.action_btn);
        mActionBtn.setOnClickListener(this);
    }


    /**
     * Must be called before the action button is pressed, since onClick uses both stored
     * arguments. Each call builds a new adapter with a linear layout manager, replacing any
     * earlier one.
     */
    public void setAdapter(Activity activity, List<FileItem> documentFileList) {

        mActivity = activity;
        this.mDocumentFileList = documentFileList;

        CommonFileItemAdapter adapter = new CommonFileItemAdapter(getContext(), this.mDocumentFileList);
        mFileListRv.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mFileListRv.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {

        // Hiding the button stops further clicks, because nothing here makes it visible again.
        mActionBtn.setVisibility(View.GONE);
        mFileListRv.setVisibility(View.GONE);
        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.playAnimation();

        // Closing the activity is tied only to the animation's end; the cancel, start and repeat
        // callbacks do nothing.
        mLottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mActivity.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Deletion runs at once, while the animation is still playing, not after it ends. Only
        // items whose isCheck is true lose their document file.
        for (FileItem fileItem : mDocumentFileList) {
            if (fileItem.isCheck) {
                fileItem.getDocumentFile().delete();
            }
        }
    }
}
