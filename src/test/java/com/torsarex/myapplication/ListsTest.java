/*
 * Drives the collections, notes, problems and messages screens from the seed user's home screen.
 * Each test first seeds the test server with direct API requests, then checks the rows, the
 * screens that taps start and the deletes confirmed in a dialog. It ends by asking the server what
 * it still holds. The paging test swaps the stored user info between the logged-in user and a
 * stranger with user ID 999 to make chosen requests fail, and onePage uses the same swap to show
 * that a list of exactly 20 asks for no second page.
 */
package com.torsarex.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.ui.activity.AddBijiActivity;
import com.torsarex.myapplication.ui.activity.CollectionActivity;
import com.torsarex.myapplication.ui.activity.MainActivity;
import com.torsarex.myapplication.ui.activity.MyMessageActivity;
import com.torsarex.myapplication.ui.activity.MyBijiActivity;
import com.torsarex.myapplication.ui.activity.MyWentiActivity;
import com.torsarex.myapplication.ui.activity.NotesDeatilActivity;
import com.torsarex.myapplication.ui.activity.ProblemDetailActivity;
import com.torsarex.myapplication.wdtk.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My collections, my notes, my problems, and the paging they rest on. */
public class ListsTest extends ListScreens {
    @Test
    public void collectionsOpenAQuestionDeleteOneAndClearAll() throws Exception {
        // Two collections go to product 201 and one to 202, so the 201 list opens with 2 rows and
        // the 202 tab later shows 1.
        api("POST", "User/Collection", "201", "QuestionID=2101");
        api("POST", "User/Collection", "201", "QuestionID=3101");
        api("POST", "User/Collection", "202", "QuestionID=2202");
        MainActivity main = home("13800000000", "123456");
        click(main, R.id.lineShoucang);
        CollectionActivity collections = next(main, CollectionActivity.class);
        // Row 0 is 3101 and row 1 is 2101, as the delete and the started intent below show.
        waitFor(() -> count(collections) == 2);
        assertEquals("content", state(collections));
        ViewGroup tabs = collections.findViewById(R.id.rela);
        // The tab bar holds six children, and the third one is the 英语一 tab that the list opens on.
        assertEquals(6, tabs.getChildCount());
        assertEquals("英语一", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(text(row(collections, 0), R.id.textViewContent).startsWith("政治单选题："));

        // The intent must be read before any other screen starts, since started() takes the next
        // started activity; the question opens as type 2 with isLook 1.
        row(collections, 1).findViewById(R.id.textViewContent).performClick();
        Intent question = started(collections);
        assertAnswer(question, 2, "201");
        assertEquals("2101", question.getStringExtra("ID"));
        assertEquals(1, question.getIntExtra("isLook", 0));

        // Deleting row 0 removes 3101 on the server, and the reloaded list keeps only 2101.
        deleteRow(collections, 0);
        waitFor(() -> count(collections) == 1);
        assertTrue(text(row(collections, 0), R.id.textViewContent).startsWith("英语知识运用："));
        assertFalse(api("GET", "User/Collections", "201", null).contains("3101"));

        // The fourth tab switches the list to the other product, whose single row is 2202.
        tabs.getChildAt(3).performClick();
        waitFor(() -> text(row(collections, 0), R.id.textViewContent).startsWith("阅读理解_选择："));
        // Clean empties only the shown product: 202's Total drops to 0 while 201 keeps 1. The
        // quotes appear escaped because Total sits inside a JSON string within the answer.
        click(collections, R.id.textViewClean);
        waitFor(() -> state(collections).equals("暂无数据"));
        assertTrue(api("GET", "User/Collections", "202", null).contains("\\\"Total\\\":0"));
        assertTrue(api("GET", "User/Collections", "201", null).contains("\\\"Total\\\":1"));
    }

    @Test
    public void notesOpenTheirQuestionAndAnEditShowsInDetailAndList() throws Exception {
        // The note text is URL-encoded because send posts any body not starting with "{" as a
        // form.
        api("POST", "User/Note", "201", "QuestionID=2201&Content=" + java.net.URLEncoder.encode("先看首尾段", "UTF-8"));
        MainActivity main = home("13800000000", "123456");
        click(main, R.id.lineBiji);
        MyBijiActivity notes = next(main, MyBijiActivity.class);
        waitFor(() -> count(notes) == 1);
        assertEquals("先看首尾段", text(row(notes, 0), R.id.textViewContent));

        // offline, the detail says so and still shows the note
        offline();
        row(notes, 0).findViewById(R.id.textViewContent).performClick();
        NotesDeatilActivity away = next(notes, NotesDeatilActivity.class);
        // The detail still opens and shows the note text, while its request for the question fails
        // with the network toast.
        waitFor(() -> notes.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("先看首尾段", text(away, R.id.textViewContent));
        System.setProperty("exambank.base", own.baseUrl());
        Thread.sleep(1001); // BaseActivity drops a second start of the same screen within a second

        // Online again, the detail loads the question's stem from the server.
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
        // The for-result intent is peeked, so it stays queued for next() to start the editor from;
        // it carries type 1 and the current note text.
        Intent edit = Shadows.shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddBijiActivity editor = next(detail, AddBijiActivity.class);
        assertEquals(1, edit.getIntExtra("type", 0));
        assertEquals("先看首尾段", ((TextView) editor.findViewById(R.id.textViewContent)).getText().toString());
        type(editor, R.id.textViewContent, "先看题干再读文章");
        click(editor, R.id.textViewTianjia);
        waitFor(editor::isFinishing);
        // The result is handed to the detail by hand. The detail then shows the new text, the list
        // row follows, and the server holds it.
        Shadows.shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());
        assertEquals("先看题干再读文章", ((TextView) detail.findViewById(R.id.textViewContent)).getText().toString());
        waitFor(() -> text(row(notes, 0), R.id.textViewContent).equals("先看题干再读文章"));
        assertTrue(api("GET", "User/Notes", "201", null).contains("先看题干再读文章"));

        // Deleting the only note leaves the empty view. The notes answer counts with TotalCount,
        // where collections use Total.
        deleteRow(notes, 0);
        waitFor(() -> state(notes).equals("暂无数据"));
        assertTrue(api("GET", "User/Notes", "201", null).contains("\\\"TotalCount\\\":0"));
    }

    @Test
    public void problemsShowTheirStateAndTheTeachersReplies() throws Exception {
        // The server returns this problem as answered (已答复) with one reply, and its row shows no
        // delete.
        api("POST", "User/Problem", "201", "QuestionID=3101&Content=" + java.net.URLEncoder.encode("为什么选A？", "UTF-8"));
        MainActivity main = home("13800000000", "123456");
        click(main, R.id.lineProblem);
        MyWentiActivity problems = next(main, MyWentiActivity.class);
        waitFor(() -> count(problems) == 1);
        // The problems screen's tab bar also holds six children.
        assertEquals(6, ((ViewGroup) problems.findViewById(R.id.line)).getChildCount());
        View row = row(problems, 0);
        assertEquals("为什么选A？", text(row, R.id.textViewContent));
        assertEquals("已答复", text(row, R.id.textViewState));
        assertFalse(shown(row.findViewById(R.id.textViewDelete)));

        row.findViewById(R.id.textViewContent).performClick();
        ProblemDetailActivity detail = next(problems, ProblemDetailActivity.class);
        ListView replies = detail.findViewById(R.id.listView);
        // The adapter is set once the detail has loaded. getView with a null convertView builds
        // the reply row so it can be read without laying the ListView out.
        waitFor(() -> replies.getAdapter() != null);
        assertEquals("唯物辩证法的实质和核心是", ((TextView) detail.findViewById(R.id.textViewTigan)).getText().toString());
        assertEquals("为什么选A？", ((TextView) detail.findViewById(R.id.textViewContent)).getText().toString());
        assertEquals("已答复", ((TextView) detail.findViewById(R.id.textViewState)).getText().toString());
        assertEquals(1, replies.getAdapter().getCount());
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals("张老师", text(reply, R.id.textViewName));
        assertTrue(text(reply, R.id.textViewContent).startsWith("同学你好"));

        // Tapping the stem opens question 3101 of product 201 as type 2.
        click(detail, R.id.lineTigan);
        Intent question = started(detail);
        assertAnswer(question, 2, "201");
        assertEquals("3101", question.getStringExtra("ID"));
    }

    @Test
    public void pagesLoadOnScrollEndAtTheLastAndFailuresKeepTheRows() throws Exception {
        // 21 question IDs, one more than the page size of 20 that the paging test checks.
        String[] ids = {"2101", "2102", "2103", "2201", "2202", "2203", "2301", "2302", "2303", "2401", "2402",
                "2403", "2501", "2502", "2503", "2601", "2602", "2603", "3101", "3102", "3103"};
        // useData restarts the server, so it must come before any seeding. The 17 added messages,
        // together with those the seed data holds, make the 20 rows onePage expects.
        useData(data -> {
            for (int i = 0; i < 17; i++) {
                data.getAsJsonArray("Messages").add(JsonParser.parseString("{UserID:'1',Title:'通知',Context:'',CreateDate:" + i + "}"));
            }
        });
        // Collections get all 21 IDs, while notes and problems get the first 20 (i < 20), exactly
        // one page.
        for (String id : ids) api("POST", "User/Collection", "201", "QuestionID=" + id);
        for (int i = 0; i < 20; i++) {
            api("POST", "User/Note", "201", "QuestionID=" + ids[i] + "&Content=n" + i);
            api("POST", "User/Problem", "201", "QuestionID=" + ids[i] + "&Content=p" + i);
        }
        MainActivity main = home("13800000000", "123456");
        // The logged-in user is kept so it can be restored after each swap to the stranger.
        user = CustomPreferences.getUserInfo();

        // a failing first page shows the error view
        CustomPreferences.setUserInfo(stranger);
        click(main, R.id.lineShoucang);
        CollectionActivity collections = next(main, CollectionActivity.class);
        waitFor(() -> !state(collections).equals("loading"));
        assertEquals(collections.getString(R.string.net_error), state(collections));

        // the first page: 20 of 21
        CustomPreferences.setUserInfo(user);
        // Tapping the 英语一 tab again reloads as the real user; 20 of the 21 collections arrive.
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

        // 20 in all: one page, and no second one is asked for
        api("DELETE", "User/Collection/2101", "201", null);
        tab.performClick();
        onePage(collections);
        click(main, R.id.lineBiji);
        onePage(next(main, MyBijiActivity.class));
        click(main, R.id.lineProblem);
        onePage(next(main, MyWentiActivity.class));
        click(main, R.id.lineMessage);
        onePage(next(main, MyMessageActivity.class));
    }

    /**
     * Set in the paging test from the preferences right after login.
     */
    UserInfoAndJiami user;
    /**
     * User info holding only user ID 999, which the server does not accept for the seed data's
     * requests.
     */
    UserInfoAndJiami stranger = new Gson().fromJson("{\"UserInfo\":{\"UserID\":\"999\"}}", UserInfoAndJiami.class);

    /** a list of 20 shows them all, and scrolling to its end asks for nothing: a failing request would say so */
    void onePage(Activity list) throws Exception {
        // As the stranger, any request the scroll triggers would fail with a toast. The sleep and
        // the empty wait give such a request time to answer before the assert that no toast
        // appeared.
        waitFor(() -> count(list) == 20);
        CustomPreferences.setUserInfo(stranger);
        ShadowToast.reset();
        scrollToEnd(list);
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("content", state(list));
        CustomPreferences.setUserInfo(user);
    }
}
