/*
 * Drives the login, third-party login, phone registration and forgot-password screens through
 * Robolectric against the test server, checking the toasts, the screens started and the user that
 * CustomPreferences stores. openLogin walks from the launcher through the guide pager and the
 * start screen to the login screen. logIn and resetPassword type into fields, click, and wait
 * until a toast or the next screen appears, so the tests chain them instead of driving views one
 * by one. Several tests rely on the seed account 13800000000 having password 123456, so
 * forgotPasswordSetsANewOne puts that password back in a finally block.
 */
package com.torsarex.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torsarex.myapplication.ui.activity.BangdingPhoneActivity;
import com.torsarex.myapplication.ui.activity.ForgetPassWordActivity;
import com.torsarex.myapplication.ui.activity.KemuXuanzeActivity;
import com.torsarex.myapplication.ui.activity.LoginActivity;
import com.torsarex.myapplication.ui.activity.Regist2Activity;
import com.torsarex.myapplication.ui.activity.Regist3Activity;
import com.torsarex.myapplication.ui.activity.StartActivity;
import com.torsarex.myapplication.wdtk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, third-party log in, register by phone, forgot password. */
public class AccountTest extends ServerTest {
    /** the login screen, reached from the launcher through the guide pages */
    static LoginActivity openLogin() throws Exception {
        Activity guide = launch();
        ViewPager pager = guide.findViewById(R.id.viewPagerYinDaoYe);
        // Jumps without animation to the page at index 2. Clicking every pager child that has a
        // click listener avoids depending on which child index that page's view got.
        pager.setCurrentItem(2, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        // Two hops follow: the guide leads to StartActivity, and that screen leads to the login
        // screen.
        return next(next(guide, StartActivity.class), LoginActivity.class);
    }

    /** types the account and password and taps log in; true when the subject choice opened */
    static boolean logIn(LoginActivity login, String phone, String password) {
        // The wait below ends on any toast, so a toast left over from an earlier attempt would end
        // it at once. The result would then be read before the server answered.
        ShadowToast.reset();
        type(login, R.id.editPhoneNum, phone);
        type(login, R.id.editPassword, password);
        click(login, R.id.textlogin);
        // Either outcome ends the wait: a toast for a rejected attempt, or the subject choice
        // being started for a success. Only the second counts as a successful login.
        waitFor(() -> ShadowToast.getLatestToast() != null || opened(login, KemuXuanzeActivity.class));
        return opened(login, KemuXuanzeActivity.class);
    }

    /** whether the last activity started is of that type */
    static boolean opened(Activity activity, Class<?> type) {
        // peek leaves the intent in the shadow's queue, so a later next(...) call can still take
        // it.
        Intent intent = Shadows.shadowOf(activity).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(type.getName());
    }

    @Test
    public void logInStoresTheUserAndAStoredUserSkipsTheLoginScreen() throws Exception {
        LoginActivity login = openLogin();
        assertTrue(logIn(login, "13800000000", "123456"));
        assertTrue(login.isFinishing());
        assertEquals("1", CustomPreferences.getUserInfo().getUserInfo().getUserID());
        assertEquals("考生", CustomPreferences.getUserInfo().getUserInfo().getUserNick());

        // setup() runs the activity through create, start and resume. The redirect for a stored
        // user happens in that lifecycle, so the screen is already finishing when get() returns.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertTrue(opened(again, KemuXuanzeActivity.class));
    }

    @Test
    public void logInErrorsShowTheirToastAndStoreNothing() throws Exception {
        LoginActivity login = openLogin();
        // logIn resets the toast each time, so each assertion reads only its own attempt's
        // message: first the empty account, then the empty password, then the wrong password.
        assertFalse(logIn(login, "", "123456"));
        assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(logIn(login, "13800000000", ""));
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(logIn(login, "13800000000", "654321"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // None of the three rejected attempts may store a user.
        assertNull(CustomPreferences.getUserInfo());
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartyLogInRegistersAnUnknownAccountThenLogsItIn() throws Exception {
        LoginActivity login = openLogin();
        // The QQ icon with an account the server does not know yet leads to the nickname screen
        // rather than to the subject choice.
        click(login, R.id.imgLoginQQ);
        waitFor(() -> opened(login, Regist2Activity.class));
        Regist2Activity nick = next(login, Regist2Activity.class);
        type(nick, R.id.editTextNicheng, "小Q");
        click(nick, R.id.textViewZhuce2);
        waitFor(() -> opened(nick, KemuXuanzeActivity.class));
        next(nick, KemuXuanzeActivity.class);
        assertTrue(nick.isFinishing());
        String userId = CustomPreferences.getUserInfo().getUserInfo().getUserID();
        assertEquals("小Q", CustomPreferences.getUserInfo().getUserInfo().getUserNick());

        // Clearing the stored user means the ID compared below can only come from the second QQ
        // login. Matching the first ID shows that the account registered above was found again.
        CustomPreferences.removeUserInfo();
        click(login, R.id.imgLoginQQ);
        waitFor(() -> opened(login, KemuXuanzeActivity.class));
        next(login, KemuXuanzeActivity.class);
        assertEquals(userId, CustomPreferences.getUserInfo().getUserInfo().getUserID());
    }

    @Test
    public void registerByPhoneThenLogInWithTheNewPassword() throws Exception {
        String phone = "13912345678";
        LoginActivity login = openLogin();
        click(login, R.id.textViewRegist);
        BangdingPhoneActivity bind = next(login, BangdingPhoneActivity.class);
        type(bind, R.id.editTextPhoneNumber, phone);
        click(bind, R.id.textViewYanzhengma2);
        // The send-code button is disabled right after the tap, before any answer arrives.
        assertFalse(bind.findViewById(R.id.textViewYanzhengma2).isEnabled());
        // The test server keeps the last code it issued for each number, and the wait lasts until
        // one exists for this phone.
        waitFor(() -> server.lastCode(phone) != null);
        // Lets the app's own handling of the send-code response reach the screen before the typing
        // below.
        settle();

        // A code prefixed with "x" can never equal the issued one, so this attempt gets the
        // mismatch toast. The real code is then typed for the next attempt.
        type(bind, R.id.editTextYanzhengma, "x" + server.lastCode(phone));
        click(bind, R.id.textViewZhuce2);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码有误，请重新输入!", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.editTextYanzhengma, server.lastCode(phone));
        click(bind, R.id.textViewZhuce2);
        waitFor(() -> opened(bind, Regist2Activity.class));
        Regist2Activity nick = next(bind, Regist2Activity.class);
        type(nick, R.id.editTextNicheng, "新考生");
        click(nick, R.id.textViewZhuce2);
        waitFor(() -> opened(nick, Regist3Activity.class));
        Regist3Activity password = next(nick, Regist3Activity.class);
        // Passing the nickname step stores no user yet.
        assertNull(CustomPreferences.getUserInfo());
        type(password, R.id.editTextPassword, "abc123");
        type(password, R.id.editTextPassword2, "abc123");
        click(password, R.id.textViewZhuce2);
        // The last registration step returns to the login screen instead of logging in.
        waitFor(() -> opened(password, LoginActivity.class));

        LoginActivity again = next(password, LoginActivity.class);
        // Logging in with the password set during registration proves the nickname and mobile were
        // saved with it.
        assertTrue(logIn(again, phone, "abc123"));
        assertEquals("新考生", CustomPreferences.getUserInfo().getUserInfo().getUserNick());
        assertEquals(phone, CustomPreferences.getUserInfo().getUserInfo().getMobile());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        LoginActivity login = openLogin();
        // Sets the seed account's password to 654321 through the forgot-password screen.
        LoginActivity back = resetPassword(login, "13800000000", "654321");
        try {
            // The old password must now be rejected.
            assertFalse(logIn(back, "13800000000", "123456"));
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
            assertTrue(logIn(back, "13800000000", "654321"));
        } finally {
            // The successful login above stored the seed user, and removing it leaves no login
            // behind the restore.
            CustomPreferences.removeUserInfo();
            // Restores 123456, which the other tests log in with.
            resetPassword(back, "13800000000", "123456");
        }
    }

    /** the forgot-password screen from the login screen; returns the login screen it opens */
    private static LoginActivity resetPassword(LoginActivity login, String phone, String password) {
        click(login, R.id.textViewForgetPassword);
        ForgetPassWordActivity forget = next(login, ForgetPassWordActivity.class);
        type(forget, R.id.editTextPhoneNumber, phone);
        click(forget, R.id.textViewYanzhengma2);
        // The send-code request shows a dialog while it runs. Once that dialog has closed, the
        // code has been issued and the countdown has started.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The button's label counts down from 60 seconds right after a code was sent.
        assertEquals("60s后重发", ((TextView) forget.findViewById(R.id.textViewYanzhengma2)).getText().toString());
        type(forget, R.id.editTextYanzhengma, server.lastCode(phone));
        type(forget, R.id.editTextPassword, password);
        type(forget, R.id.editTextPassword2, password);
        click(forget, R.id.textViewZhuce2);
        waitFor(() -> opened(forget, LoginActivity.class));
        return next(forget, LoginActivity.class);
    }

    /** lets an answer that the server already gave reach the screen */
    private static void settle() {
        // Waiting through waitFor instead of sleeping keeps whatever waitFor does between its
        // checks running during the 300 ms.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
