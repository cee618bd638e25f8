/*
 * Draws the gauge in onDraw from mCurrentNum alone: a translucent track over the full sweep, then
 * an accent arc over the share of MAX_NUM reached, then the number. setCurrentNum sets the value
 * and redraws, and setCurrentNumAnim drives setCurrentNum through a ValueAnimator from the value
 * on screen.
 */
package com.pellenia.ztools.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dial gauge: a 270-degree track, an arc filled in proportion to the current number, and the
 * number in the centre.
 */
public class RoundIndicatorView2 extends View {
    /**
     * Numbers at or above this fill the whole arc; the text still shows the real number.
     */
    private static final int MAX_NUM = 10240;
    /**
     * Angles run clockwise from three o'clock, so the arc starts at the lower left and its 270
     * degrees end at the lower right, leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int TRACK_COLOR = 0x40808080;
    private static final int ACCENT_COLOR = 0xFF1976D2;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCurrentNum;
    private ValueAnimator mAnimator;

    public RoundIndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ACCENT_COLOR);
    }

    public void setCurrentNum(int num) {
        mCurrentNum = num;
        invalidate();
    }

    /**
     * Animates from the shown number to num over 500 ms, replacing a running animation.
     */
    public void setCurrentNumAnim(int num) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from mCurrentNum means a replaced animation continues from the value it had
        // reached.
        mAnimator = ValueAnimator.ofInt(mCurrentNum, num);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(animation -> setCurrentNum((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        // The square is inset by one stroke width, which leaves half a stroke of margin because
        // the stroke is centred on the arc. A 240x300 view gives stroke 20 and a rect from 20,50
        // to 220,250.
        mRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(TRACK_COLOR);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        mArcPaint.setColor(ACCENT_COLOR);
        // Clamped to 0..MAX_NUM: 5120 gives 0.5 and a 135-degree arc, and a negative number draws
        // no arc.
        float fraction = Math.max(0, Math.min(mCurrentNum, MAX_NUM)) / (float) MAX_NUM;
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * fraction, false, mArcPaint);
        mTextPaint.setTextSize(size / 5);
        // ascent is negative, so this shifts the baseline down to centre the glyphs vertically.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(mCurrentNum), getWidth() / 2f, baseline, mTextPaint);
    }
}
