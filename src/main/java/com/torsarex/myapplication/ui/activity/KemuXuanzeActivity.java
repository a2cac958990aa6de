/*
 * Subject picker. If CustomPreferences already holds a chosen subject, it opens MainActivity with
 * that subject's ID and name and finishes. Otherwise it loads the product's project tree and sorts
 * the sub-projects of the projects named 数学, 英语 and 政治 into three lists and a combined listAll.
 * Each list is shown in a NewListView that its header row expands or collapses. Tapping an item
 * saves it to CustomPreferences, opens MainActivity with its ID, name and listAll, and finishes,
 * so on later launches the saved path applies.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.ProductModel;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.KemuAdapter;
import com.torsarex.myapplication.ui.widgets.NewListView;
import com.torsarex.myapplication.wdtk.R;

import java.util.ArrayList;
import java.util.List;

public class KemuXuanzeActivity extends BaseActivity {
    LinearLayout lineEnglish;
    LinearLayout lineShuxue;
    LinearLayout lineZhengzhi;

    NewListView listViewEnglish;
    NewListView listViewshuxue;
    NewListView listViewzhengzhi;

    KemuAdapter englishiAdapter;
    KemuAdapter shuxueAdapter;
    KemuAdapter zhengzhiAdapter;

    /**
     * Each list is the data behind its own adapter, so a click position indexes straight into it.
     */
    List<KaoYanProjectInfoModel> listEnglish;
    List<KaoYanProjectInfoModel> listShuxue;
    List<KaoYanProjectInfoModel> listZhengzhi;


    /**
     * Holds the sub-projects of all three subjects, grouped in the order their parent projects
     * arrive. It is passed to MainActivity on every item tap.
     */
    List<KaoYanProjectInfoModel> listAll;


    public static void actionStart(Context context) {
        Intent i = new Intent(context, KemuXuanzeActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kemu_xuanze;
    }

    @Override
    protected void initViewsAndEvents() {
        KaoYanProjectInfoModel kaoYanProjectInfoModel = CustomPreferences.getKemu();
        if (kaoYanProjectInfoModel != null) {
            // A saved subject is passed with a null list, whereas an item tap passes listAll.
            MainActivity.actionStart(mContext, kaoYanProjectInfoModel.getID(), kaoYanProjectInfoModel.getName(),null);
            finish();
        }
        initView();
        mDialog.showLoadingDialog();
        getProject();
    }

    /**
     * Must run before getProject, because setShuju appends to the lists created here.
     */
    public void initView() {
        initTitleBar("选择科目", getResources().getColor(R.color.text_title), false);
        lineEnglish = $(R.id.lineEnglish, onClickListener);
        lineShuxue = $(R.id.lineShuxue, onClickListener);
        lineZhengzhi = $(R.id.lineZhengzhi, onClickListener);
        listViewEnglish = $(R.id.listViewEnglish);
        listViewshuxue = $(R.id.listViewshuxue);
        listViewzhengzhi = $(R.id.listViewzhengzhi);

        // The lists start empty and setShuju only appends to them, so a second setShuju call would
        // add every entry again.
        listAll = new ArrayList<>();
        listShuxue = new ArrayList<>();
        listEnglish = new ArrayList<>();
        listZhengzhi = new ArrayList<>();
    }


    public void getProject() {
        // Sends the fixed product ID and an empty string. Every callback closes the loading dialog
        // shown in initViewsAndEvents.
        RequestApi.getProject(Changliang.ProductID, "", new RequestApi.ResponseMoldel<ProductModel>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, "网络不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
                mDialog.closeDialog();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mDialog.closeDialog();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ProductModel data) {
                mDialog.closeDialog();
                setShuju(data);
            }
        });
    }

    /**
     * A project is matched by its exact name, and projects with any other name are skipped. Each
     * sub-project goes into its subject's list and into listAll. For example, 数学 with three
     * sub-projects followed by 英语 with two gives listShuxue 3, listEnglish 2, and listAll 5
     * entries with the math ones first.
     */
    public void setShuju(ProductModel data) {
        for (KaoYanProjectInfoModel k : data.getProjects()) {
            if ("数学".equals(k.getName())) {
                for (KaoYanProjectInfoModel k_zi : k.getSubProjects()) {
                    listShuxue.add(k_zi);
                    listAll.add(k_zi);
                }
            } else if ("英语".equals(k.getName())) {
                for (KaoYanProjectInfoModel k_zi : k.getSubProjects()) {
                    listEnglish.add(k_zi);
                    listAll.add(k_zi);
                }

            } else if ("政治".equals(k.getName())) {
                for (KaoYanProjectInfoModel k_zi : k.getSubProjects()) {
                    listZhengzhi.add(k_zi);
                    listAll.add(k_zi);
                }
            }

        }

        // Each subject gets its own adapter over its own list, so the three views can be filled
        // and clicked separately.
        englishiAdapter = new KemuAdapter(listEnglish, mContext);
        shuxueAdapter = new KemuAdapter(listShuxue, mContext);
        zhengzhiAdapter = new KemuAdapter(listZhengzhi, mContext);

        listViewEnglish.setAdapter(englishiAdapter);
        listViewEnglish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved item is what a later launch reads back through
                // CustomPreferences.getKemu to skip this screen.
                CustomPreferences.setKemu(listEnglish.get(position));
                MainActivity.actionStart(mContext, listEnglish.get(position).getID(), listEnglish.get(position).getName(), listAll);
                finish();
            }
        });

        listViewshuxue.setAdapter(shuxueAdapter);
        listViewshuxue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CustomPreferences.setKemu(listShuxue.get(position));
                MainActivity.actionStart(mContext, listShuxue.get(position).getID(), listShuxue.get(position).getName(), listAll);
                finish();
            }
        });

        listViewzhengzhi.setAdapter(zhengzhiAdapter);

        listViewzhengzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomPreferences.setKemu(listZhengzhi.get(position));
                MainActivity.actionStart(mContext, listZhengzhi.get(position).getID(), listZhengzhi.get(position).getName(), listAll);
                finish();
            }
        });
    }


    /**
     * Each header toggles its list: GONE becomes VISIBLE, and any other state becomes GONE.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lineEnglish:
                    if (listViewEnglish.getVisibility() == View.GONE) {
                        listViewEnglish.setVisibility(View.VISIBLE);
                    } else {
                        listViewEnglish.setVisibility(View.GONE);
                    }
                    break;
                case R.id.lineShuxue:
                    if (listViewshuxue.getVisibility() == View.GONE) {
                        listViewshuxue.setVisibility(View.VISIBLE);
                    } else {
                        listViewshuxue.setVisibility(View.GONE);
                    }
                    break;
                case R.id.lineZhengzhi:
                    if (listViewzhengzhi.getVisibility() == View.GONE) {
                        listViewzhengzhi.setVisibility(View.VISIBLE);
                    } else {
                        listViewzhengzhi.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };


}
