/*
 * Walks the app's screens starting from the launcher intent. Each intent is turned into its
 * activity class, which is built and set up in Robolectric. The main looper is then idled so
 * posted work runs, and the screen's name and toolbar title are printed. The next started activity
 * becomes the next intent, until none is started.
 */
package com.bignerdranch.android.hangzhoupublicoption;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): runs the app as a phone would, in Robolectric, against the stand-in backend.
 * Fires the launcher intent of the manifest and prints each screen that opens. Kept out of the
 * plain test run by its name.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most 10 screens, so screens that keep starting each other cannot loop forever.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> screen;
            try {
                // asSubclass throws if the component's class is not an Activity, instead of
                // building the wrong thing.
                screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen: " + screen.getSimpleName() + " " + title(activity.getWindow().getDecorView()));
            intent = nextStartedActivity();
        }
    }

    /** The toolbar's title, or the text a toolbar centres itself (MyToolbar). */
    private static String title(View view) {
        // The first Toolbar in depth-first order ends the search, because its result always holds
        // at least the brackets and is never empty.
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof TextView && ((TextView) toolbar.getChildAt(i)).length() > 0) {
                    return "「" + ((TextView) toolbar.getChildAt(i)).getText() + "」";
                }
            }
            // With no titled child, getTitle is printed; a null title prints as 「null」.
            return "「" + toolbar.getTitle() + "」";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String title = title(((ViewGroup) view).getChildAt(i));
                if (!title.isEmpty()) {
                    return title;
                }
            }
        }
        return "";
    }
}
