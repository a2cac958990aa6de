package com.torsarex.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.ui.activity.AddBijiActivity;
import com.torsarex.myapplication.ui.activity.AnswerActivity;
import com.torsarex.myapplication.ui.activity.CollectionActivity;
import com.torsarex.myapplication.ui.activity.KemuXuanzeActivity;
import com.torsarex.myapplication.ui.activity.LoginActivity;
import com.torsarex.myapplication.ui.activity.MainActivity;
import com.torsarex.myapplication.ui.activity.MyBijiActivity;
import com.torsarex.myapplication.ui.activity.MyWentiActivity;
import com.torsarex.myapplication.ui.activity.NotesDeatilActivity;
import com.torsarex.myapplication.ui.activity.ProblemDetailActivity;
import com.torsarex.myapplication.wdtk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ExamBankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 8: my collections, my notes, my problems, and the paging they rest on. */
public class ListsTest extends ServerTest {
    /** each test gets a fresh stand-in, so the seed user's lists start empty */
    static ExamBankServer own;

    @Before
    public void ownServer() {
        own = ExamBankServer.start(0);
        System.setProperty("exambank.base", own.baseUrl());
    }

    @After
    public void stopOwnServer() {
        own.stop();
        System.setProperty("exambank.base", server.baseUrl());
    }

    /** logs the seed user in from the app's start and picks 英语一 (201): the home screen */
    static MainActivity home() throws Exception {
        LoginActivity login = AccountTest.openLogin();
        assertTrue(AccountTest.logIn(login, "13800000000", "123456"));
        KemuXuanzeActivity choice = next(login, KemuXuanzeActivity.class);
        ListView english = choice.findViewById(R.id.listViewEnglish);
        waitFor(() -> english.getAdapter() != null);
        english.performItemClick(null, 0, 0);
        return next(choice, MainActivity.class);
    }

    /** a request to the stand-in as the seed user in a sub-project; the answer's text */
    static String api(String method, String path, String product, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(own.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("UserID", "1");
        c.setRequestProperty("ProductID", product);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"Status\":0"));
        return answer;
    }

    static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    static int count(Activity a) {
        RecyclerView list = rows(a);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** the row at that position, scrolled into view and laid out */
    static View row(Activity a, int position) {
        RecyclerView list = rows(a);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** what the list's state view shows: "content", or the text of the empty or error view */
    static String state(Activity a) {
        ViewGroup states = a.findViewById(R.id.multiStateView);
        for (int i = 0; i < states.getChildCount(); i++) {
            View v = states.getChildAt(i);
            if (v.getVisibility() != View.VISIBLE) continue;
            if (v.getId() == R.id.ptrFrame) return "content";
            if (v instanceof TextView) return ((TextView) v).getText().toString();
            return "loading";
        }
        return "none";
    }

    /** taps the row's delete and confirms in the dialog */
    static void deleteRow(Activity a, int position) {
        row(a, position).findViewById(R.id.textViewDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.textViewQueren).performClick();
        assertFalse(dialog.isShowing());
    }

    static Intent started(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    static void assertAnswer(Intent i, int type, String product) {
        assertEquals(AnswerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getIntExtra("type", -1));
        assertEquals(product, i.getStringExtra("productID"));
    }

    @Test
    public void collectionsOpenAQuestionDeleteOneAndClearAll() throws Exception {
        api("POST", "User/Collection", "201", "QuestionID=2101");
        api("POST", "User/Collection", "201", "QuestionID=3101");
        api("POST", "User/Collection", "202", "QuestionID=2202");
        MainActivity main = home();
        click(main, R.id.lineShoucang);
        CollectionActivity collections = next(main, CollectionActivity.class);
        waitFor(() -> count(collections) == 2);
        assertEquals("content", state(collections));
        ViewGroup tabs = collections.findViewById(R.id.rela);
        assertEquals(6, tabs.getChildCount());
        assertEquals("英语一", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(text(row(collections, 0), R.id.textViewContent).startsWith("政治单选题："));

        row(collections, 1).findViewById(R.id.textViewContent).performClick();
        Intent question = started(collections);
        assertAnswer(question, 2, "201");
        assertEquals("2101", question.getStringExtra("ID"));
        assertEquals(1, question.getIntExtra("isLook", 0));

        deleteRow(collections, 0);
        waitFor(() -> count(collections) == 1);
        assertTrue(text(row(collections, 0), R.id.textViewContent).startsWith("英语知识运用："));
        assertFalse(api("GET", "User/Collections", "201", null).contains("3101"));

        tabs.getChildAt(3).performClick();
        waitFor(() -> text(row(collections, 0), R.id.textViewContent).startsWith("阅读理解_选择："));
        click(collections, R.id.textViewClean);
        waitFor(() -> state(collections).equals("暂无数据"));
        assertTrue(api("GET", "User/Collections", "202", null).contains("\\\"Total\\\":0"));
        assertTrue(api("GET", "User/Collections", "201", null).contains("\\\"Total\\\":1"));
    }

    @Test
    public void notesOpenTheirQuestionAndAnEditShowsInDetailAndList() throws Exception {
        api("POST", "User/Note", "201", "QuestionID=2201&Content=" + java.net.URLEncoder.encode("先看首尾段", "UTF-8"));
        MainActivity main = home();
        click(main, R.id.lineBiji);
        MyBijiActivity notes = next(main, MyBijiActivity.class);
        waitFor(() -> count(notes) == 1);
        assertEquals("先看首尾段", text(row(notes, 0), R.id.textViewContent));

        row(notes, 0).findViewById(R.id.textViewContent).performClick();
        NotesDeatilActivity detail = next(notes, NotesDeatilActivity.class);
        TextView stem = detail.findViewById(R.id.textViewTigan);
        waitFor(() -> stem.getText().length() > 0);
        assertEquals("What is the main idea of the passage?", stem.getText().toString());
        assertEquals("先看首尾段", ((TextView) detail.findViewById(R.id.textViewContent)).getText().toString());
        click(detail, R.id.lineTigan);
        Intent question = started(detail);
        assertAnswer(question, 2, "201");
        assertEquals("2201", question.getStringExtra("ID"));

        click(detail, R.id.textViewUpdate);
        Intent edit = Shadows.shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddBijiActivity editor = next(detail, AddBijiActivity.class);
        assertEquals(1, edit.getIntExtra("type", 0));
        assertEquals("先看首尾段", ((TextView) editor.findViewById(R.id.textViewContent)).getText().toString());
        type(editor, R.id.textViewContent, "先看题干再读文章");
        click(editor, R.id.textViewTianjia);
        waitFor(editor::isFinishing);
        Shadows.shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());
        assertEquals("先看题干再读文章", ((TextView) detail.findViewById(R.id.textViewContent)).getText().toString());
        waitFor(() -> text(row(notes, 0), R.id.textViewContent).equals("先看题干再读文章"));
        assertTrue(api("GET", "User/Notes", "201", null).contains("先看题干再读文章"));

        deleteRow(notes, 0);
        waitFor(() -> state(notes).equals("暂无数据"));
        assertTrue(api("GET", "User/Notes", "201", null).contains("\\\"TotalCount\\\":0"));
    }

    @Test
    public void problemsShowTheirStateAndTheTeachersReplies() throws Exception {
        api("POST", "User/Problem", "201", "QuestionID=3101&Content=" + java.net.URLEncoder.encode("为什么选A？", "UTF-8"));
        MainActivity main = home();
        click(main, R.id.lineProblem);
        MyWentiActivity problems = next(main, MyWentiActivity.class);
        waitFor(() -> count(problems) == 1);
        assertEquals(6, ((ViewGroup) problems.findViewById(R.id.line)).getChildCount());
        View row = row(problems, 0);
        assertEquals("为什么选A？", text(row, R.id.textViewContent));
        assertEquals("已答复", text(row, R.id.textViewState));
        assertFalse(shown(row.findViewById(R.id.textViewDelete)));

        row.findViewById(R.id.textViewContent).performClick();
        ProblemDetailActivity detail = next(problems, ProblemDetailActivity.class);
        ListView replies = detail.findViewById(R.id.listView);
        waitFor(() -> replies.getAdapter() != null);
        assertEquals("唯物辩证法的实质和核心是", ((TextView) detail.findViewById(R.id.textViewTigan)).getText().toString());
        assertEquals("为什么选A？", ((TextView) detail.findViewById(R.id.textViewContent)).getText().toString());
        assertEquals("已答复", ((TextView) detail.findViewById(R.id.textViewState)).getText().toString());
        assertEquals(1, replies.getAdapter().getCount());
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals("张老师", text(reply, R.id.textViewName));
        assertTrue(text(reply, R.id.textViewContent).startsWith("同学你好"));

        click(detail, R.id.lineTigan);
        Intent question = started(detail);
        assertAnswer(question, 2, "201");
        assertEquals("3101", question.getStringExtra("ID"));
    }

    @Test
    public void pagesLoadOnScrollEndAtTheLastAndFailuresKeepTheRows() throws Exception {
        String[] ids = {"2101", "2102", "2103", "2201", "2202", "2203", "2301", "2302", "2303", "2401", "2402",
                "2403", "2501", "2502", "2503", "2601", "2602", "2603", "3101", "3102", "3103"};
        for (String id : ids) api("POST", "User/Collection", "201", "QuestionID=" + id);
        MainActivity main = home();
        UserInfoAndJiami user = CustomPreferences.getUserInfo();
        UserInfoAndJiami stranger = new Gson().fromJson("{\"UserInfo\":{\"UserID\":\"999\"}}", UserInfoAndJiami.class);

        // a failing first page shows the error view
        CustomPreferences.setUserInfo(stranger);
        click(main, R.id.lineShoucang);
        CollectionActivity collections = next(main, CollectionActivity.class);
        waitFor(() -> !state(collections).equals("loading"));
        assertEquals(collections.getString(R.string.net_error), state(collections));

        // the first page: 20 of 21
        CustomPreferences.setUserInfo(user);
        View tab = ((ViewGroup) collections.findViewById(R.id.rela)).getChildAt(2);
        tab.performClick();
        waitFor(() -> count(collections) == 20);
        assertEquals("content", state(collections));

        // a failing next page keeps the rows and is asked for again on the next scroll
        CustomPreferences.setUserInfo(stranger);
        ShadowToast.reset();
        scrollToEnd(collections);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(20, count(collections));
        assertEquals("content", state(collections));
        CustomPreferences.setUserInfo(user);
        scrollToEnd(collections);
        waitFor(() -> count(collections) == 21);
        assertTrue(text(row(collections, 20), R.id.textViewContent).startsWith("英语知识运用："));

        // 20 in all: the page count asks for a second page, whose empty answer ends the list
        api("DELETE", "User/Collection/2101", "201", null);
        tab.performClick();
        waitFor(() -> count(collections) == 20);
        scrollToEnd(collections);
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(20, count(collections));
        assertEquals("content", state(collections));
    }

    /** scrolls the list to its top, then down to its end, as a finger would */
    static void scrollToEnd(Activity a) {
        row(a, 0);
        rows(a).scrollBy(0, 100000);
    }
}
