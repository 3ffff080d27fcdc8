/*
 * Builds a horizontal bar of equally wide text tabs whose colour and top icon switch between
 * normal and checked. addTab appends a TextView child and a Tab in the same order, so a child's
 * index is also its Tab's index. A click maps the child back to that index, and setCurrentItem
 * repaints every tab before it tells the listener.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏，每个 Tab 为图标在上、文字在下
 */
public class CustomTabView extends LinearLayout implements View.OnClickListener {
    private List<Tab> mTabs = new ArrayList<>();
    private OnTabCheckListener mOnTabCheckListener;

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(Tab tab) {
        TextView tabView = new TextView(getContext());
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(tab.mText);
        tabView.setOnClickListener(this);
        // Width 0 with weight 1 gives every tab an equal share of the bar's width.
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        // A new tab starts unchecked and stays so until setCurrentItem is called with its index.
        updateTab(mTabs.size() - 1, false);
    }

    public void setOnTabCheckListener(OnTabCheckListener onTabCheckListener) {
        mOnTabCheckListener = onTabCheckListener;
    }

    /**
     * 选中某个 Tab，其余恢复未选中状态，并通知监听器
     */
    public void setCurrentItem(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            // Exactly one tab ends checked; a position out of range leaves every tab unchecked.
            updateTab(i, i == position);
        }
        if (mOnTabCheckListener != null) {
            // For an out-of-range position getChildAt returns null, so the listener gets a null
            // view.
            mOnTabCheckListener.onTabSelected(getChildAt(position), position);
        }
    }

    @Override
    public void onClick(View v) {
        setCurrentItem(indexOfChild(v));
    }

    private void updateTab(int position, boolean checked) {
        Tab tab = mTabs.get(position);
        // The cast and the index lookup hold only while the children are exactly the tab views, in
        // mTabs order.
        TextView tabView = (TextView) getChildAt(position);
        tabView.setTextColor(checked ? tab.mCheckedColor : tab.mColor);
        // A resource id of 0 means no drawable, so an unset icon shows nothing.
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, checked ? tab.mPressedIcon : tab.mNormalIcon, 0, 0);
    }

    public interface OnTabCheckListener {
        void onTabSelected(View v, int position);
    }

    public static class Tab {
        private String mText;
        private int mColor;
        private int mCheckedColor;
        private int mNormalIcon;
        private int mPressedIcon;

        public Tab setText(String text) {
            mText = text;
            return this;
        }

        public Tab setColor(int color) {
            mColor = color;
            return this;
        }

        public Tab setCheckedColor(int checkedColor) {
            mCheckedColor = checkedColor;
            return this;
        }

        public Tab setNormalIcon(int normalIcon) {
            mNormalIcon = normalIcon;
            return this;
        }

        public Tab setPressedIcon(int pressedIcon) {
            mPressedIcon = pressedIcon;
            return this;
        }
    }
}
