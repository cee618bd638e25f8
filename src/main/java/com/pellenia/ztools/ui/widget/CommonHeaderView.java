/*
 * Top bar with optional left and right icons and a title, configured from chv_* layout attributes.
 * Icon clicks go to a single OnIconClickListener, whose callbacks are empty by default. The
 * constructor reads the attributes, then applies them through setLeftIcon, setRightIcon, setTitle
 * and setTitleColor. When window insets arrive, the bar is pushed down by the status bar height.
 * setLeftIconFinish swaps in a listener that finishes the given activity on a left click.
 */
package com.pellenia.ztools.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellenia.ztools.common.R;

public class CommonHeaderView extends ConstraintLayout {

    ImageView mIvLeft;
    ImageView mIvRight;
    TextView mTitleFtv;

    /**
     * Returns the right icon view, which is made visible only after a positive resource id is set.
     */
    public ImageView getRightIcon() {
        return mIvRight;
    }

    /**
     * Only a positive resId shows the icon and attaches the click handler. Zero or a negative id
     * leaves the view as the layout set it. A click forwards to leftIconClick.
     */
    public void setLeftIcon(int resId) {
        if (resId > 0) {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvLeft.setImageResource(resId);
            mIvLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftIconClick(v);
                }
            });
        }
    }

    /**
     * Only one listener is held at a time, so a later call, including setLeftIconFinish, replaces
     * it.
     */
    public void setOnIconClickListener(OnIconClickListener mListener) {
        this.mListener = mListener;
    }

    private OnIconClickListener mListener;

    /**
     * 右侧图标点击事件
     */
    public void setRightIcon(int resId) {
        // Follows the same rule as the left icon. The constructor's -1 default fails this check,
        // so the right icon is not made visible.
        if (resId > 0) {
            mIvRight.setVisibility(View.VISIBLE);
            mIvRight.setImageResource(resId);
            mIvRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightIconClick(v);
                }
            });
        }
    }

    public void setTitle(String titleText) {
        mTitleFtv.setText(titleText);
    }

    public void setTitleColor(int color) {
        mTitleFtv.setTextColor(color);
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    public void leftIconClick(View v) {
        if (mListener != null) {
            mListener.onLeftIconClick(v);
        }
    }

    public void rightIconClick(View v) {
        if (mListener != null) {
            mListener.onRightIconClick(v);
        }
    }

    /**
     * The right-icon callback keeps the base class's empty body, so right clicks do nothing once
     * this listener is installed.
     */
    public void setLeftIconFinish(Activity activity) {
        setOnIconClickListener(new OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                super.onLeftIconClick(v);
                activity.finish();
            }
        });
    }

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.cleaner_common_header_layout, this, true);
        mIvLeft = view.findViewById(R.id.iv_left);
        mIvRight = view.findViewById(R.id.iv_right);
        mTitleFtv = view.findViewById(R.id.title_ftv);

        // 顶部留出状态栏高度
        setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // With attachToRoot true, inflate returns this view, so this sets the bar's own
                // top margin. For example, a 24 px status bar inset gives a 24 px margin. The cast
                // requires the parent to supply ConstraintLayout params.
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = insets.getSystemWindowInsetTop();
                // The insets are returned unconsumed, so they still reach other views.
                return insets;
            }
        });

        // attrs is null when a shorter constructor is used; then every read below falls back to
        // its default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        String title = array.getString(R.styleable.CommonHeaderView_chv_title);
        // The title defaults to white. The left icon defaults to the back arrow,
        // so it shows unless replaced; the right icon defaults to -1 and stays hidden.
        int titleColor = array.getColor(R.styleable.CommonHeaderView_chv_title_color, Color.WHITE);
        int leftIcon = array.getResourceId(R.styleable.CommonHeaderView_chv_left_icon, R.drawable.cleaner_ic_home_back);
        int rightIcon = array.getResourceId(R.styleable.CommonHeaderView_chv_right_icon, -1);
        array.recycle();

        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        setTitle(title);
        setTitleColor(titleColor);
    }

    /**
     * Both callbacks have empty bodies, so a subclass overrides only the one it needs.
     */
    public static class OnIconClickListener {
        public void onLeftIconClick(View v) {

        }

        public void onRightIconClick(View v) {

        }
    }
}
