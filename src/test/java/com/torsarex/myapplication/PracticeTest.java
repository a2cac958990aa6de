/*
 * Practises subjects opened from the home screen and checks what AnswerActivity does with taps. It
 * covers the verdict per stem, single against multiple choice, the dialog at a group's end and the
 * answer sheet's jump. It also covers the reading settings stored in CustomPreferences,
 * collecting, and the note, question and correction screens reached from the more dialog.
 * Server-side effects are read back through RequestApi requests run by call.
 */
package com.torsarex.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsarex.myapplication.model.ListCollections;
import com.torsarex.myapplication.model.ListNotes;
import com.torsarex.myapplication.model.ListProblems;
import com.torsarex.myapplication.model.ListUserSummaryModel;
import com.torsarex.myapplication.model.QuestionTemplate;
import com.torsarex.myapplication.model.UserSummary;
import com.torsarex.myapplication.ui.activity.AddBijiActivity;
import com.torsarex.myapplication.ui.activity.AnswerActivity;
import com.torsarex.myapplication.ui.activity.ExamCarActivity;
import com.torsarex.myapplication.ui.activity.JiuCuoActivity;
import com.torsarex.myapplication.ui.activity.TiWenActivity;
import com.torsarex.myapplication.ui.view.View_item_ViewPager_ZiLiao;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.wdtk.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Practising a subject of type Questions, as the home screen opens it. */
public class PracticeTest extends AnswerScreens {

    /** the home screen's practice subject, tapped */
    private static AnswerActivity practise(String subject) {
        // 英语一 (201) lists its practice subjects 21 to 26, 政治理论 (301) 31 to 33
        int list = subject.startsWith("3") ? R.id.listViewzhengzhi : R.id.listViewEnglish;
        // The list position is the subject's last digit minus one: "21" gives 21 % 10 - 1 = 0, the
        // first English item; "32" gives 1, the second politics item.
        AnswerActivity a = next(tapSubject(list, Integer.parseInt(subject) % 10 - 1), AnswerActivity.class);
        page(a, 0);
        return a;
    }

    private static UserSummary summary() {
        // Product 201's answer summary, fetched anew on each call so the waits below see fresh
        // totals.
        return AnswerScreens.<ListUserSummaryModel>call(r -> RequestApi.getSummary("201", "", r)).getSummary();
    }

    @Test
    public void answersGiveVerdictsAndReachTheServer() {
        // Subject 21 has three pages. Stem 1 shows "/6", so its group holds six stems.
        AnswerActivity a = practise("21");
        assertEquals(3, views(a).getCount());
        View_item_ViewPager_ZiLiao first = page(a, 0);
        assertTrue(shown(first.findViewById(R.id.webViewZiliao)));

        // A right pick on stem 1 moves the page's inner pager on to stem 2 (item 1).
        View stem1 = stem(first, "1");
        assertEquals("/6", text(stem1, R.id.textViewWeizhi));
        pick(stem1, 0);
        assertEquals(1, first.viewPager.getCurrentItem());
        assertEquals("您答对了！正确答案是:A 。", analysis(stem1));

        pager(a).setCurrentItem(1, false);
        View stem3 = stem(page(a, 1), "3");
        pick(stem3, 0);
        assertEquals("您答错了！正确答案是:B 。", analysis(stem3));

        // Both answers reach the server: 2 answered and 1 right give 0.5. The wrong-question list
        // then holds only 2102, the question behind stem 3.
        waitFor(() -> summary().getQuestionTotal() == 2);
        assertEquals(0.5f, summary().getCorrectPrecent(), 0.001f);
        QuestionTemplate wrong = call(r -> RequestApi.getCuoti("201", "", "1", r));
        assertEquals("2102", wrong.getQuestions().get(0).getQuestionID());
        assertEquals(1, wrong.getQuestions().size());
    }

    @Test
    public void multipleChoiceKeepsEveryPick() {
        // Subject 32 is multiple choice. Three picks stay on page 0, and the verdict lists all of
        // A, B and D.
        AnswerActivity a = practise("32");
        View_item_ViewPager_ZiLiao first = page(a, 0);
        View stem = stem(first, "1");
        pick(stem, 0);
        pick(stem, 1);
        pick(stem, 3);
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals("您答对了！正确答案是:A B D 。", analysis(stem));
    }

    @Test
    public void swipingPastTheLastPageOffersTheNextGroup() {
        // From the last of three pages, a swipe offers the next group in a dialog. Cancelling
        // keeps page 2, and confirming loads the next group.
        AnswerActivity a = practise("31");
        ViewPager pager = pager(a);
        pager.setCurrentItem(2, false);
        idle();
        swipeOn(pager);
        Dialog offer = dialogWith(R.id.textViewOk);
        tap(offer, R.id.textViewXitiQuxiao);
        assertFalse(offer.isShowing());
        assertEquals(2, pager.getCurrentItem());

        swipeOn(pager);
        tap(dialogWith(R.id.textViewOk), R.id.textViewOk);
        // the stand-in holds one group of each subject, so the next one is empty
        MultiStateView state = a.findViewById(R.id.multiStateViewCarPinPai);
        waitFor(() -> shown(find(state, "暂无数据")));
    }

    private static void swipeOn(ViewPager pager) {
        // Dragging by -40 pulls the content left, as toward a next page; idle lets the pager
        // settle and the dialog show.
        pager.beginFakeDrag();
        pager.fakeDragBy(-40);
        pager.endFakeDrag();
        idle();
    }

    @Test
    public void answerSheetJumpsToTheTappedStem() {
        // Stem 1 is answered right and stem 2 wrong, so the sheet shows their tiles as yes and cuo
        // and the untouched stem 6 as no.
        AnswerActivity a = practise("21");
        pick(stem(page(a, 0), "1"), 0);
        pick(stem(page(a, 0), "2"), 0);

        ExamCarActivity sheet = sheet(a);
        assertFalse(shown(sheet.findViewById(R.id.lineButtom)));
        assertEquals(R.drawable.db_exam_yes, res(tile(sheet, "1").getBackground()));
        assertEquals(R.drawable.db_exam_cuo, res(tile(sheet, "2").getBackground()));
        assertEquals(R.drawable.db_exam_no, res(tile(sheet, "6").getBackground()));

        ((View) tile(sheet, "6").getParent()).performClick();
        // Tapping stem 6's tile closes the sheet. Back in the answer screen, it is the second stem
        // of the third page: outer item 2, inner item 1.
        assertTrue(sheet.isFinishing());
        back(a, sheet);
        assertEquals(2, pager(a).getCurrentItem());
        assertEquals(1, page(a, 2).viewPager.getCurrentItem());
    }

    @Test
    public void readingSettingsAreKeptAndApplied() {
        // The night item stores ReadMoshi 1 and recolours the title bar and each stem's
        // background.
        AnswerActivity a = practise("31");
        a.findViewById(R.id.lineShezhi).performClick();
        PopupWindow settings = Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        settings.getContentView().findViewById(R.id.lineyejian).performClick();
        idle();
        assertEquals(1, CustomPreferences.getReadMoshi());
        assertEquals(a.getResources().getColor(R.color.xiti_biaoti), color(a.findViewById(R.id.anser_title)));
        View stem = stem(page(a, 0), "1");
        assertEquals(a.getResources().getColor(R.color.timu_yejian), color((View) find(stem, "唯物辩证法的实质和核心是").getParent()));

        // From size 0, one enlarge reaches 1 and the second is refused with a toast: 1 is the top,
        // shown at 18sp.
        settings.getContentView().findViewById(R.id.linezengda).performClick();
        settings.getContentView().findViewById(R.id.linezengda).performClick();
        idle();
        assertEquals("已是最大了！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CustomPreferences.getReadDaxiao());
        assertEquals(18f, sp(a, stem(page(a, 0), "1")), 0.01f);

        // Three shrinks from 1 reach 0 and -1, and the third is refused: -1 is the bottom, shown
        // at 14sp.
        for (int i = 0; i < 3; i++) settings.getContentView().findViewById(R.id.linejianxiao).performClick();
        idle();
        assertEquals("已是最小了！", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, CustomPreferences.getReadDaxiao());
        assertEquals(14f, sp(a, stem(page(a, 0), "1")), 0.01f);
    }

    private static int color(View v) {
        // The cast holds only for a plain colour background; any other drawable throws here.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static float sp(AnswerActivity a, View stem) {
        TextView title = (TextView) find(stem, "唯物辩证法的实质和核心是");
        // Pixels divided by scaledDensity give sp, e.g. 36 px at a scaledDensity of 2 is 18sp.
        return title.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void collectThenUncollect() {
        // The collect item toggles the label between 收藏 and 取消收藏 and switches the icon. The
        // server's 301 list gains 3101, then drops back to a Total of 0.
        AnswerActivity a = practise("31");
        a.findViewById(R.id.lineShoucang).performClick();
        waitFor(() -> "取消收藏".equals(text(a.findViewById(R.id.line), R.id.textViewCollection)));
        assertEquals(R.drawable.db_yishoucang, res(((ImageView) a.findViewById(R.id.imgCollection)).getDrawable()));
        ListCollections held = call(r -> RequestApi.getCollections("301", "", "1", r));
        assertEquals("3101", held.getCollections().get(0).getQuestionID());

        a.findViewById(R.id.lineShoucang).performClick();
        waitFor(() -> "收藏".equals(text(a.findViewById(R.id.line), R.id.textViewCollection)));
        held = call(r -> RequestApi.getCollections("301", "", "1", r));
        assertEquals(0, held.getTotal());
    }

    @Test
    public void noteQuestionAndCorrectionReachTheServer() {
        // A note added from the more dialog is stored on the server for question 3101 with its
        // text.
        AnswerActivity a = practise("31");

        more(a, R.id.textViewBiji);
        AddBijiActivity note = next(a, AddBijiActivity.class);
        type(note, R.id.textViewContent, "对立统一是核心");
        click(note, R.id.textViewTianjia);
        waitFor(note::isFinishing);
        ListNotes notes = call(r -> RequestApi.getNotes("301", "", "1", r));
        assertEquals("3101", notes.getNotes().get(0).getQuestionID());
        assertEquals("对立统一是核心", notes.getNotes().get(0).getContent());

        // The question and the correction both go through submit, then are checked on the server
        // or by the success toast.
        submit(a, R.id.textViewTiwen, TiWenActivity.class, R.id.editViewContent, "提问内容不能为空！", "为什么不选B？");
        ListProblems asked = call(r -> RequestApi.getProblems("301", "", "1", r));
        assertEquals("为什么不选B？", asked.getProblems().get(0).getContent());

        submit(a, R.id.textViewJiucuo, JiuCuoActivity.class, R.id.textViewContent, "纠错内容不可为空！", "选项D有错别字");
        assertEquals("纠错添加成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * opens the screen behind a "more" item, then submits it empty (refused with emptyMessage),
     * filled while offline (the network message, the button enabled again) and filled online, when
     * it closes
     */
    private static <T extends Activity> void submit(AnswerActivity a, int item, Class<T> screenType, int field,
                                                    String emptyMessage, String text) {
        // After the failed offline submit the button must be enabled again, or the online tap
        // below would do nothing.
        more(a, item);
        T screen = next(a, screenType);
        click(screen, R.id.textViewTijiao);
        assertEquals(emptyMessage, ShadowToast.getTextOfLatestToast());
        type(screen, field, text);
        offline();
        click(screen, R.id.textViewTijiao);
        waitFor(() -> screen.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.textViewTijiao).isEnabled());
        System.setProperty("exambank.base", server.baseUrl());
        click(screen, R.id.textViewTijiao);
        waitFor(screen::isFinishing);
    }

    private static void more(AnswerActivity a, int item) {
        // The item is tapped in the dialog that imgMore opens.
        a.findViewById(R.id.imgMore).performClick();
        tap(dialogWith(item), item);
    }
}
