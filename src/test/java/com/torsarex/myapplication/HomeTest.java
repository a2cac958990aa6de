/*
 * Covers the subject choice and the home screen for the seed user: the project lists, storing the
 * chosen sub-project, the home screen's panels and nickname, switching sub-project from the title
 * popup after a restart, and the drawer and title icons that start other screens. logIn reuses
 * AccountTest's helpers to reach the subject choice. answer posts practice answers straight to the
 * server, so the home screen's counts and accuracy have data to show.
 */
package com.torsarex.myapplication;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.myapplication.eventbus.EventCenter;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.ui.activity.CollectionActivity;
import com.torsarex.myapplication.ui.activity.CuotiChongzuoActivity;
import com.torsarex.myapplication.ui.activity.KemuXuanzeActivity;
import com.torsarex.myapplication.ui.activity.LoginActivity;
import com.torsarex.myapplication.ui.activity.MainActivity;
import com.torsarex.myapplication.ui.activity.MyActivity;
import com.torsarex.myapplication.ui.activity.MyBijiActivity;
import com.torsarex.myapplication.ui.activity.MyMessageActivity;
import com.torsarex.myapplication.ui.activity.MyWentiActivity;
import com.torsarex.myapplication.ui.activity.PaihangbangActivity;
import com.torsarex.myapplication.ui.activity.SearchActivity;
import com.torsarex.myapplication.ui.activity.ShezhiActivity;
import com.torsarex.myapplication.ui.activity.StudyJiluActivity;
import com.torsarex.myapplication.wdtk.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The subject choice and the home screen. */
public class HomeTest extends LoggedInTest {
    /** logs the seed user in from the app's start; the subject choice it opens */
    private static KemuXuanzeActivity logIn() throws Exception {
        LoginActivity login = AccountTest.openLogin();
        assertTrue(AccountTest.logIn(login, "13800000000", "123456"));
        return next(login, KemuXuanzeActivity.class);
    }

    private static String name(ListView list, int position) {
        // Reads the name from the adapter's model, not from the row view.
        return ((KaoYanProjectInfoModel) list.getAdapter().getItem(position)).getName();
    }

    private static int subjects(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recyclerViewTi);
        // Gives 0 while the grid has no adapter, so waits can poll before the subjects arrive.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void choosingASubjectStoresItAndFillsTheHomeScreen() throws Exception {
        KemuXuanzeActivity choice = logIn();
        ListView english = choice.findViewById(R.id.listViewEnglish);
        waitFor(() -> english.getAdapter() != null);
        assertEquals("数学二", name(choice.findViewById(R.id.listViewshuxue), 1));
        assertEquals("政治理论", name(choice.findViewById(R.id.listViewzhengzhi), 0));
        // The English list holds 2 sub-projects.
        assertEquals(2, english.getAdapter().getCount());

        // The first English entry is 201. Choosing it stores the sub-project and finishes the
        // choice screen.
        english.performItemClick(null, 0, 0);
        assertTrue(choice.isFinishing());
        assertEquals("201", CustomPreferences.getKemu().getID());
        MainActivity main = next(choice, MainActivity.class);
        // The subject count, the countdown and the accuracy fill in independently, so the wait
        // needs all three.
        waitFor(() -> subjects(main) == 7 && text(main, R.id.textViewTime).length() > 0 && text(main, R.id.textViewZhengquelv).length() > 0);
        assertEquals("英语一", text(main, R.id.textViewtitle));
        // The countdown reads as days and hours.
        assertTrue(text(main, R.id.textViewTime).matches("\\d+天\\d+小时"));
        assertEquals("0", text(main, R.id.textViewTianshu));
        RecyclerView grid = main.findViewById(R.id.recyclerViewTi);
        assertEquals("英语知识运用", ((TextView) grid.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals("考生", text(main, R.id.textViewNicheng));

        UserInfoAndJiami user = CustomPreferences.getUserInfo();
        user.getUserInfo().setUserNick("改名考生");
        CustomPreferences.setUserInfo(user);
        // The event makes the open screen re-read the stored user's nickname.
        EventBus.getDefault().post(new EventCenter(EventCenter.EVENTCODE_USETINFO_XIUGAI_CHENGGONG));
        assertEquals("改名考生", text(main, R.id.textViewNicheng));

        // opened with no user stored, the screen keeps the layout's empty name
        CustomPreferences.removeUserInfo();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        assertEquals("", text(again, R.id.textViewNicheng));
    }

    @Test
    public void afterARestartSwitchingTheSubjectReloadsThePanels() throws Exception {
        KemuXuanzeActivity choice = logIn();
        ListView english = choice.findViewById(R.id.listViewEnglish);
        waitFor(() -> english.getAdapter() != null);
        english.performItemClick(null, 0, 0);
        // Three answers in 302, two of them right.
        answer("302", "3101", true);
        answer("302", "3102", false);
        answer("302", "3103", true);

        // the app started again: the stored user and subject pass both choice screens
        LoginActivity login = AccountTest.openLogin();
        // A stored user makes the login screen finish at once, and a stored subject does the same
        // for the choice screen.
        assertTrue(login.isFinishing());
        KemuXuanzeActivity skipped = next(login, KemuXuanzeActivity.class);
        assertTrue(skipped.isFinishing());
        MainActivity main = next(skipped, MainActivity.class);
        // the first subject's summary answers before the switch, so it can't overwrite the second's
        waitFor(() -> subjects(main) == 7 && !text(main, R.id.textViewTishu).equals("做题数"));
        assertEquals("英语一", text(main, R.id.textViewtitle));

        RecyclerView grid = main.findViewById(R.id.recyclerViewTi);
        // The old adapter is kept so the wait can tell when the grid has been reloaded.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        main.findViewById(R.id.textViewtitle).performClick();
        waitFor(() -> grid.getAdapter() != before); // the title reloads the subjects too
        // The title tap opens a popup, and its list is found through the latest popup window.
        ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // The popup lists 6 sub-projects, and the one at 5 is 302.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("政治冲刺", name(list, 5));
        list.performItemClick(null, 5, 5);
        assertEquals("政治冲刺", text(main, R.id.textViewtitle));
        assertEquals("302", CustomPreferences.getKemu().getID());
        // 302 has 4 subjects and the 3 answers posted above.
        waitFor(() -> subjects(main) == 4 && text(main, R.id.textViewTishu).equals("3"));
        assertEquals("1", text(main, R.id.textViewTianshu));
        // 2 right out of 3 is 66.7 %, shown as "66".
        assertEquals("66", text(main, R.id.textViewZhengquelv));
    }

    @Test
    public void theDrawerAndTheTitleIconsOpenTheirScreens() throws Exception {
        KemuXuanzeActivity choice = logIn();
        ListView english = choice.findViewById(R.id.listViewEnglish);
        waitFor(() -> english.getAdapter() != null);
        // The second English entry is 202, the productID the intents carry below.
        english.performItemClick(null, 1, 1);
        MainActivity main = next(choice, MainActivity.class);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.imgCehua).performClick();
        // Lets the drawer's opening animation run for a second of looper time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that Robolectric does not draw ends the slide
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        int[] ids = {R.id.relaGeren, R.id.lineShoucang, R.id.lineJilu, R.id.lineCuoti, R.id.lineBiji,
                R.id.lineProblem, R.id.lineMessage, R.id.lineShezhi, R.id.imgPaiming, R.id.lineSearch2};
        Class<?>[] screens = {MyActivity.class, CollectionActivity.class, StudyJiluActivity.class, CuotiChongzuoActivity.class,
                MyBijiActivity.class, MyWentiActivity.class, MyMessageActivity.class, ShezhiActivity.class,
                PaihangbangActivity.class, SearchActivity.class};
        Intent[] intents = new Intent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // getNextStartedActivity takes the intent out of the queue, so each pass reads only
            // its own tap's intent. ids and screens pair up by index.
            intents[i] = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intents[i].getComponent().getClassName());
        }
        // The collection, ranking and search screens receive 202, and the collection screen also
        // gets the 6 subjects.
        assertEquals("202", intents[1].getStringExtra("productID"));
        assertEquals(6, ((List<?>) intents[1].getSerializableExtra("listAll")).size());
        assertEquals("202", intents[8].getStringExtra("productID"));
        assertEquals("202", intents[9].getStringExtra("productID"));
        // Given that intent, the collection screen stays open.
        assertFalse(Robolectric.buildActivity(CollectionActivity.class, intents[1]).setup().get().isFinishing());
    }

    /** records an answer of the seed user in the given sub-project, as the practice screens do */
    private void answer(String product, String question, boolean correct) throws Exception {
        // The server's reply must carry Status 0 for the answer to count as recorded.
        assertTrue(send("POST", "/question/answer", product, "QuestionID=" + question + "&IsCorrect=" + correct, "1").contains("\"Status\":0"));
    }
}
