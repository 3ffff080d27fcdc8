/*
 * Toolbar that shows its title in its own centred, single-line TextView, ending in an ellipsis
 * when the text is too long, instead of the built-in title view. Every setTitle call is routed to
 * that TextView and the base title is cleared. The base class's title text appearance is copied to
 * the TextView by reflection.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bignerdranch.android.hangzhoupublicoption.R;

import java.lang.reflect.Field;

public class MyToolbar extends Toolbar {
    private int mTitleTextAppearance;
    private TextView mTextView = null;


    public MyToolbar(Context context) {
        this(context, null, R.attr.toolbarStyle);
    }
    /**
     * Content insets are set to zero only by the layout constructor, after the full setup has run.
     */
    public MyToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
        setContentInsetsAbsolute(0, 0);
    }
    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTextView = new TextView(getContext());
        mTextView.setMinimumWidth(0);
        mTextView.setMinHeight(0);
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        mTextView.setLayoutParams(param);

        addView(mTextView);
        // Moves a title that the base constructor set from the layout over to mTextView.
        setTitle(getTitle());
        // Reads the base Toolbar's private title appearance. If the field cannot be found or read,
        // the stack trace is printed and mTitleTextAppearance stays 0, so no appearance is
        // applied.
        try {
            Field field = getClass().getSuperclass().getDeclaredField(
                    "mTitleTextAppearance");
            field.setAccessible(true);
            mTitleTextAppearance = (Integer) field.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // noinspection ResourceType
        if (mTitleTextAppearance > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTextView.setTextAppearance(mTitleTextAppearance);
            } else {
                mTextView.setTextAppearance(getContext(), mTitleTextAppearance);
            }
        }
    }

    @Override
    public void setTitle(int resId) {
        // Resolving the resource here sends it through the CharSequence override, so it also ends
        // up in mTextView.
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTextView == null) {
            // Called by the base constructor, before mTextView exists: the base keeps the title.
            super.setTitle(title);
            return;
        }
        // Clearing the base title keeps the built-in title view from showing beside the centred
        // one.
        super.setTitle("");
        mTextView.setText(title);
    }

}
