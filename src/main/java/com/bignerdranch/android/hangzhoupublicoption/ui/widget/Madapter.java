/*
 * Abstract list adapter that adds item access, selection and lookup of a value by key for each
 * item; its package-private constructor allows subclasses only within this package.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.widget;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class Madapter extends BaseAdapter {
    Madapter() {
    }

    public abstract List<?> getItems();

    public abstract void setSelectColor(int i);
    public abstract void setSelectedPosition(int i);


    public abstract String getShowKey(int i,String key);

}
