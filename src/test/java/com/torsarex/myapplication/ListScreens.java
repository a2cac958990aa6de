package com.torsarex.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.myapplication.ui.activity.AnswerActivity;
import com.torsarex.myapplication.wdtk.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the list screens' tests share: rows and states, and requests as the seed user. */
public abstract class ListScreens extends LoggedInTest {
    /** a request to the stand-in as the seed user in a sub-project; the answer's text */
    String api(String method, String path, String product, String body) throws Exception {
        String answer = send(method, "/" + path, product, body, "1");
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

    /** what the list's state view shows: "content", or the text of the empty or error view */
    static String state(Activity a) {
        return state(a, R.id.multiStateView);
    }

    static String state(Activity a, int id) {
        ViewGroup states = a.findViewById(id);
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

    /** scrolls the list to its top, then down to its end, as a finger would */
    static void scrollToEnd(Activity a) {
        row(a, 0);
        rows(a).scrollBy(0, 100000);
    }
}
