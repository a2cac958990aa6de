/*
 * Home screen for one exam project: it shows that project's subject grid, the exam countdown, the
 * user's study statistics and the profile header inside a side drawer. The project id, name and
 * project list come in through the launch Intent, and the fields holding them are shared by
 * getSubjects, getTimeExam and getSummary. Picking another project in the title popup replaces
 * those fields and runs all three requests again. If no project list was passed, getProject
 * fetches it and fills the popup list when it returns. The avatar and nickname are refreshed from
 * CustomPreferences on restart and when a profile-change event arrives.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.eventbus.EventCenter;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.KaoYanSubjectInfoModel;
import com.torsarex.myapplication.model.ListUserSummaryModel;
import com.torsarex.myapplication.model.ProductModel;
import com.torsarex.myapplication.model.SubjectsModel;
import com.torsarex.myapplication.model.UserInfo;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.model.UserSummary;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.KemuListPopwindowAdapter;
import com.torsarex.myapplication.ui.adapter.SubjectAdapter;
import com.torsarex.myapplication.ui.widgets.roundimage.RoundedImageView;
import com.torsarex.myapplication.utils.ImageLoaderHelper;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also a drawer navigation listener, and onNavigationItemSelected repeats the
 * destinations of the drawer-row clicks handled in onClickListener.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    RecyclerView recyclerViewTi;
    TextView textViewtitle;
    ImageView imgKemuxuanze;
    View viewKemu;
    TextView textViewTime;
    TextView textViewTianshu;
    TextView textViewTishu;
    TextView textViewZhengquelv;
    RoundedImageView imgTouxiang;
    TextView textViewNicheng;
    LinearLayout lineMessage;

    RelativeLayout relaGeren;
    ImageView imgPaiming;
    //侧滑
    DrawerLayout drawer;
    ImageView imgCehua;


    PopupWindow popupWindow;
    ListView listViewKemu;

    SubjectAdapter subjectAdapter;
    KemuListPopwindowAdapter kemuListPopwindowAdapter;
    /**
     * Flat list of sub-projects shown in the popup, in popup order, so a tapped row's position is
     * used directly as an index into it; it may stay null until getProject returns, and it is
     * passed on as-is to the screens opened from here.
     */
    List<KaoYanProjectInfoModel> listAll;

    LinearLayout lineShoucang;
    LinearLayout lineJilu;
    LinearLayout lineCuoti;
    LinearLayout lineBiji;

    LinearLayout lineProblem;
    LinearLayout lineShezhi;


    View view;
    RelativeLayout relaTitle;
    LinearLayout lineSearch2;
    /**
     * Current project id, sent with every request and to every screen opened from here; the popup
     * item click overwrites it together with name.
     */
    String productID;
    String name;

    private static final String TAG = "MainActivity";

    /**
     * The cast needs the list's runtime class to implement Serializable, otherwise a
     * ClassCastException is thrown here; the extra keys must match the ones read in
     * getBundleExtras.
     */
    public static void actionStart(Context context, String productID, String name, List<KaoYanProjectInfoModel> listAll) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("id", productID);
        i.putExtra("name", name);
        i.putExtra("listAll", (Serializable) listAll);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

        productID = extras.getString("id");
        name = extras.getString("name");
        // Stays null when the caller put no "listAll" extra; initView checks for this and then
        // calls getProject.
        listAll = (List<KaoYanProjectInfoModel>) extras.getSerializable("listAll");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }


    @Override
    protected void initViewsAndEvents() {
        if (CustomPreferences.getUserInfo() != null) {
            Log.e("initViewsAndEvents: ", CustomPreferences.getUserInfo().getUserInfo().getUserID());
        }
        // initView must come first, because showInfo and the request callbacks write into the
        // views it looks up.
        initView();
        showInfo();
        getSubjects();
        // This local drawer hides the field of the same name, so the field stays null until a
        // drawer-icon click or back press looks it up again.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getTimeExam();
        getSummary();
    }

    /**
     * Each part of the header is set only when its value is non-null; with no stored user, both
     * views keep their layout defaults.
     */
    private void showInfo() {
        UserInfoAndJiami userInfoAndJiami = CustomPreferences.getUserInfo();
        if (userInfoAndJiami != null) {
            UserInfo userInfo = userInfoAndJiami.getUserInfo();
            if (userInfo.getUserHead() != null) {
                ImageLoaderHelper.displayImageViewPlaceHolderForListener(mContext, userInfo.getUserHead(), imgTouxiang);
            }
            if (userInfo.getUserNick() != null) {
                textViewNicheng.setText(userInfo.getUserNick());
            }
        }
    }

    private void initView() {
        // The include id is looked up twice, on the activity and then inside that view, and the
        // search bar, title, grid and statistics are all found inside the inner view; the drawer
        // rows below are found with $ instead.
        view = findViewById(R.id.include).findViewById(R.id.include);
        lineSearch2 = (LinearLayout) view.findViewById(R.id.lineSearch2);//搜索
        lineSearch2.setOnClickListener(onClickListener);


        relaTitle = (RelativeLayout) view.findViewById(R.id.relaTitle);
        recyclerViewTi = (RecyclerView) view.findViewById(R.id.recyclerViewTi);
        textViewtitle = (TextView) view.findViewById(R.id.textViewtitle);
        textViewtitle.setOnClickListener(onClickListener);
        textViewtitle.setText(name);
        imgKemuxuanze = (ImageView) view.findViewById(R.id.imgKemuxuanze);


        imgCehua = (ImageView) view.findViewById(R.id.imgCehua);
        imgCehua.setOnClickListener(onClickListener);

        imgPaiming = (ImageView) view.findViewById(R.id.imgPaiming);
        imgPaiming.setOnClickListener(onClickListener);


        textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        textViewTianshu = (TextView) view.findViewById(R.id.textViewTianshu);
        textViewTishu = (TextView) view.findViewById(R.id.textViewTishu);
        textViewZhengquelv = (TextView) view.findViewById(R.id.textViewZhengquelv);


        relaGeren = (RelativeLayout) $(R.id.relaGeren, onClickListener);
        imgTouxiang = (RoundedImageView) $(R.id.imageView);
        textViewNicheng = (TextView) $(R.id.textViewNicheng);

        lineShoucang = (LinearLayout) $(R.id.lineShoucang, onClickListener);
        lineJilu = (LinearLayout) $(R.id.lineJilu, onClickListener);
        lineCuoti = (LinearLayout) $(R.id.lineCuoti, onClickListener);
        lineBiji = (LinearLayout) $(R.id.lineBiji, onClickListener);
        lineProblem = (LinearLayout) $(R.id.lineProblem, onClickListener);
        lineMessage = (LinearLayout) $(R.id.lineMessage, onClickListener);
        lineShezhi = (LinearLayout) $(R.id.lineShezhi, onClickListener);


        // The popup content is inflated once and reused every time the popup opens; only the
        // PopupWindow around it is created anew.
        viewKemu = getLayoutInflater().inflate(R.layout.db_layout_kemu_popwindow, null, false);

        viewKemu.setBackgroundColor(Color.WHITE);
        listViewKemu = (ListView) viewKemu.findViewById(R.id.listView);
        if (listAll != null) {
            kemuListPopwindowAdapter = new KemuListPopwindowAdapter(mContext, listAll);
            listViewKemu.setAdapter(kemuListPopwindowAdapter);
        } else {
            getProject();
        }

        // This replaces the white background set a few lines above, so the touming colour is the
        // one shown.
        viewKemu.setBackgroundColor(getResources().getColor(R.color.touming));
        // Touches that reach the popup view itself close the popup; returning false leaves the
        // event unconsumed.
        viewKemu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * A non-null popupWindow means the popup is showing, because dismiss clears the field, so each
     * call either closes it or opens a new one.
     */
    public void kemuCheckPopwindow() {
        if (popupWindow != null) {
            dismiss();
        } else {
            listViewKemu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position indexes listAll, which is also the list the adapter was built
                    // from; the choice is stored through CustomPreferences and the three requests
                    // run again for the new productID.
                    productID = listAll.get(position).getID();
                    name = listAll.get(position).getName();
                    textViewtitle.setText(name);
                    CustomPreferences.removeKemu();
                    CustomPreferences.setKemu(listAll.get(position));
                    dismiss();
                    getSubjects();
                    getTimeExam();
                    getSummary();
                }
            });

            // Full-size and focusable, shown just under the title bar.
            popupWindow = new PopupWindow(viewKemu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setContentView(viewKemu);
            popupWindow.showAsDropDown(relaTitle);
        }
    }

    /**
     * Callers must first check that popupWindow is non-null; this also puts the arrow back to
     * db_xiala, undoing the db_shangla set on a title click.
     */
    public void dismiss() {
        popupWindow.dismiss();
        popupWindow = null;
        imgKemuxuanze.setImageDrawable(getResources().getDrawable(R.drawable.db_xiala));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 科目列表
     */
    private void getSubjects() {
        // Errors only show a toast, so the grid keeps whatever subjects it showed before; the
        // empty string is passed the same way in every request in this class.
        RequestApi.getSubjects(productID, "", new RequestApi.ResponseMoldel<SubjectsModel>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SubjectsModel data) {
                setShuju(data);
            }
        });
    }

    /**
     * 科目
     */

    public void getProject() {
        // The request uses the constant Changliang.ProductID rather than the current productID
        // field.
        RequestApi.getProject(Changliang.ProductID, "", new RequestApi.ResponseMoldel<ProductModel>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ProductModel data) {
                // Only sub-projects are kept: two projects with 3 and 2 sub-projects give 5
                // entries, and the top-level projects are not added.
                listAll = new ArrayList<>();
                for (KaoYanProjectInfoModel k : data.getProjects()) {
                    for (KaoYanProjectInfoModel k_zi : k.getSubProjects()) {
                        listAll.add(k_zi);
                    }
                }

                kemuListPopwindowAdapter = new KemuListPopwindowAdapter(mContext, listAll);
                listViewKemu.setAdapter(kemuListPopwindowAdapter);
            }
        });
    }

    public void getTimeExam() {
        // Milliseconds divided by 1000 give whole seconds as a decimal string, for example 12345
        // ms becomes "12".
        String now = (new Date().getTime() / 1000 + "");
        RequestApi.getTimeExam(productID, "", now, new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // A body that is not JSON or has no ExamDate throws JSONException, which is
                    // only printed, and textViewTime keeps its old text.
                    JSONObject jsonObject = new JSONObject(data);
                    long time = jsonObject.getLong("ExamDate");
                    String chaju = TimeUtil.getShijiancha(time);
                    textViewTime.setText(chaju);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getSummary() {
        RequestApi.getSummary(productID, "", new RequestApi.ResponseMoldel<ListUserSummaryModel>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ListUserSummaryModel data) {
                // With no summary object in the response, the three statistics keep their previous
                // text.
                if (data.getSummary() != null) {
                    UserSummary userSummary = data.getSummary();
                    textViewTianshu.setText(userSummary.getDatesCount() + "");
                    textViewTishu.setText(userSummary.getQuestionTotal() + "");
                    // The correct rate is scaled to a percent and cut by the int cast, so 0.876
                    // becomes 87.6 and then 87.
                    textViewZhengquelv.setText((int) (userSummary.getCorrectPrecent() * 100) + "");
                }
            }
        });
    }

    /**
     * A new adapter and a two-column grid are set on every call, replacing the previous subjects
     * entirely.
     */
    private void setShuju(SubjectsModel data) {
        subjectAdapter = new SubjectAdapter(mContext, data.getSubjects());
        subjectAdapter.setMyOnClickListener(myOnClickListener);
        recyclerViewTi.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerViewTi.setAdapter(subjectAdapter);
    }

    /**
     * The screen opened depends on the subject type string: "Questions" opens AnswerActivity for
     * that subject, "Exams" opens the year list for the project, and any other type does nothing.
     */
    SubjectAdapter.MyOnClickListener myOnClickListener = new SubjectAdapter.MyOnClickListener() {
        @Override
        public void setOnClickListener(KaoYanSubjectInfoModel kaoYanSubjectInfoModel) {
            if ("Questions".equals(kaoYanSubjectInfoModel.getSubjectType())) {
                AnswerActivity.actionStart(mContext, productID, kaoYanSubjectInfoModel.getID(), "0", 0);
            } else if ("Exams".equals(kaoYanSubjectInfoModel.getSubjectType())) {
                KaoshiNianfenActivity.actionStart(mContext, productID);
            }

        }
    };


    /**
     * One handler serves the header, the drawer rows and the title bar, chosen by view id; listAll
     * may still be null here if getProject has not returned.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.relaGeren://个人
                    MyActivity.actionStart(mContext);
                    break;

                case R.id.lineShoucang://收藏
                    CollectionActivity.actionStart(mContext, productID, listAll);
                    break;

                case R.id.lineJilu://学习记录
                    StudyJiluActivity.actionStart(mContext, productID, listAll);
                    break;
                case R.id.lineCuoti://错题重做
                    CuotiChongzuoActivity.actionStart(mContext, productID, listAll);
                    break;
                case R.id.lineBiji://我的笔记
                    MyBijiActivity.actionStart(mContext, productID, listAll);

                    break;
                case R.id.lineProblem://我的问题
                    MyWentiActivity.actionStart(mContext, productID, listAll);

                    break;
                case R.id.lineMessage://消息中心
                    MyMessageActivity.actionStart(mContext, productID, listAll);

                    break;
                case R.id.lineShezhi://设置
                    ShezhiActivity.actionStart(mContext);
                    break;
                case R.id.lineSearch2:
                    SearchActivity.actionStart(mContext, productID);
                    break;

                case R.id.imgCehua:
                    // The drawer is looked up on every click, and a missing drawer is only logged.
                    drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

                    if (drawer == null) {
                        Log.e(TAG, "我特么的有为null了");
                    } else {
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        } else {
                            drawer.openDrawer(GravityCompat.START);
                        }
                    }
                    break;
                case R.id.textViewtitle:
                    // The arrow is set to db_shangla before toggling; if the popup was open,
                    // dismiss sets it straight back to db_xiala, and the subjects are fetched
                    // again on every title click either way.
                    imgKemuxuanze.setImageDrawable(getResources().getDrawable(R.drawable.db_shangla));
                    kemuCheckPopwindow();
                    getSubjects();

                    break;

                case R.id.imgPaiming:
                    PaihangbangActivity.actionStart(mContext, productID);

                    break;

            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // The stored user is read again each time the activity comes back to the front, so a new
        // avatar URL saved elsewhere is picked up.
        UserInfo userInfo = CustomPreferences.getUserInfo().getUserInfo();
        ImageLoader.getInstance().loadImage(userInfo.getUserHead(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("test1", "onLoadingStarted: ");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("test1", "onLoadingFailed: ");
            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                Log.e("test1", "onLoadingComplete: ");
                // The bitmap is posted to the UI thread so the ImageView is only touched on the
                // main thread, whatever thread delivers the callback.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgTouxiang.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.e("test1", "onLoadingCancelled: ");
            }
        });
    }

    @Override
    public void onBackPressed() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_shoucang) {
            CollectionActivity.actionStart(mContext, productID, listAll);
        } else if (id == R.id.nav_studyjilu) {
            StudyJiluActivity.actionStart(mContext, productID, listAll);
        } else if (id == R.id.nav_cuotichongzuo) {
            CuotiChongzuoActivity.actionStart(mContext, productID, listAll);

        } else if (id == R.id.nav_mybiji) {
            MyBijiActivity.actionStart(mContext, productID, listAll);

        } else if (id == R.id.nav_mywenti) {
            MyWentiActivity.actionStart(mContext, productID, listAll);

        } else if (id == R.id.nav_mymessage) {
            MyMessageActivity.actionStart(mContext, productID, listAll);

        } else if (id == R.id.nav_shezhi) {
            ShezhiActivity.actionStart(mContext);

        }

        // The drawer is closed after any item, including ids not matched above, and returning true
        // marks the selection as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Same loading steps as onRestart; it is called when the avatar-changed event arrives.
     */
    public void updateHead() {
        UserInfo userInfo = CustomPreferences.getUserInfo().getUserInfo();
        ImageLoader.getInstance().loadImage(userInfo.getUserHead(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("test1", "onLoadingStarted: ");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("test1", "onLoadingFailed: ");
            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                Log.e("test1", "onLoadingComplete: ");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgTouxiang.setImageBitmap(bitmap);
                        Log.e("test", "run: ");
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.e("test1", "onLoadingCancelled: ");
            }
        });
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // After the base handling, the nickname event sets the nickname text only when the stored
        // user has a mobile number, and the avatar event reloads the image; other event codes are
        // ignored here.
        super.onEventComming(eventCenter);
        switch (eventCenter.getEventCode()) {
            case EventCenter.EVENTCODE_USETINFO_XIUGAI_CHENGGONG:
                if (CustomPreferences.getUserInfo() != null && CustomPreferences.getUserInfo().getUserInfo() != null) {
                    UserInfo userInfo = CustomPreferences.getUserInfo().getUserInfo();
                    if (userInfo.getMobile() != null) {
                        textViewNicheng.setText(userInfo.getUserNick()); //个人中心改了名字，主页一块改
                    }
                }
                break;
            case EventCenter.EVENTCODE_HEADIMG_XIUGAI_CHENGGONG:
                updateHead();
                break;
            default:
                break;
        }
    }


}
