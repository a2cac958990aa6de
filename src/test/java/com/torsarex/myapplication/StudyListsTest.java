/*
 * Tests three list screens reached from the home screen: study records, wrong-question redo and
 * messages. Each test first puts data on the server, either through answer()/exam() requests made
 * as user "1" or through seed data changed by useData. It then logs in with home(), opens the
 * screen, and checks the rows and what each tap starts. Deletes are checked by reading the
 * server's own answer back through api(), which also asserts Status 0.
 */
package com.torsarex.myapplication;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsarex.myapplication.ui.activity.AnswerActivity;
import com.torsarex.myapplication.ui.activity.CuotiChongzuoActivity;
import com.torsarex.myapplication.ui.activity.MainActivity;
import com.torsarex.myapplication.ui.activity.MessageDetailActivity;
import com.torsarex.myapplication.ui.activity.MyMessageActivity;
import com.torsarex.myapplication.ui.activity.StudyJiluActivity;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Study records, wrong-question redo, messages. */
public class StudyListsTest extends ListScreens {
    void answer(String question, boolean correct) throws Exception {
        // A form body, so send() posts it as form data. IsCorrect carries the boolean's text,
        // "true" or "false".
        api("POST", "question/answer", "201", "QuestionID=" + question + "&IsCorrect=" + correct);
    }

    /** saves (0) or hands in (1) exam 2 of 英语一; the report's id when handed in */
    String exam(int status) throws Exception {
        // The body starts with "{", so send() marks it as JSON. AnswerStatus 0 saves the sheet; 1
        // hands it in.
        String answer = api("POST", "User/AnswerSheet", "201",
                "{\"ExamID\":\"2\",\"AnswerStatus\":\"" + status + "\",\"SheetItems\":[],\"ElapsedMinutes\":3}");
        // The report sits as escaped JSON inside a string, so the pattern matches ReportID\":\"
        // followed by digits: ReportID\":\"57 yields 57. If there is no match, replaceAll returns
        // the whole answer unchanged.
        return answer.replaceAll(".*ReportID\\\\\":\\\\\"(\\d+).*", "$1");
    }

    /** taps the first record and the button of the dialog it opens; the started exam screen */
    static Intent examButton(StudyJiluActivity records, int button) {
        waitFor(() -> count(records) > 0);
        // Clears earlier dialogs so that the latest dialog is the one this tap opens.
        ShadowDialog.reset();
        row(records, 0).findViewById(R.id.textViewContent).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.findViewById(button)));
        dialog.findViewById(button).performClick();
        // The button must close the dialog as well as start the exam screen.
        assertFalse(dialog.isShowing());
        Intent exam = started(records);
        assertAnswer(exam, 0, "201");
        assertEquals("2", exam.getStringExtra("ExamID"));
        assertTrue(exam.getBooleanExtra("isExam", false));
        return exam;
    }

    @Test
    public void studyRecordsPageByTheLastOneOpenPracticeAndAreDeletedOneOrAll() throws Exception {
        answer("2201", true);
        // 20 handed-in exams plus the one practice answer make 21 records, one more than the first
        // page shows.
        for (int i = 0; i < 20; i++) exam(1);
        MainActivity main = home("13800000000", "123456");
        click(main, R.id.lineJilu);
        StudyJiluActivity records = next(main, StudyJiluActivity.class);
        waitFor(() -> count(records) == 20);
        assertEquals("2023年英语一真题", text(row(records, 0), R.id.textViewContent));
        assertEquals("", text(row(records, 0), R.id.textViewState));
        // The 21st row only arrives once the list is scrolled to its end, as the next page.
        scrollToEnd(records);
        waitFor(() -> count(records) == 21);
        assertEquals("阅读理解_选择", text(row(records, 20), R.id.textViewContent));

        // The practice record sorts after every exam record and opens practice (type 1) rather
        // than an exam.
        row(records, 20).findViewById(R.id.textViewContent).performClick();
        Intent practice = started(records);
        assertAnswer(practice, 1, "201");
        assertEquals("22", practice.getStringExtra("questiontemplateID"));

        deleteRow(records, 0);
        waitFor(() -> count(records) == 20);
        // Counts the occurrences of the text: "a真题b真题c" splits into 3 pieces, which gives 2.
        assertEquals(19, api("GET", "User/StudyRecords", "201", null).split("真题").length - 1);
        click(records, R.id.textViewClean);
        waitFor(() -> state(records).equals("暂无数据"));
        assertTrue(api("GET", "User/StudyRecords", "201", null).contains("[]"));
    }

    @Test
    public void anExamRecordOffersWhatItsStatusAllows() throws Exception {
        String report = exam(1);
        MainActivity main = home("13800000000", "123456");
        click(main, R.id.lineJilu);
        // Peek leaves the intent queued for next(). The same intent later builds fresh screens,
        // each of which loads the records again from the server.
        Intent screen = Shadows.shadowOf(main).peekNextStartedActivity();
        StudyJiluActivity records = next(main, StudyJiluActivity.class);

        // handed in: view the report, or start again
        Intent view = examButton(records, R.id.textViewendRead);
        // A handed-in exam opens its report for viewing: the report id, isLook 1 and examStatus 2.
        assertEquals(report, view.getStringExtra("ExamID2"));
        assertEquals(1, view.getIntExtra("isLook", 0));
        assertEquals("2", view.getStringExtra("examStatus"));
        StudyJiluActivity again = Robolectric.buildActivity(StudyJiluActivity.class, screen).setup().get();
        assertEquals("0", examButton(again, R.id.textViewendChongxiStart).getStringExtra("examStatus"));

        // saved since: continue, or start again
        exam(0);
        again = Robolectric.buildActivity(StudyJiluActivity.class, screen).setup().get();
        Intent resume = examButton(again, R.id.textViewJixu);
        assertEquals("1", resume.getStringExtra("examStatus"));
        assertEquals(0, resume.getIntExtra("isLook", 1));
        again = Robolectric.buildActivity(StudyJiluActivity.class, screen).setup().get();
        assertEquals("0", examButton(again, R.id.textViewJixuChongxinStart).getStringExtra("examStatus"));
    }

    @Test
    public void wrongQuestionsAreRedoneOneOrAllUntilNoGroupIsLeft() throws Exception {
        answer("2101", false);
        answer("3101", true);
        answer("3102", false);
        MainActivity main = home("13800000000", "123456");
        // Goes offline only after login, so only the wrong-question request fails.
        offline();
        click(main, R.id.lineCuoti);
        CuotiChongzuoActivity wrong = next(main, CuotiChongzuoActivity.class);
        // offline, the first page shows the error view; a tap on the subject loads it again
        waitFor(() -> !state(wrong).equals("loading"));
        assertEquals(wrong.getString(R.string.net_error), state(wrong));
        // Points the app back at this test's server before the retry tap.
        System.setProperty("exambank.base", own.baseUrl());
        ((ViewGroup) wrong.findViewById(R.id.rela)).getChildAt(2).performClick();
        waitFor(() -> count(wrong) == 2);
        assertEquals("资料题", text(row(wrong, 0), R.id.textViewContent));
        assertEquals("实践是检验真理的唯一标准，这是由于", text(row(wrong, 1), R.id.textViewContent));
        assertEquals("2道错题", ((TextView) wrong.findViewById(R.id.textViewNum)).getText().toString());

        // Tapping a single row redoes that one question (type 2), identified by its ID.
        row(wrong, 1).performClick();
        Intent one = started(wrong);
        assertAnswer(one, 2, "201");
        assertEquals("3102", one.getStringExtra("ID"));

        Thread.sleep(1001); // BaseActivity drops a second start of the same screen within a second
        // The all-questions button starts type 3 with the cuoti flag.
        click(wrong, R.id.textViewGo);
        Intent all = started(wrong);
        assertAnswer(all, 3, "201");
        assertTrue(all.getBooleanExtra("cuoti", false));

        // the redo screen: the one group, then "next group" finds none
        AnswerActivity redo = Robolectric.buildActivity(AnswerActivity.class, all).setup().get();
        ViewPager pager = redo.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1, false);
        // A condition that is already true just idles the main looper once, so the page change
        // settles.
        waitFor(() -> true);
        // Dragging past the last page asks for the next group. With none left, the dialog with
        // textViewOk appears, and after it the redo screen shows the empty state.
        pager.beginFakeDrag();
        pager.fakeDragBy(-40);
        pager.endFakeDrag();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewOk).performClick();
        waitFor(() -> state(redo, R.id.multiStateViewCarPinPai).equals("暂无数据"));
    }

    @Test
    public void aMessageIsMarkedReadWhenOpenedAndDeletedOneOrAll() throws Exception {
        String html = "<p style=\"color:#c00\">复习已完成80%，请合理安排复习时间。</p>";
        // A new server whose third message carries HTML, so the test can check that the detail
        // screen loads it verbatim.
        useData(data -> data.getAsJsonArray("Messages").get(2).getAsJsonObject().addProperty("Context", html));
        MainActivity main = home("13800000000", "123456");
        click(main, R.id.lineMessage);
        MyMessageActivity messages = next(main, MyMessageActivity.class);
        waitFor(() -> count(messages) == 3);
        View first = row(messages, 0);
        assertEquals("考前提醒", text(first, R.id.textViewContent));
        // An unread message shows its indicator.
        assertTrue(shown(first.findViewById(R.id.textViewIsRead)));

        first.findViewById(R.id.textViewContent).performClick();
        MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
        assertEquals("考前提醒", ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(TimeUtil.intToGeshi(1756684800), ((TextView) detail.findViewById(R.id.textViewTime)).getText().toString());
        WebView body = detail.findViewById(R.id.webView);
        assertEquals(html, Shadows.shadowOf(body).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", Shadows.shadowOf(body).getLastLoadDataWithBaseURL().mimeType);
        // The indicator is hidden only on the opened row; the next row stays unread. The server
        // answer holds JSON escaped inside a string, hence the escaped quotes.
        waitFor(() -> !shown(row(messages, 0).findViewById(R.id.textViewIsRead)));
        assertTrue(shown(row(messages, 1).findViewById(R.id.textViewIsRead)));
        assertTrue(api("GET", "User/Messages", "100", null).contains("\\\"IsRead\\\":true"));

        // Deleting the second row moves the third message up and removes the deleted one from the
        // server.
        deleteRow(messages, 1);
        waitFor(() -> count(messages) == 2);
        assertEquals("欢迎使用", text(row(messages, 1), R.id.textViewContent));
        assertFalse(api("GET", "User/Messages", "100", null).contains("真题更新"));
        click(messages, R.id.textViewClean);
        waitFor(() -> state(messages).equals("暂无数据"));
        // After the clean button, the server reports no messages left.
        assertTrue(api("GET", "User/Messages", "100", null).contains("\\\"Total\\\":0"));
    }
}
