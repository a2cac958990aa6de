/*
 * Exercises past-paper sittings of sub-project 201 on AnswerActivity: choosing a paper, sitting it
 * with its clock and paged groups, continuing a saved sheet, handing in with scoring, and
 * reviewing a handed-in paper. papers, tapPaper and start walk from the subject choice through the
 * year grid and the paper list to the answering screen. commit and status talk to the server
 * through RequestApi directly, so a test can give a paper a saved or handed-in state before
 * opening any screen. The exam ID "1" goes with the 2024 paper and "2" with the 2023 paper, as the
 * tests pair them.
 */
package com.torsarex.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.torsarex.myapplication.model.ExamAnswerSheetItem;
import com.torsarex.myapplication.model.ExamCar;
import com.torsarex.myapplication.model.ListStudyRecord;
import com.torsarex.myapplication.model.StudyRecord;
import com.torsarex.myapplication.net.RequestEntityBuilder;
import com.torsarex.myapplication.ui.activity.AnswerActivity;
import com.torsarex.myapplication.ui.activity.ExamCarActivity;
import com.torsarex.myapplication.ui.activity.KaoshiNianfenActivity;
import com.torsarex.myapplication.ui.activity.ZhentiLiebiaoActivity;
import com.torsarex.myapplication.ui.view.View_item_ViewPager_ZiLiao;
import com.torsarex.myapplication.wdtk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Past papers of sub-project 201 ("2024": 英语一, 18 questions, 27 stems; "2023": 英语一,
 * 6 questions, 9 stems worth 0.5, 0.5 and then 2 each).
 */
public class ExamTest extends AnswerScreens {

    /** the home screen's subject of type Exams, the year tapped */
    private static ZhentiLiebiaoActivity papers(String year) {
        // 英语一 (201) lists its practice subjects 21 to 26, then its past papers
        KaoshiNianfenActivity years = next(tapSubject(R.id.listViewEnglish, 6), KaoshiNianfenActivity.class);
        // The grid is ready once both years are shown, "2024" and "2023".
        RecyclerView grid = years.findViewById(R.id.recyclerViewTi);
        waitFor(() -> grid.getChildCount() == 2);
        ((View) find(grid, year).getParent()).performClick();
        return next(years, ZhentiLiebiaoActivity.class);
    }

    /** taps the group's paper and waits for the dialog its status brings */
    private static Dialog tapPaper(ZhentiLiebiaoActivity list, int dialogItem) {
        ListView papers = list.findViewById(R.id.listView);
        // Taps the paper in the first row. The dialog that follows depends on the paper's status:
        // start for a new paper, continue for a saved one, and redo for a handed-in one.
        papers.performItemClick(papers.getChildAt(0), 0, 0);
        // dialogWith waits for a dialog holding this item, so tapping a paper whose status brings
        // a different dialog ends in a time-out.
        return dialogWith(dialogItem);
    }

    private static AnswerActivity start(String year) {
        ZhentiLiebiaoActivity list = papers(year);
        // Confirms the start dialog and opens the answering screen.
        tap(tapPaper(list, R.id.textViewStartQueren), R.id.textViewStartQueren);
        AnswerActivity a = next(list, AnswerActivity.class);
        // Waits until the first group has loaded, so callers begin with page 0 in place.
        page(a, 0);
        return a;
    }

    private static ExamAnswerSheetItem item(int qid, int qinx, String... picks) {
        ExamAnswerSheetItem item = new ExamAnswerSheetItem();
        item.setQID(qid);
        item.setQInx(qinx);
        // The list is mutable because it wraps a copy of the picks.
        item.setUIs(new ArrayList<>(Arrays.asList(picks)));
        // An item counts as answered only when it has at least one pick. For example, item(2101,
        // 1) with no picks is sent as unanswered.
        item.setD(picks.length > 0);
        return item;
    }

    /** saves (0) or hands in (1) a sheet through the app's API, 75 seconds in */
    private static void commit(String exam, int status, ExamAnswerSheetItem... items) {
        // The arguments are 75 seconds spent, a score of 0f, and status 0 to save or 1 to hand in.
        // The type witness is needed because the lambda alone does not fix T.
        AnswerScreens.<String>call(r -> RequestApi.commitExam("201", "", exam, Arrays.asList(items), 75, 0f, status, r));
    }

    private static String status(String exam) {
        String data = call(r -> RequestApi.getExamStatu("201", "", exam, r));
        // Pulls the Status string out of the raw JSON reply. For example, {"Status":"1",...}
        // becomes "1". If the pattern does not match, replaceAll returns the whole reply
        // unchanged, and the comparison fails.
        return data.replaceAll(".*\"Status\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void choosingAPaperOffersWhatItsStatusAllows() {
        ZhentiLiebiaoActivity list = papers("2023");
        assertNotNull(find(list.findViewById(R.id.listView), "2023年英语一真题"));
        tap(tapPaper(list, R.id.textViewStartQueren), R.id.textViewStartQueren);
        AnswerActivity a = next(list, AnswerActivity.class);
        View stem1 = stem(page(a, 0), "1");
        assertEquals("2023年英语一真题", text(stem1, R.id.textViewTixing));
        // "/9" is the 2023 paper's stem count.
        assertEquals("/9", text(stem1, R.id.textViewWeizhi));

        // Handing in a single stem is enough to make the 2023 paper handed in.
        commit("2", 1, item(2101, 0, "0"));
        list = papers("2023");
        Dialog end = tapPaper(list, R.id.textViewendChongxiStart);
        // For a handed-in paper, the dialog offers redo but hides the read option.
        assertFalse(shown(end.findViewById(R.id.textViewendRead)));
        tap(end, R.id.textViewendChongxiStart);
        AnswerActivity again = next(list, AnswerActivity.class);
        // Redoing starts the sitting with status "0".
        assertEquals("0", again.getIntent().getStringExtra("examStatus"));
        page(again, 0); // its blank sheet has arrived before the next test begins
    }

    /** the exam clock in seconds */
    private static int clock(AnswerActivity a) {
        String[] t = text(a.findViewById(R.id.lineTime), R.id.textViewTime).split(":");
        // Parses "mm:ss" into seconds. For example, "01:15" gives 75.
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    @Test
    public void sittingKeepsTheSheetLoadsGroupsAndSavesOnLeaving() throws Exception {
        AnswerActivity a = start("2024");
        assertTrue(a.findViewById(R.id.lineTime).isEnabled());
        View_item_ViewPager_ZiLiao first = page(a, 0);
        View stem1 = stem(first, "1");
        // The 2024 paper has 27 stems.
        assertEquals("/27", text(stem1, R.id.textViewWeizhi));
        pick(stem1, 0);
        a.findViewById(R.id.lineBiaoji).performClick();
        // Marking the current question turns the button label into its cancel form.
        assertEquals("取消标记", text(a.findViewById(R.id.line), R.id.textViewBiaoji));

        a.findViewById(R.id.lineTime).performClick();
        Dialog pause = dialogWith(R.id.textViewExamJixu);
        // Tapping the clock pauses it, and the dialog counts what is left: 27 stems minus the one
        // picked leaves 26.
        assertFalse(AnswerActivity.timeIsStart);
        assertEquals("共27道题，还剩26道未做", text(pause.findViewById(R.id.textViewExamJixu).getRootView(), R.id.textViewExamJixuContent));
        tap(pause, R.id.textViewExamJixu);
        assertTrue(AnswerActivity.timeIsStart);
        a.findViewById(R.id.lineTime).performClick();
        // A second pause and resume. If each resume added another running timer, the clock would
        // gain about 6 seconds in the 3 seconds below. The assertion allows at most 4.
        tap(pause, R.id.textViewExamJixu);      // paused and resumed within a second
        // Waits past one tick before reading the baseline.
        Thread.sleep(1100);
        idle();
        int resumed = clock(a);
        Thread.sleep(3000);
        idle();
        assertTrue("one clock ticks", clock(a) - resumed <= 4);

        // The finally block sets the exambank.base property back to the test server's URL, so the
        // retry below reaches the server even if the wait fails.
        offline();
        // Page 15's group has to be fetched, and with the server out of reach the screen shows the
        // network-error view and toast.
        pager(a).setCurrentItem(15, false);
        View error = find(a.findViewById(R.id.multiStateViewCarPinPai), a.getString(R.string.net_error));
        try {
            waitFor(() -> shown(error));
        } finally {
            System.setProperty("exambank.base", server.baseUrl());
        }
        assertEquals(a.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // Leaving page 15 and coming back triggers a new fetch, now that the URL is restored.
        pager(a).setCurrentItem(14, false);
        pager(a).setCurrentItem(15, false);
        View_item_ViewPager_ZiLiao later = page(a, 15);
        assertNotNull(find(stem(later, "25"), "图画作文的主题为“坚持”。以下哪一句最适合作为主题句？"));
        // Loading a later group keeps the same page object at index 0.
        assertSame(first, views(a).getViews().get(0));

        ExamCarActivity sheet = sheet(a);
        assertEquals("2024年英语一真题", text(sheet.findViewById(R.id.lineExamName), R.id.textViewExamName));
        // Tile 1 was picked and tile 3 was not. The mark appears as tile 2's icon.
        assertEquals(R.drawable.db_exam_yes, res(tile(sheet, "1").getBackground()));
        assertEquals(R.drawable.db_exam_no, res(tile(sheet, "3").getBackground()));
        assertTrue(shown(((View) tile(sheet, "2").getParent()).findViewById(R.id.imgItem)));
        assertFalse(shown(((View) tile(sheet, "3").getParent()).findViewById(R.id.imgItem)));
        ((View) tile(sheet, "16").getParent()).performClick();
        back(a, sheet);
        assertEquals(7, pager(a).getCurrentItem());
        assertEquals(1, page(a, 7).viewPager.getCurrentItem());

        a.findViewById(R.id.imgBlack).performClick();
        // Leaving the sitting saves the sheet as status "0".
        tap(dialogWith(R.id.textViewOutExam), R.id.textViewOutExam);
        assertTrue(a.isFinishing());
        // The save reaches the server only after the screen has finished, hence the wait.
        waitFor(() -> "0".equals(status("1")));
        ExamCar saved = call(r -> RequestApi.examCarWriting("201", "", "1", r));
        // The saved sheet keeps stem 1's pick "0", item 1's mark, and item 2 as unanswered.
        assertEquals(Arrays.asList("0"), saved.getSheetItems().get(0).getUIs());
        assertTrue(saved.getSheetItems().get(1).isM());
        assertFalse(saved.getSheetItems().get(2).isD());
    }

    @Test
    public void continuingRestoresPicksAndTime() throws Exception {
        List<ExamAnswerSheetItem> picks = Arrays.asList(item(2101, 0, "0"), item(2101, 1));
        // Builds the same request body the app sends, and checks that an item with a pick goes out
        // with IsD true.
        JSONObject body = new JSONObject(RequestEntityBuilder.commitExam("1", picks, "75", "0", "0"));
        assertTrue(body.getJSONArray("SheetItems").getJSONObject(0).getBoolean("IsD"));
        // Saves the 2024 sheet unfinished at 75 seconds, so tapping the paper offers to continue.
        commit("1", 0, picks.toArray(new ExamAnswerSheetItem[0]));

        ZhentiLiebiaoActivity list = papers("2024");
        tap(tapPaper(list, R.id.textViewJixu), R.id.textViewJixu);
        AnswerActivity a = next(list, AnswerActivity.class);
        View stem1 = stem(page(a, 0), "1");
        // 75 seconds shows as 01:15, and one tick may pass before the text is read.
        assertTrue(text(a.findViewById(R.id.lineTime), R.id.textViewTime).matches("01:1[56]"));
        ListView options = stem1.findViewById(R.id.listView);
        // Option 0 comes back picked and option 1 stays unchecked.
        assertEquals(R.drawable.db_xuanzexiang_dui, res(options.getChildAt(0).findViewById(R.id.imgCheck).getBackground()));
        assertEquals(R.drawable.db_xuanzexiang_no_check, res(options.getChildAt(1).findViewById(R.id.imgCheck).getBackground()));
    }

    @Test
    public void handingInAnnouncesTheUnansweredAndScoresOnlyRightStems() {
        AnswerActivity a = start("2023");
        View_item_ViewPager_ZiLiao first = page(a, 0);
        // The 2023 stems are worth 0.5, 0.5 and then 2 each. These picks score 0 + 0.5 + 2 + 0 =
        // 2.5, and 9 − 4 = 5 stems stay unanswered.
        pick(stem(first, "1"), 1);              // wrong
        pick(stem(first, "2"), 1);              // right, 0.5
        pick(stem(page(a, 1), "3"), 2);         // right, 2
        pager(a).setCurrentItem(4, false);
        pick(stem(page(a, 4), "8"), 0);         // wrong
        pager(a).setCurrentItem(1, false);
        // Page 4 holds stem 8. Moving away and back rebuilds the page, and its pick must survive.
        pager(a).setCurrentItem(4, false);      // back to it: the page is rebuilt with its pick
        idle();

        a.findViewById(R.id.imgBlack).performClick();
        // Handing in goes through a confirm dialog and then an unanswered-count dialog before the
        // score.
        tap(dialogWith(R.id.textViewOkExam), R.id.textViewOkExam);
        Dialog unanswered = dialogWith(R.id.textViewExamWeiwanchengQueren);
        assertEquals("还有5道题目未做完，是否交卷？", text(unanswered.findViewById(R.id.textViewExamWeiwanchengQueren).getRootView(), R.id.textViewExamWeiwanchengTitle));
        tap(unanswered, R.id.textViewExamWeiwanchengQueren);
        Dialog score = dialogWith(R.id.textViewExamOkQueren);
        assertEquals("总成绩：2.5分", text(score.findViewById(R.id.textViewExamOkQueren).getRootView(), R.id.textViewExamOkContent));
        // Handing in stops the clock.
        assertFalse(AnswerActivity.timeIsStart);
        // After hand-in, each stem shows its verdict, here wrong with C as the right answer.
        assertEquals("您答错了!正确答案是:C 。", text(stem(page(a, 4), "8"), R.id.tv_answer));
        // The 2023 paper is now handed in on the server.
        assertEquals("1", status("2"));

        ExamCarActivity sheet = sheet(a);
        // The sheet counts 4 answered and 5 unanswered, and tiles 1 and 2 carry the wrong and
        // right drawables.
        assertEquals("已答 （4)", text(sheet.findViewById(R.id.lineExamStatus), R.id.textViewYes));
        assertEquals("未答 （5)", text(sheet.findViewById(R.id.lineExamStatus), R.id.textViewNo));
        assertEquals(R.drawable.db_exam_cuo, res(tile(sheet, "1").getBackground()));
        assertEquals(R.drawable.db_exam_yes, res(tile(sheet, "2").getBackground()));
    }

    @Test
    public void answerSheetHandInScoresRightStemsOnly() {
        AnswerActivity a = start("2023");
        pick(stem(page(a, 1), "3"), 2);         // right, 2
        pick(stem(page(a, 1), "4"), 0);         // wrong
        ExamCarActivity sheet = sheet(a);
        sheet.findViewById(R.id.textViewCommit).performClick();
        Dialog score = dialogWith(R.id.textViewExamOkQueren);
        // 2.0 comes from stem 3 right (2) plus stem 4 wrong (0).
        assertEquals("总成绩：2.0分", text(score.findViewById(R.id.textViewExamOkQueren).getRootView(), R.id.textViewExamOkContent));
        assertEquals(R.drawable.db_exam_yes, res(tile(sheet, "3").getBackground()));
        assertEquals(R.drawable.db_exam_cuo, res(tile(sheet, "4").getBackground()));
        assertEquals("1", status("2"));

        sheet.findViewById(R.id.imgBack).performClick();
        // Closing the sheet hands its result back. The clock is then hidden and the stems show
        // their verdicts.
        back(a, sheet);
        assertFalse(shown(a.findViewById(R.id.lineTime)));
        assertEquals("您答对了！正确答案是:C 。", text(stem(page(a, 1), "3"), R.id.tv_answer));
    }

    @Test
    public void reviewShowsTheUsersAnswersAndVerdicts() {
        // Hands in the 2023 paper with pick "0" on its first two stems. The right answers are A
        // and B, so one is right and one is wrong.
        commit("2", 1, item(2101, 0, "0"), item(2101, 1, "0"));
        ListStudyRecord records = call(r -> RequestApi.getStudyRecord("201", "", null, r));
        StudyRecord record = records.getRecords().get(0);
        // The first study record is the hand-in just made, of type 2.
        assertEquals(2, record.getType());

        Activity home = home();
        // Opens the answering screen directly with the record's two request IDs.
        AnswerActivity.actionStart(home, "201", record.getRequestID(), record.getRequestID2(), true, "1", 1, "2");
        AnswerActivity a = next(home, AnswerActivity.class);
        View_item_ViewPager_ZiLiao first = page(a, 0);
        // In review the clock is hidden.
        assertFalse(shown(a.findViewById(R.id.lineTime)));
        assertEquals("您答对了！正确答案是:A 。", text(stem(first, "1"), R.id.tv_answer));
        assertEquals("您答错了!正确答案是:B 。", text(stem(first, "2"), R.id.tv_answer));

        ExamCarActivity sheet = sheet(a);
        assertEquals("已答 （2)", text(sheet.findViewById(R.id.lineExamStatus), R.id.textViewYes));
        assertEquals(R.drawable.db_exam_yes, res(tile(sheet, "1").getBackground()));
        assertEquals(R.drawable.db_exam_cuo, res(tile(sheet, "2").getBackground()));
    }
}
