package com.torsarex.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.myapplication.db.ExamCarDBHelper;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.ui.activity.AnswerActivity;
import com.torsarex.myapplication.ui.activity.ExamCarActivity;
import com.torsarex.myapplication.ui.activity.KemuXuanzeActivity;
import com.torsarex.myapplication.ui.activity.MainActivity;
import com.torsarex.myapplication.ui.adapter.XiTiPagerAdapter;
import com.torsarex.myapplication.ui.view.View_item_ViewPager_ZiLiao;
import com.torsarex.myapplication.wdtk.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import static org.junit.Assert.fail;

/** What the practice and exam tests share: a fresh user, the answering screen's pages and stems. */
public abstract class AnswerScreens extends ServerTest {
    /** a new account registered through the app's API and stored as the app stores a login */
    @Before
    public void freshUser() throws Exception {
        // the answer-sheet store is a process-wide singleton; each test has a new app and database
        Field single = ExamCarDBHelper.class.getDeclaredField("examCarDBHelper");
        single.setAccessible(true);
        single.set(null, null);
        String phone = "139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
        UserInfoAndJiami user = call(r -> RequestApi.regist("100", "", "0", phone, "考生", r));
        CustomPreferences.setUserInfo(user);
    }

    @After
    public void stopTimer() {
        AnswerActivity.timeIsStart = false;
    }

    /** a plain activity to start screens from */
    static Activity home() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the home screen of the first sub-project in this list of the subject choice, as the app reaches it, and a tap on its subject at this place */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static MainActivity tapSubject(int listId, int position) {
        KemuXuanzeActivity choice = Robolectric.buildActivity(KemuXuanzeActivity.class).setup().get();
        ListView projects = choice.findViewById(listId);
        waitFor(() -> projects.getAdapter() != null);
        projects.performItemClick(null, 0, 0);
        MainActivity main = next(choice, MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recyclerViewTi);
        waitFor(() -> grid.getAdapter() != null);
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        return main;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** a request through the app's RequestApi, answered */
    @SuppressWarnings("unchecked")
    static <T> T call(Consumer<RequestApi.ResponseMoldel<T>> request) {
        final Object[] box = new Object[1];
        request.accept(new RequestApi.ResponseMoldel<T>() {
            public void onSuccess(T model) { box[0] = model == null ? "" : model; }
            public void onFailure(int code, String message) { box[0] = new AssertionError(message); }
            public void onTokenFail() { box[0] = new AssertionError("token"); }
        });
        waitFor(() -> box[0] != null);
        if (box[0] instanceof AssertionError) throw (AssertionError) box[0];
        return (T) box[0];
    }

    static ViewPager pager(Activity a) {
        return a.findViewById(R.id.viewpager);
    }

    /** the question page at this position, bound once its group has arrived */
    static View_item_ViewPager_ZiLiao page(Activity a, int position) {
        waitFor(() -> pager(a).getAdapter() != null && ((View_item_ViewPager_ZiLiao) views(a).getViews().get(position)).isLoaded);
        return (View_item_ViewPager_ZiLiao) views(a).getViews().get(position);
    }

    static XiTiPagerAdapter views(Activity a) {
        return (XiTiPagerAdapter) pager(a).getAdapter();
    }

    /** the stem page numbered no on the question page (stems behind reference text are shown first) */
    static View stem(View_item_ViewPager_ZiLiao page, String no) {
        if (page.viewPager.getVisibility() != View.VISIBLE) page.findViewById(R.id.imgIsShow).performClick();
        idle();
        for (int i = 0; i < page.viewPager.getChildCount(); i++) {
            View s = page.viewPager.getChildAt(i);
            if (no.equals(text(s, R.id.textViewWeizhi2))) return s;
        }
        fail("no stem " + no);
        return null;
    }

    static void pick(View stem, int option) {
        ListView list = stem.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(option), option, option);
        idle();
    }

    /** the verdict line after "点击查看解析" (or as review shows it) */
    static String analysis(View stem) {
        View show = find(stem, "点击查看解析");
        if (show != null && show.getVisibility() == View.VISIBLE) show.performClick();
        return text(stem, R.id.tv_answer);
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** the dialog shown last, once it holds the view with this id */
    static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static ShadowActivity.IntentForResult sheetOpened;

    /** the answer sheet (答题卡) the answering screen opens for a result */
    static ExamCarActivity sheet(AnswerActivity a) {
        a.findViewById(R.id.lineDatika).performClick();
        sheetOpened = Shadows.shadowOf(a).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ExamCarActivity.class, sheetOpened.intent).setup().get();
    }

    /** hands the closed sheet's result back to the answering screen */
    static void back(AnswerActivity a, ExamCarActivity sheet) {
        ShadowActivity closed = Shadows.shadowOf(sheet);
        Shadows.shadowOf(a).receiveResult(sheetOpened.intent, closed.getResultCode(), closed.getResultIntent());
        idle();
    }

    static TextView tile(ExamCarActivity sheet, String no) {
        return (TextView) find(sheet.findViewById(R.id.lineContent), no);
    }

    static int res(Drawable d) {
        return Shadows.shadowOf(d).getCreatedFromResId();
    }
}
