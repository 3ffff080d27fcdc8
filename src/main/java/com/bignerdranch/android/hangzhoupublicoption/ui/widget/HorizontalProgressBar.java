/*
 * Horizontal progress bar that animates changes smoothly by working on a scale 100 times finer
 * than the one its callers use. setMax and setProgressAnimate both multiply by 100, so they must
 * be used together; a plain setProgress call is not scaled.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.bignerdranch.android.hangzhoupublicoption.R;

public class HorizontalProgressBar extends ProgressBar {
    public HorizontalProgressBar(Context context) {
        super(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Below API 21 the drawables are tinted here with the dark primary colour; the one-argument
     * constructor skips this step.
     */
    private void init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int color = ContextCompat.getColor(context, R.color.colorPrimaryDark);
            getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max*100);
    }

    public void setProgressAnimate(int newProgress) {
        // Animates from the current raw progress. For example, after setMax(100) the raw max is
        // 10000, and setProgressAnimate(40) moves the bar to 4000 over 500 ms, slowing near the
        // end.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", getProgress(), newProgress*100);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
