/*
 * Tests of the settings screen and of the about, feedback, recommended-apps, search and ranking
 * screens, each reached from a signed-in home screen. Where a test needs other server content, it
 * changes it through useData before it acts. ListView rows are checked by building them through
 * row or the adapter directly, and RecyclerView rows through their bound view holders. shows
 * searches a view tree for visible text. Every check of an answer from the server waits through
 * waitFor.
 */
package com.torsarex.myapplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torsarex.myapplication.ui.activity.AboutAsActivity;
import com.torsarex.myapplication.ui.activity.AnswerActivity;
import com.torsarex.myapplication.ui.activity.LoginActivity;
import com.torsarex.myapplication.ui.activity.MainActivity;
import com.torsarex.myapplication.ui.activity.OpinionFeedbackActivity;
import com.torsarex.myapplication.ui.activity.PaihangbangActivity;
import com.torsarex.myapplication.ui.activity.RuanjiantuijianDetailActivity;
import com.torsarex.myapplication.ui.activity.SearchActivity;
import com.torsarex.myapplication.ui.activity.ShezhiActivity;
import com.torsarex.myapplication.ui.activity.TuijianActivity;
import com.torsarex.myapplication.wdtk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, search and ranking, from the home screen. */
public class SettingsTest extends LoggedInTest {
    private static ShezhiActivity settings(MainActivity home) {
        click(home, R.id.lineShezhi);
        return next(home, ShezhiActivity.class);
    }

    /** the text of a row of a ListView's adapter */
    private static String row(ListView list, int position, int id) {
        // getView with a null convertView builds a fresh row, so this works whether or not the
        // list has laid out that position; position counts from 0.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search over the tree. It is true only for a TextView whose text equals the given
     * text exactly and which isShown, so the view and all its ancestors are visible. This is how
     * the empty state of the MultiStateView is found.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void settingsChecksTheVersionAndLogsOut() throws Exception {
        MainActivity home = home("13800000000", "123456");
        ShezhiActivity settings = settings(home);
        // The settings screen shows the app's version, v1.0.
        assertEquals("v1.0", text(settings, R.id.textViewBanben));
        // the server's version is the app's
        click(settings, R.id.relaBanben);
        // While the server reports the app's own version, a check only toasts and opens no dialog.
        waitFor(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the server's version is raised to 1.0.2, the next check opens an update dialog with
        // that version in its title and the server's notes as its message.
        useData(data -> data.getAsJsonObject("VersionInfo").addProperty("Versions", "1.0.2"));
        click(settings, R.id.relaBanben);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 v1.0.2", shadowOf(dialog).getTitle().toString());
        assertEquals("首个版本。", shadowOf(dialog).getMessage().toString());

        // Logging out clears the stored user, finishes both home and settings, and starts a login
        // screen that stays open.
        click(settings, R.id.textViewExit);
        assertNull(CustomPreferences.getUserInfo());
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertFalse(next(settings, LoginActivity.class).isFinishing());
    }

    @Test
    public void aboutUsShowsTheServersTextAndFeedbackNeedsContent() throws Exception {
        ShezhiActivity settings = settings(home("13800000000", "123456"));
        click(settings, R.id.textViewAbout);
        WebView web = next(settings, AboutAsActivity.class).findViewById(R.id.webView);
        // The about page arrives from the server and is loaded through loadDataWithBaseURL, so the
        // test waits for that call and then searches its data.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("考研题库帮助考生练习历年真题"));

        click(settings, R.id.textViewFeedback);
        OpinionFeedbackActivity feedback = next(settings, OpinionFeedbackActivity.class);
        // Empty feedback is refused with a toast and the screen stays open.
        click(feedback, R.id.textViewCommit);
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.editViewContent, "希望增加数学题");
        type(feedback, R.id.editViewContactWay, "13800000000");
        click(feedback, R.id.textViewCommit);
        // With content and a contact filled in, the submit finishes the screen and toasts success.
        waitFor(feedback::isFinishing);
        assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecommendedAppOpensItsPage() throws Exception {
        ShezhiActivity settings = settings(home("13800000000", "123456"));
        click(settings, R.id.textViewTuijian);
        TuijianActivity tuijian = next(settings, TuijianActivity.class);
        ListView list = tuijian.findViewById(R.id.listView);
        // The adapter is set only once the server's list arrives; it holds 2 apps.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        assertEquals("真题日历", row(list, 1, R.id.textViewName));
        assertEquals("每天一道真题，考点一目了然。", row(list, 1, R.id.textViewDescription));

        // Clicking position 1, the second app, opens its detail page on that app's URL.
        list.performItemClick(null, 1, 1);
        WebView web = next(tuijian, RuanjiantuijianDetailActivity.class).findViewById(R.id.webView);
        assertEquals("http://apps.example/calendar", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aChineseKeywordFindsQuestionsPageByPage() throws Exception {
        // 20 more questions holding the keyword, so that the 26 found fill two pages
        useData(data -> {
            // Question 2601 is copied 20 times with IDs 9001 to 9020. With the 6 questions already
            // holding the keyword, 26 are found, which makes a page of 20 and a page of 6.
            JsonArray questions = data.getAsJsonArray("Questions");
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = questions.get(i).getAsJsonObject();
                if (!q.get("QuestionID").getAsString().equals("2601")) continue;
                for (int n = 1; n <= 20; n++) {
                    JsonObject copy = q.deepCopy();
                    copy.addProperty("QuestionID", String.valueOf(9000 + n));
                    questions.add(copy);
                }
                // Only one question is copied; the copies carry new IDs, so later items would not
                // match anyway.
                break;
            }
        });
        MainActivity home = home("13800000000", "123456");
        click(home, R.id.lineSearch2);
        SearchActivity search = next(home, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        type(search, R.id.editTextSearch, "以下哪一句");
        click(search, R.id.textViewSearch);
        // The first search fills the first page of 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // the last row scrolled into view loads the next page
        waitFor(() -> {
            // Scrolling is repeated until the last row comes into view and the second page
            // arrives: 20 + 6 = 26.
            list.scrollBy(0, 1000);
            return list.getAdapter().getItemCount() == 26;
        });

        list.scrollToPosition(0);
        // After scrolling back, the first row's holder exists only once layout has run, so the
        // test waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("给导师写一封邀请信，请其参加学术讲座。以下哪一句最适合作为开头？",
                text(first, R.id.textViewContent));
        first.performClick();
        Intent question = shadowOf(search).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), question.getComponent().getClassName());
        // Tapping the first result opens question 2501 in AnswerActivity with type 2.
        assertEquals("2501", question.getStringExtra("ID"));
        assertEquals(2, question.getIntExtra("type", 0));

        // a question's reference text is HTML: its row shows it rendered, without the tags
        type(search, R.id.editTextSearch, "culture");
        click(search, R.id.textViewSearch);
        // The test waits for both the single result and its bound row before reading the rendered
        // text.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Learning a language is not only about words but also about the culture behind them.",
                text(list.findViewHolderForAdapterPosition(0).itemView, R.id.textViewContent).trim());

        type(search, R.id.editTextSearch, "没有这道题");
        click(search, R.id.textViewSearch);
        // When no question matches, the state view shows "暂无数据" and the list is hidden.
        waitFor(() -> shows(search.findViewById(R.id.multiStateView), "暂无数据"));
        assertFalse(list.isShown());
    }

    @Test
    public void theRankingListsUsersByQuestionsDoneWithMedalsOnTheFirstThree() throws Exception {
        useData(data -> {
            String[][] users = {{"2", "小王"}, {"3", "小李"}, {"4", "小张"}};
            for (String[] u : users) {
                JsonObject user = new JsonObject();
                user.addProperty("UserID", u[0]);
                user.addProperty("UserNick", u[1]);
                data.getAsJsonArray("Users").add(user);
            }
        });
        // Each pair is a user ID and a question ID, sent as the acting user with a correct answer.
        // User 2 answers 3 questions, user 3 answers 2, user 1 answers 1 and user 4 answers none.
        String[][] answers = {{"2", "2101"}, {"2", "2102"}, {"2", "2103"}, {"3", "2101"}, {"3", "2102"}, {"1", "2101"}};
        for (String[] a : answers) {
            assertTrue(send("POST", "/question/answer", "201", "QuestionID=" + a[1] + "&IsCorrect=true", a[0]).contains("\"Status\":0"));
        }
        MainActivity home = home("13800000000", "123456");
        click(home, R.id.imgPaiming);
        ListView list = next(home, PaihangbangActivity.class).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getCount());
        // Rows are ordered by questions done, from most to fewest; "考生" is user 1 with 1 question.
        String[] nicks = {"小王", "小李", "考生", "小张"};
        String[] counts = {"3", "2", "1", "0"};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(nicks[i], ((TextView) row.findViewById(R.id.textViewNicheng)).getText().toString());
            assertEquals(counts[i], ((TextView) row.findViewById(R.id.textViewNumber)).getText().toString());
            // The first three rows show a medal image and hide the rank number; the fourth shows
            // its rank, "4".
            assertEquals(i < 3, row.findViewById(R.id.imgPaihang).getVisibility() == View.VISIBLE);
            assertEquals(i < 3, row.findViewById(R.id.textViewPaihang).getVisibility() == View.GONE);
        }
        assertEquals("4", row(list, 3, R.id.textViewPaihang));
    }
}
