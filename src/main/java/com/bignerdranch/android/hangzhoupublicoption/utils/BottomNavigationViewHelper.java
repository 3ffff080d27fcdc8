/*
 * Adjusts a support-library BottomNavigationView through its first child, the
 * BottomNavigationMenuView, and that view's item views. setImageSize rewrites the layout size of
 * each item's icon. disableShiftMode clears the menu view's private shifting flag by reflection,
 * then turns shifting off on each item.
 */
package com.bignerdranch.android.hangzhoupublicoption.utils;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bignerdranch.android.hangzhoupublicoption.R;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {


    /**
     * w and h are written straight into the icon's existing LayoutParams in pixels, so the new
     * size appears when the view is next laid out.
     */
    public static void setImageSize(BottomNavigationView v, int w, int h) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) v.getChildAt(0);
        try {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                ImageView iconView = itemView.findViewById(R.id.icon);
                //调整自己想要的显示大小
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        try {
            // The name must match the library's private field; if it is absent, the
            // NoSuchFieldException is logged and no item is changed.
            Field shiftingModeField = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingModeField.setAccessible(true);
            shiftingModeField.setBoolean(menuView, false);
            shiftingModeField.setAccessible(false);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // Re-applying each item's current checked state makes it refresh its look under
                // the non-shifting mode.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }
}
