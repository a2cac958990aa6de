/*
 * Tests of the profile screen that the home screen opens. Each test signs in, opens MyActivity
 * through profile(), and drives its views, dialogs and follow-on screens. It then checks the value
 * in two places: in the stored user through user(), and in a fresh login reply through
 * loginAnswer, which shows that the server kept the change. Saves and uploads answer on background
 * threads, so each check after them goes through waitFor. The photo tests answer each started
 * activity through the Robolectric shadow, in the order the screen starts them: album then crop,
 * or camera.
 */
package com.torsarex.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torsarex.myapplication.model.UserInfo;
import com.torsarex.myapplication.ui.activity.BangdingShoujiActivity;
import com.torsarex.myapplication.ui.activity.KemuXuanzeActivity;
import com.torsarex.myapplication.ui.activity.LoginActivity;
import com.torsarex.myapplication.ui.activity.MainActivity;
import com.torsarex.myapplication.ui.activity.MyActivity;
import com.torsarex.myapplication.ui.activity.UpdatePasswordActivity;
import com.torsarex.myapplication.ui.widgets.wheel.WheelView;
import com.torsarex.myapplication.utils.MD5Util;
import com.torsarex.myapplication.wdtk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import io.github.wangeason.multiphotopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, from the home screen's drawer header. */
public class ProfileTest extends LoggedInTest {
    /**
     * Reads the user from CustomPreferences again on every call, so a waitFor lambda sees a save
     * as soon as it is stored; after the password change CustomPreferences.getUserInfo() is null,
     * so this must only be called while a user is stored.
     */
    private static UserInfo user() {
        return CustomPreferences.getUserInfo().getUserInfo();
    }

    /**
     * next fails the test unless the home screen's last started activity is MyActivity.
     */
    private static MyActivity profile(MainActivity home) {
        click(home, R.id.relaGeren);
        return next(home, MyActivity.class);
    }

    /**
     * Logs in again with the phone and the MD5 of the password and returns the raw reply text; the
     * tests search it for saved values, which proves the server stored them and not only the app.
     */
    private String loginAnswer(String phone, String password) throws Exception {
        return send("POST", "/Customer/Login", "201", "UserAccount=" + phone + "&PasswordMD5=" + MD5Util.MD5(password), "0");
    }

    @Test
    public void theProfileShowsTheUserAndSavingTheNicknameReachesServerAndHome() throws Exception {
        MainActivity home = home("13800000000", "123456");
        MyActivity my = profile(home);
        // A freshly signed-in user shows the nickname "考生", the phone number, and "请选择" where no
        // exam area has been chosen yet.
        assertEquals("考生", text(my, R.id.editViewNicheng));
        assertEquals("13800000000", text(my, R.id.textViewPhone));
        assertEquals("请选择", text(my, R.id.textViewBanben));

        type(my, R.id.editViewNicheng, "新的昵称");
        click(my, R.id.textViewSave);
        // The save is answered asynchronously; once the stored nickname changes, the home header
        // and a new login reply must carry it too.
        waitFor(() -> "新的昵称".equals(user().getUserNick()));
        assertEquals("新的昵称", text(home, R.id.textViewNicheng));
        assertTrue(loginAnswer("13800000000", "123456").contains("新的昵称"));
    }

    /** turns the wheel by whole items (up = to the later ones) with a drag, as a finger does */
    private static void turn(WheelView wheel, int items) {
        // The test takes one wheel item as 40 dp, converted to pixels; at density 2 a turn of 2
        // items moves the finger 160 px, from y=300 up to y=140.
        float step = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and carry later event times, so the wheel receives
        // them as one drag at x=50.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        // A finger moving up, toward smaller y, brings later items into place, as the javadoc of
        // turn says.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300 - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 300 - items * step, 0));
    }

    @Test
    public void theChosenExamAreaIsShownSavedAndKept() throws Exception {
        MyActivity my = profile(home("13800000000", "123456"));
        // the areas arrive from the server; until then the wheel is empty and does not turn
        waitFor(() -> {
            // Each try opens the area dialog again and turns it from the start; the condition
            // holds once the wheel rests on index 2.
            click(my, R.id.relaBaokaodi);
            WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.id_province);
            turn(wheel, 2);
            return wheel.getCurrentItem() == 2;
        });
        // OK takes the wheel's current item into the profile; index 2 of the server's areas is
        // "江苏".
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewBaokaodiOk).performClick();
        assertEquals("江苏", text(my, R.id.textViewBanben));
        click(my, R.id.textViewSave);
        waitFor(() -> "江苏".equals(user().getProvinceName()));
        assertTrue(loginAnswer("13800000000", "123456").contains("江苏"));

        // opened again, saving only the nickname keeps the area
        MyActivity again = Robolectric.buildActivity(MyActivity.class).setup().get();
        // A newly created MyActivity reads the saved area back from storage, not from the first
        // screen.
        assertEquals("江苏", text(again, R.id.textViewBanben));
        type(again, R.id.editViewNicheng, "考生二");
        click(again, R.id.textViewSave);
        waitFor(() -> "考生二".equals(user().getUserNick()));
        // Saving only the nickname must not clear the area, either locally or on the server.
        assertEquals("江苏", user().getProvinceName());
        assertTrue(loginAnswer("13800000000", "123456").contains("江苏"));
    }

    @Test
    public void anAlbumPictureIsCroppedUploadedAndShownOnHome() throws Exception {
        MainActivity home = home("13800000000", "123456");
        ImageView avatar = home.findViewById(R.id.imageView);
        // The home avatar's drawable is kept so that identity comparison later shows when the
        // uploaded picture has replaced it.
        Object before = avatar.getDrawable();
        MyActivity my = profile(home);
        click(my, R.id.relaTouxiang);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textVieweXiangce).performClick();
        // Choosing the album dismisses the choice dialog before the picker starts.
        assertFalse(dialog.isShowing());

        // the album hands back a picture of the device; the crop hands back the cut square
        Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // A real 300x200 JPEG is written so that the crop request can name an existing file.
        File photo = new File(my.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's result is shaped as it returns it: the chosen paths in a string list under
        // "SELECTED_PHOTOS". The screen is expected to answer it by starting the crop of that
        // file.
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        // The crop answers with the cut bitmap in the "data" extra; a 150x150 red square stands
        // for it.
        Bitmap square = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));

        // The upload has finished once the stored head URL is no longer empty.
        waitFor(() -> !user().getUserHead().isEmpty());
        String url = user().getUserHead();
        assertTrue(loginAnswer("13800000000", "123456").contains(url));
        // Fetching the stored URL must return content, so the server really holds the uploaded
        // picture.
        assertTrue(new URL(url).openConnection().getContentLength() > 0);
        waitFor(() -> avatar.getDrawable() != before);
        // the profile opened again shows the stored avatar
        ImageView img = Robolectric.buildActivity(MyActivity.class).create().get().findViewById(R.id.img);
        // The first drawable is the placeholder; waiting until it is replaced shows the stored
        // avatar was loaded.
        Object placeholder = img.getDrawable();
        waitFor(() -> img.getDrawable() != placeholder);
    }

    /** the device's media store, which hands the camera a content Uri for the file Uri of the app */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * The other provider operations return nothing; only call is given an answer.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aCancelledPhotoIsNotCropped() throws Exception {
        MyActivity my = profile(home("13800000000", "123456"));
        // External storage is reported as mounted and the media provider is registered before the
        // camera choice is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        click(my, R.id.relaTouxiang);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewePaizhao).performClick();
        Intent capture = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Thread.sleep(1100); // the user in the camera app; a screen drops a second start within 1 s
        shadowOf(my).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // After a cancelled capture, the next started activity is another capture and not a crop;
        // the sleep above keeps this second start from being dropped.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(my).getNextStartedActivity().getAction());
    }

    @Test
    public void bindingAnotherPhoneChangesTheStoredAndShownNumber() throws Exception {
        MyActivity my = profile(home("13800000000", "123456"));
        click(my, R.id.relaPhone);
        BangdingShoujiActivity bind = next(my, BangdingShoujiActivity.class);
        type(bind, R.id.editTextPhoneNumber, "13911112222");
        // Requesting a code shows a dialog until the request finishes; the code sent to that
        // number is then read back from own.
        click(bind, R.id.textViewYanzhengma2);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(bind, R.id.editTextYanzhengma, own.lastCode("13911112222"));
        click(bind, R.id.textViewZhuce2);
        waitFor(bind::isFinishing);
        // The new number is stored, shown on the still-open profile, and accepted by the server
        // for a login with the old password.
        assertEquals("13911112222", user().getMobile());
        assertEquals("13911112222", text(my, R.id.textViewPhone));
        assertTrue(loginAnswer("13911112222", "123456").contains("\"Status\":0"));
    }

    @Test
    public void aChangedPasswordWorksAtTheNextLogin() throws Exception {
        MainActivity home = home("13800000000", "123456");
        MyActivity my = profile(home);
        click(my, R.id.relaupdatePassword);
        UpdatePasswordActivity update = next(my, UpdatePasswordActivity.class);
        type(update, R.id.editTextPassword, "654321");
        type(update, R.id.editTextPassword2, "654321");
        click(update, R.id.textViewZhuce2);
        waitFor(update::isFinishing);
        // A changed password clears the stored user and finishes both home and profile, so a new
        // login is needed.
        assertNull(CustomPreferences.getUserInfo());
        // the screens that need a stored user are closed
        assertTrue(home.isFinishing() && my.isFinishing());

        // The login screen is started by the password screen; logging in with the new password
        // leads to KemuXuanzeActivity and the same user ID "1".
        LoginActivity login = next(update, LoginActivity.class);
        assertTrue(AccountTest.logIn(login, "13800000000", "654321"));
        next(login, KemuXuanzeActivity.class);
        assertEquals("1", user().getUserID());
    }
}
