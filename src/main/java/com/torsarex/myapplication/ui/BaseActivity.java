/*
 * Gives every screen one startup and teardown path: onCreate locks portrait, passes intent extras
 * to getBundleExtras, inflates getContentViewLayoutID and finds the title bar, registers on the
 * default EventBus, then calls initViewsAndEvents. Subclasses fill those hooks and wire views with
 * the $ lookups and initTitleBar overloads. startActivityForResult is gated by canStartActivity,
 * and lifecycle callbacks forward to the toast helper, Umeng analytics and the bus.
 */
package com.torsarex.myapplication.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torsarex.myapplication.eventbus.EventCenter;
import com.torsarex.myapplication.ui.widgets.CustomToast;
import com.torsarex.myapplication.ui.widgets.TitleBarView;
import com.torsarex.myapplication.utils.DialogUtil;
import com.torsarex.myapplication.wdtk.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity基类
 * @className BaseActivity
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so it holds the simple name of whichever subclass ran onCreate last.
     */
    protected static String TAG_LOG = null;

    /**
     * Bound to the main looper, since the activity is built on the main thread, so runnables
     * posted here may update views.
     */
    public Handler mHandler = new Handler();
    protected Context mContext;

    public DialogUtil mDialog;

    public CustomToast mToast;

    int statusBarHeight;
    Rect frame = new Rect();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Found by initBaseView or set by the four-argument initTitleBar; the other overloads need it
     * non-null.
     */
    public TitleBarView mTitleBarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;

        TAG_LOG = getClass().getSimpleName();
        mDialog = new DialogUtil(mContext);
        mToast = new CustomToast(mContext);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Runs before the layout exists, so getBundleExtras must not touch views; with no extras,
        // subclass fields keep their defaults.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            getBundleExtras(bundle);
        }

        // A layout id of 0 skips the title bar lookup, leaving mTitleBarView null.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());

            initBaseView();
        }

        // Registered before initViewsAndEvents so events posted during setup already arrive;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);


        initViewsAndEvents();
    }
    public Context getContext() {
        return mContext;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) super.findViewById(id);
    }

    public <T extends View> T $(int id, View.OnClickListener listener) {
        // findViewById returns null for an id absent from the layout, and setOnClickListener then
        // throws NullPointerException.
        T view = (T) super.findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public <T extends View> T $(View parent, int id,
                                View.OnClickListener listener) {
        T view = (T) parent.findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * 初始化公用的View
     *
     */
    private void initBaseView() {

         mTitleBarView = $(R.id.titlebar);
    }

    protected TitleBarView initTitleBar(TitleBarView titlebarLayout,
                                        String titleStr, int titleColor,
                                        boolean isShowLeft) {

        mTitleBarView = titlebarLayout;
        return initTitleBar(titleStr, titleColor, isShowLeft);
    }


    protected TitleBarView initTitleBar(String titleStr, int titleColor,
                                        boolean isShowLeft) {

        mTitleBarView.setTitleText(titleStr);
        mTitleBarView.setTitleColor(titleColor);
        mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(
                R.dimen.title_height));
        // With isShowLeft true the back control calls finish() directly, bypassing onBackPressed.
        if (!isShowLeft) {
            mTitleBarView.setBackVisibility(View.GONE);
        } else {
            mTitleBarView.setBackVisibility(View.VISIBLE);
            mTitleBarView.setOnBackListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        return mTitleBarView;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Refused launches are dropped silently, with no callback to the caller.
        if (canStartActivity(intent))
            super.startActivityForResult(intent, requestCode);
    }

    long lastStartActivityTime;
    String lastStartActivityName;

    public boolean canStartActivity(Intent intent) {
        // Example: a launch of class X at 5000 ms is accepted; another X at 5600 ms gives timeD
        // 600 and is refused; one at 6100 ms gives 1100, measured from 5000 because refusals don't
        // update the stored time, and is accepted. Intents with no component use the name "", so
        // two of them within a second block each other. A negative timeD, after the clock moves
        // back, is accepted.
        long now = System.currentTimeMillis();
        long timeD = now - lastStartActivityTime;
        String name = "";
        if (intent.getComponent() != null
                && intent.getComponent().getClassName() != null) {
            name = intent.getComponent().getClassName();
        }

        // 短时间内重复启动同一个Activity
        if (timeD >= 0 && timeD <= 1000 && name.equals(lastStartActivityName)) {
            return false;
        }

        lastStartActivityName = name;
        lastStartActivityTime = now;

        return true;
    }


    protected TitleBarView initTitleBar(int titleStrId, int titleColor,
                                        boolean isShowLeft) {
        String titleStr = getString(titleStrId);
        return initTitleBar(titleStr, titleColor, isShowLeft);
    }


    /**
     * set the current Activity contentView layout res id.<br>
     * 设置Activity要显示的视图id.<br>
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 获取 Bundle extra<br>
     * this method will be called before {@link #setContentView(int)} and {@link #initViewsAndEvents()}.
     */
    protected abstract void getBundleExtras(Bundle extras);


    /**
     * init all views and add events.<br>
     * 初始化所有的控件以及事件。
     */
    protected abstract void initViewsAndEvents();


    /* Eventbus处理-开始 */

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // No thread mode is set in @Subscribe, so EventBus calls this on the posting thread,
        // whatever the method name says.
        if (event != null) {
            onEventComming(event);
        }
    }

    /**
     * 处理总线事件<br>
     *
     * @param eventCenter
     */
    protected void onEventComming(EventCenter eventCenter) {
        // Overrides that skip super lose close-all, where every registered screen finishes itself.
        int code = eventCenter.getEventCode();

        switch (code) {
            case EventCenter.EVENTCODE_CLOSE_ALL_ACTIVITY:
                this.finish();
                break;

            default:
                break;
        }
    }


    /* umeng统计 */
    @Override
    protected void onResume() {
        super.onResume();
        mToast.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mToast.onPause();
        MobclickAgent.onPause(mContext);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, which runs whatever the layout id.
        EventBus.getDefault().unregister(this);


        mToast.cancel();
    }



}
