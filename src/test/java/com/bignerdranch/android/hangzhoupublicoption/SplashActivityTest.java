/*
 * Robolectric tests that SplashActivity picks the next screen: LogInActivity with nothing stored,
 * GuideActivity once storeLogin has stored a login.
 */
package com.bignerdranch.android.hangzhoupublicoption;

import static org.junit.Assert.assertEquals;

import com.bignerdranch.android.hangzhoupublicoption.ui.activity.GuideActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.LogInActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void freshInstallGoesToLogIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LogInActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedLoginGoesToGuide() throws Exception {
        // No backend session is made; the stored login alone decides the route.
        storeLogin("zhangsan", "123456");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(GuideActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
