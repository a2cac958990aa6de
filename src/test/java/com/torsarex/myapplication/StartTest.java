/*
 * Launches the activity the manifest names as launcher and checks that it is the guide, with three
 * pages. It taps through the last page, then follows the chain of screens: guide, then
 * StartActivity, then the login screen. Each screen must be finishing once it has started the next
 * one.
 */
package com.torsarex.myapplication;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.torsarex.myapplication.ui.activity.LoginActivity;
import com.torsarex.myapplication.ui.activity.StartActivity;
import com.torsarex.myapplication.ui.activity.YinDaoYeActivity;
import com.torsarex.myapplication.wdtk.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends ServerTest {
    @Test
    public void guidePagesLeadToTheLoginScreen() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof YinDaoYeActivity);
        ViewPager pager = guide.findViewById(R.id.viewPagerYinDaoYe);
        assertEquals(3, pager.getAdapter().getCount());

        // Jumps to the last page without animation. The pager also keeps neighbouring pages as
        // children, so only children with a click listener are tapped.
        pager.setCurrentItem(2, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        assertTrue(guide.isFinishing());

        // next() fails unless the guide's last started activity is StartActivity.
        StartActivity start = next(guide, StartActivity.class);
        assertTrue(start.isFinishing());
        LoginActivity login = next(start, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.editPhoneNum));
        assertNotNull(login.findViewById(R.id.editPassword));
    }
}
