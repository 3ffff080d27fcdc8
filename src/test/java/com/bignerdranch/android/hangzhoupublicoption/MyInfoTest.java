/*
 * Robolectric tests of the mine tab, the personal-info screen and the edit-info screen, run
 * against the local backend the tests share. Each test first stores a login with storeLogin. Tests
 * that must change data on the server also call loginWithSession, because the backend ties
 * updatePersonInfo and logout to a SESSION cookie, not to the token. Activities are built and
 * clicked directly. The checks read the next started intent, the latest toast, result intents and
 * the backend's own user and session maps. Outcomes that depend on a request are awaited with
 * waitFor rather than asserted at once.
 */
package com.bignerdranch.android.hangzhoupublicoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bignerdranch.android.hangzhoupublicoption.data.https.OkHttpRequest;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.ChangeMyInfoActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.LogInActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.MainActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.MyInfoActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.fragment.MineFragment;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.PatternHelper;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;

public class MyInfoTest extends AppTestBase {

    /** A stored login with a session at app.example, as the guide page's token check leaves it. */
    private void loginWithSession() throws Exception {
        String token = storeLogin("zhangsan", "123456");
        // storeLogin returns the stored token, and getLoginUser with a known token makes the
        // backend open a session and answer with a SESSION cookie. The response is closed unread
        // because the call is made only for that cookie, which later updatePersonInfo and logout
        // requests must carry.
        OkHttpRequest.getInstance(app).post(USER_API + "getLoginUser",
                new FormBody.Builder().add("token", token).build(), new OkHttpRequest.SimpleCallInterceptor()).close();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabOpensMyInfoAndLogsOut() throws Exception {
        loginWithSession();
        // The test relies on the GUIDEURL extra "4" leaving MineFragment in content_layout; the
        // cast in the lookup below fails if another fragment is there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("GUIDEURL", "4")).setup().get();
        // Runs pending main-looper work, such as fragment transactions, so the fragment and its
        // list exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_layout)).getListView();

        // Row 0 must open MyInfoActivity. The null view works only while the item-click handling
        // ignores its view argument.
        list.performItemClick(null, 0, 0);
        assertEquals(MyInfoActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Row 1 logs out. The stored token becomes the empty string, and LogInActivity starts with
        // FLAG_ACTIVITY_CLEAR_TASK so back cannot return into the app. The logout request is then
        // awaited until the backend holds no session.
        list.performItemClick(null, 1, 1);
        assertEquals("", SharedPreferencesUtils.getInfo(app, "token"));
        Intent logIn = nextStartedActivity();
        assertEquals(LogInActivity.class.getName(), logIn.getComponent().getClassName());
        assertTrue((logIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        waitFor(() -> backend.sessions.isEmpty());
    }

    @Test
    public void myInfoShowsStoredUserAndTakesChanges() throws Exception {
        // No session is needed here; the expected texts are those of the backend's zhangsan user.
        storeLogin("zhangsan", "123456");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("zhangsan", text(info, R.id.user_name));
        assertEquals("张三", text(info, R.id.user_name_text));
        assertEquals("zhangsan@example.com", text(info, R.id.user_email_text));
        assertEquals("zhangsan_wx", text(info, R.id.wechat_text));
        assertEquals("分析员", text(info, R.id.postname_text));

        // Tapping the name row opens the edit screen, whose TITLE extra selects the field being
        // edited, as changeInfo also relies on.
        info.findViewById(R.id.user_name_text).performClick();
        Intent change = nextStartedActivity();
        assertEquals(ChangeMyInfoActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("修改用户姓名", change.getStringExtra("TITLE"));

        // Delivers the intent as if ChangeMyInfoActivity had finished with RESULT_OK, so both NAME
        // and EMAIL must reach the screen.
        shadowOf(info).receiveResult(change, Activity.RESULT_OK,
                new Intent().putExtra("NAME", "王小明").putExtra("EMAIL", "wang@example.com"));
        assertEquals("王小明", text(info, R.id.user_name_text));
        assertEquals("wang@example.com", text(info, R.id.user_email_text));
    }

    /**
     * Builds the edit screen for a TITLE ("修改用户姓名" edits the name, "修改邮箱" the email), types the
     * input into et_1 and presses save. It returns at once. A local validation toast is already
     * shown by then, but a request's outcome must be awaited by the caller.
     */
    private ChangeMyInfoActivity changeInfo(String title, String input) {
        ChangeMyInfoActivity activity = Robolectric.buildActivity(ChangeMyInfoActivity.class,
                new Intent(app, ChangeMyInfoActivity.class).putExtra("TITLE", title)).setup().get();
        ((EditText) activity.findViewById(R.id.et_1)).setText(input);
        activity.findViewById(R.id.btn_save).performClick();
        return activity;
    }

    @Test
    public void savedNameGoesToBackendAndIsHandedBack() throws Exception {
        loginWithSession();
        ChangeMyInfoActivity activity = changeInfo("修改用户姓名", "王小明");
        // Saving waits on the backend's reply, so the test waits for the screen to finish before
        // checking.
        waitFor(activity::isFinishing);
        // The backend overwrites truename and email together, so the form carried the unchanged
        // email as well. The result intent hands back the new NAME and that EMAIL.
        assertEquals("王小明", backend.users.get("zhangsan").truename);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("王小明", shadowOf(activity).getResultIntent().getStringExtra("NAME"));
        assertEquals("zhangsan@example.com", shadowOf(activity).getResultIntent().getStringExtra("EMAIL"));
    }

    @Test
    public void badInputIsRefusedAndNoSessionFails() throws Exception {
        // This is a login without a session, so updatePersonInfo later finds no SESSION cookie and
        // answers status false.
        storeLogin("zhangsan", "123456");
        // "ab" is not 2 to 20 Chinese characters, so saving is refused before any request.
        ChangeMyInfoActivity activity = changeInfo("修改用户姓名", "ab");
        assertEquals("用户名必须为2-20个汉字", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_1)).getText().toString());

        // "wang@" has no domain, so the email check refuses it locally.
        changeInfo("修改邮箱", "wang@");
        assertEquals("请输入正确邮箱", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the backend: the name is still the initial one.
        assertEquals("张三", backend.users.get("zhangsan").truename);

        // A valid email gets past the local checks, so this refusal comes from the backend, and
        // the screen must stay open.
        activity = changeInfo("修改邮箱", "wang@example.com");
        waitFor(() -> "修改用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("zhangsan@example.com", backend.users.get("zhangsan").email);
    }

    @Test
    public void patternRules() {
        // The Chinese check needs at least one character and Chinese characters only; a Latin
        // letter or the empty string fails.
        assertTrue(PatternHelper.isChineseStr("王小明"));
        assertFalse(PatternHelper.isChineseStr("王a"));
        assertFalse(PatternHelper.isChineseStr(""));
        // The email check accepts dots and "+" in the local part and subdomains, but needs a dot
        // in the domain and allows no spaces.
        assertTrue(PatternHelper.isEmail("wang.xm+1@mail.example.com"));
        assertFalse(PatternHelper.isEmail("wang@example"));
        assertFalse(PatternHelper.isEmail("wang example@example.com"));
    }
}
