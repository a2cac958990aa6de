/*
 * Shows the signed-in user's profile from CustomPreferences and lets the user change the nickname,
 * the province, the avatar and the phone and password (the last two through other activities).
 * initViewsAndEvents runs initView, setShuju and getBaokaodi in that order. The province list
 * arrives asynchronously into listProvinceInfo and shengs, which the province wheel and its OK
 * button read later. An avatar goes from the camera or the photo picker, through onActivityResult
 * and resizeImage's crop, into saveImage, which writes and compresses a local file, and then to
 * commitHeader, which uploads it. saveUserInfo sends the nickname and the chosen province id, then
 * rewrites the stored user and posts an EventBus event.
 */
package com.torsarex.myapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.AppConstants;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.eventbus.EventCenter;
import com.torsarex.myapplication.model.ListProvinceInfo;
import com.torsarex.myapplication.model.ProvinceInfo;
import com.torsarex.myapplication.model.Results;
import com.torsarex.myapplication.model.UserInfo;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.widgets.roundimage.RoundedImageView;
import com.torsarex.myapplication.ui.widgets.wheel.OnWheelChangedListener;
import com.torsarex.myapplication.ui.widgets.wheel.WheelView;
import com.torsarex.myapplication.ui.widgets.wheel.adapters.ArrayWheelAdapter;
import com.torsarex.myapplication.utils.CompressImageUtil;
import com.torsarex.myapplication.utils.ImageUtils;
import com.torsarex.myapplication.wdtk.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.github.wangeason.multiphotopicker.utils.PhotoPickerIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的
 */
public class MyActivity extends BaseActivity {
    /**
     * Row views bound in initView; those registered with onClickListener are handled by the cases
     * of its single switch.
     */
    RelativeLayout relaTouxiang;
    RelativeLayout relaNicheng;
    RelativeLayout relaPhone;
    RelativeLayout relaupdatePassword;
    RelativeLayout relaBaokaodi;
    TextView textViewSave;
    EditText editViewNicheng;
    TextView textViewBanben;
    TextView textViewPhone;
    /**
     * Round avatar view, filled from the stored URL in setShuju and from the freshly downloaded
     * bitmap after an upload succeeds.
     */
    RoundedImageView img;


    /*设置拍照片*/
    LayoutInflater layoutInflater;

    /**
     * The three request codes let onActivityResult tell apart the camera (200), the photo picker
     * (201) and the crop step (202).
     */
    private static final int CAMERA_REQUEST_CODE = 200;
    private static final int IMAGE_REQUEST_CODE = 201;
    private static final int RESIZE_REQUEST_CODE = 202;
    /**
     * The camera writes to this name, and onActivityResult rebuilds the same Uri through
     * getImageUri to crop it, so both uses must agree.
     */
    private static final String IMAGE_FILE_NAME = "userheader.jpg";
    /**
     * Shared by showDialog and showDialog2, so each call overwrites these with the window of the
     * dialog it just showed.
     */
    WindowManager.LayoutParams layoutParams;
    Window window;
    TextView textViewePaizhao;
    TextView textVieweXiangce;
    TextView textVieweQuxiao;
    /**
     * Inflated once in initView with no parent and reused each time the photo sheet opens.
     */
    View view_zhaopian;

    /*设置昵称*/
    LayoutInflater layoutInflater2;
    View view_nicheng;
    TextView textViewQuxiao;
    TextView textViewOk;
    EditText editViewContent;

    /*设置住址所在地*/
    View view_address;

    /*设置报考地*/
    View view_baokaodi;
    TextView textViewOkAddress;
    TextView textViewQuxiaoAddress;
    WheelView wheelView;
    TextView textViewBaokaodiQuxiao;
    TextView textViewBaokaodiOk;
    /**
     * Looked up from view_baokaodi on every click of the province row; the OK case reads its
     * current item as an index into the provinces list.
     */
    WheelView id_province;
    WheelView id_city;
    /**
     * One dialog is shared by the photo sheet and the province picker, because showDialog swaps in
     * new content each time, so every cancel and OK button dismisses this same instance.
     */
    AlertDialog alertDialog;
    /**
     * Unlike alertDialog, a new instance is built on every showDialog2 call.
     */
    AlertDialog alertDialog2;

    /*初始化图片功能*/
    ImageUtils imageUtils;

    /**
     * Path of the compressed cropped avatar; an empty string means nothing was saved, and no
     * upload is started.
     */
    String headFilePath = "";


    OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };
    /**
     * Null until getBaokaodi's success callback runs; its provinces list and shengs share indexes,
     * so wheel position i maps to province i.
     */
    ListProvinceInfo listProvinceInfo;
    /**
     * Province names for the wheel; holds a single empty string when the response carried no
     * provinces.
     */
    String[] shengs;
    String[] shis;
    /**
     * Stays null until a province is confirmed in the picker. saveUserInfo fills the id from the
     * stored user when it is still null, and baokaodi_sheng staying null tells the save callback
     * that nothing was picked.
     */
    String baokaodiid_sheng;
    String baokaodi_sheng;
    String baokaodiid_shi;
    String baokaodi_shi;

    /**
     * Starts this activity from any Context; no extras are passed, which matches the empty
     * getBundleExtras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my;
    }

    /**
     * initView must run first because setShuju writes into the views it binds; getBaokaodi only
     * starts a request, so the province list may still be empty when the screen first shows.
     */
    @Override
    protected void initViewsAndEvents() {
        initView();
        setShuju();
        getBaokaodi();
    }

    private void initView() {
        // Registers onClickListener only for the rows and dialog buttons whose ids appear as cases
        // in its switch.
        initTitleBar("我的", getResources().getColor(R.color.baise), true);
        relaTouxiang = $(R.id.relaTouxiang, onClickListener);
        relaNicheng = $(R.id.relaNicheng);
        relaPhone = $(R.id.relaPhone, onClickListener);
        relaupdatePassword = $(R.id.relaupdatePassword, onClickListener);
        relaBaokaodi = $(R.id.relaBaokaodi, onClickListener);
        textViewSave = $(R.id.textViewSave, onClickListener);
        editViewNicheng = $(R.id.editViewNicheng);
        // Moves the caret to the end whenever the nickname field gains focus, e.g. a stored
        // nickname of three characters puts it at position 3.
        editViewNicheng.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editViewNicheng.setSelection(editViewNicheng.getText().length());
                }
            }
        });
        textViewBanben = $(R.id.textViewBanben);
        textViewPhone = $(R.id.textViewPhone);
        img=$(R.id.img);


        /*设置上传照片*/
        layoutInflater = LayoutInflater.from(this);
        // Dialog contents are inflated without a parent and stay detached until showDialog sets
        // one of them as the dialog's content.
        view_zhaopian = layoutInflater.inflate(R.layout.db_layout_alertdialog_zhaopian, null);
        textViewePaizhao = (TextView) view_zhaopian.findViewById(R.id.textViewePaizhao);
        textViewePaizhao.setOnClickListener(onClickListener);
        textVieweXiangce = (TextView) view_zhaopian.findViewById(R.id.textVieweXiangce);
        textVieweXiangce.setOnClickListener(onClickListener);
        textVieweQuxiao = (TextView) view_zhaopian.findViewById(R.id.textVieweQuxiao);
        textVieweQuxiao.setOnClickListener(onClickListener);
        view_zhaopian.setBackgroundColor(getResources().getColor(R.color.baise));

        /*设置昵称*/
        view_nicheng = layoutInflater.inflate(R.layout.db_layout_alertdialog_nicheng, null);
        textViewQuxiao = (TextView) view_nicheng.findViewById(R.id.textViewQuxiao);
        textViewQuxiao.setOnClickListener(onClickListener);
        textViewOk = (TextView) view_nicheng.findViewById(R.id.textViewOk);
        textViewOk.setOnClickListener(onClickListener);
        editViewContent = (EditText) view_nicheng.findViewById(R.id.editViewContent);

        /*设置住址所在地*/
        view_address = layoutInflater.inflate(R.layout.db_layout_alertdialog_address, null);
        textViewQuxiaoAddress = (TextView) view_address.findViewById(R.id.textViewQuxiaoAddress);
        textViewQuxiaoAddress.setOnClickListener(onClickListener);
        textViewOkAddress = (TextView) view_address.findViewById(R.id.textViewOkAddress);
        textViewOkAddress.setOnClickListener(onClickListener);
        wheelView = (WheelView) view_address.findViewById(R.id.wheelView);

        /*设置报考地*/
        view_baokaodi = layoutInflater.inflate(R.layout.layout_baokaodi, null);
        textViewBaokaodiOk = (TextView) view_baokaodi.findViewById(R.id.textViewBaokaodiOk);
        textViewBaokaodiOk.setOnClickListener(onClickListener);
        textViewBaokaodiQuxiao = (TextView) view_baokaodi.findViewById(R.id.textViewBaokaodiQuxiao);
        textViewBaokaodiQuxiao.setOnClickListener(onClickListener);

        // Created here but first shown by showDialog; the style controls how the shared dialog is
        // drawn.
        alertDialog = new AlertDialog.Builder(this, R.style.alertdialog_style_wrap_content).create();
        /*初始化图片工具*/
        imageUtils = new ImageUtils(this);
    }




    /**
     * Builds a fresh top-aligned dialog the width of the screen around the given view.
     * setContentView is called after show() so that the layout AlertDialog installs when first
     * shown does not replace the custom view.
     */
    public void showDialog2(View view) {


        alertDialog2 = new AlertDialog.Builder(this).create();
        alertDialog2.setCanceledOnTouchOutside(true);
        alertDialog2.show();
        window = alertDialog2.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP);
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        layoutParams.width = d.getWidth(); //设置dialog宽度为屏幕的宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog2.setContentView(view, layoutParams);
        // AlertDialog sets this flag when it has no input field of its own; clearing it lets an
        // EditText inside the custom view bring up the soft keyboard.
        alertDialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
    /**
     * Copies the stored user into the views, changing each one only when its value is non-null. A
     * null or blank province name shows the placeholder text instead, so that row is never left
     * empty.
     */
    public void setShuju() {
        if (CustomPreferences.getUserInfo() != null && CustomPreferences.getUserInfo().getUserInfo() != null) {
            UserInfo userInfo = CustomPreferences.getUserInfo().getUserInfo();
            if (userInfo.getUserNick() != null) {
                editViewNicheng.setText(userInfo.getUserNick());
            }
            if (userInfo.getProvinceName() != null && !"".equals(userInfo.getProvinceName())) {
                textViewBanben.setText(userInfo.getProvinceName());
            } else {
                textViewBanben.setText("请选择");
            }
            if (userInfo.getMobile() != null) {
                textViewPhone.setText(userInfo.getMobile());
            }
            if (userInfo.getUserHead() != null) {
                ImageLoader.getInstance().displayImage(userInfo.getUserHead(), img);
            }
        }
    }

    /**
     * One handler serves the profile rows and the buttons inside the inflated dialog views,
     * dispatching on the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewSave:
                    saveUserInfo();
                    break;
                case R.id.relaTouxiang:
                    showDialog(view_zhaopian);
                    break;
                case R.id.relaBaokaodi:
                    id_province = (WheelView) view_baokaodi.findViewById(R.id.id_province);
                    // The adapter is set only once provinces have loaded; before that the wheel
                    // keeps whatever adapter it had, which is none on the first open.
                    if (listProvinceInfo != null && listProvinceInfo.getProvinces() != null && listProvinceInfo.getProvinces().size() != 0) {
                        id_province.setViewAdapter(new ArrayWheelAdapter<String>(MyActivity.this, shengs));
                    }
                    id_province.addChangingListener(onWheelChangedListener);
                    id_province.setVisibleItems(8);
                    showDialog(view_baokaodi);
                    break;
                case R.id.relaPhone:
                    BangdingShoujiActivity.actionStart(mContext);
                    break;
                case R.id.relaupdatePassword:
                    UpdatePasswordActivity.actionStart(mContext);
                    break;
                case R.id.textViewQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewePaizhao:
                    alertDialog.dismiss();
                    // The camera is told to write the full image to the file at getImageUri
                    // (EXTRA_OUTPUT), so onActivityResult crops that file instead of reading a
                    // bitmap from the result intent.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri(IMAGE_FILE_NAME));
                        intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    } else {
                        Toast.makeText(mContext, "请插入sd卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.textVieweXiangce:
                    alertDialog.dismiss();
                    // Single choice of one photo with a camera tile; the chosen path comes back in
                    // the "SELECTED_PHOTOS" string list read in onActivityResult.
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setPhotoCount(1);
                    intent.setMultiChoose(false);
                    intent.setShowCamera(true);
                    startActivityForResult(intent, IMAGE_REQUEST_CODE);
                    break;
                case R.id.textVieweQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewBaokaodiQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewBaokaodiOk:

                    // 省份列表尚未加载或为空时不做选择
                    if (listProvinceInfo != null && listProvinceInfo.getProvinces() != null
                            && id_province.getCurrentItem() < listProvinceInfo.getProvinces().size()
                            && listProvinceInfo.getProvinces().get(id_province.getCurrentItem()) != null) {
                        // Only the id, the name and the row label change here; nothing reaches the
                        // server until the save button calls saveUserInfo.
                        ProvinceInfo provinceInfo = listProvinceInfo.getProvinces().get(id_province.getCurrentItem());
                        baokaodiid_sheng = provinceInfo.getID();
                        baokaodi_sheng = provinceInfo.getName();
                        textViewBanben.setText(baokaodi_sheng);
                    }

                    // Dismisses whether or not a province was taken, so a tap while the list is
                    // still loading just closes the picker.
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Creates the app file directory when it is missing and returns a file Uri; the same name
     * always maps to the same file, so each capture overwrites the previous one.
     */
    public static Uri getImageUri(String imgfilename) {
        File fileDir = new File(AppConstants.getFileDir());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return Uri.fromFile(new File(AppConstants.getFileDir(), imgfilename));
    }

    //调用系统截图
    public void resizeImage(Uri uri) {
        // Asks a crop activity for a square (aspect 1:1) crop of 150 by 150 pixels; return-data
        // asks for the bitmap inside the result's "data" extra, which saveImage reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 输出是X方向的比例
        intent.putExtra("aspectY", 1);// 输出是Y方向的比例
        intent.putExtra("outputX", 150); // 输出X方向的像素
        intent.putExtra("outputY", 150);// 输出Y方向的像素
        intent.putExtra("return-data", true); // Return data
        startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and picker results both lead to resizeImage, and only the crop result leads to
        // saving and uploading the avatar.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // A cancelled capture leaves the avatar unchanged and starts no crop.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    resizeImage(getImageUri(IMAGE_FILE_NAME));
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
                break;
            // resultCode 1 closes this activity, then control falls into the picker branch, which
            // does nothing more because 1 is not RESULT_OK (-1).
            case 1229:
                if (resultCode == 1) {
                    finish();
                }
                // fall through
            case IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Only the first path is used; the picker was limited to one photo with
                        // setPhotoCount(1).
                        List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null && photos.size() > 0) {
                            String fileName = photos.get(0);
                            Uri uri = Uri.fromFile(new File(fileName));
                            resizeImage(uri);
                        }
                    }

                }

                break;
            case RESIZE_REQUEST_CODE:
                // The crop result is used without a resultCode check; a missing intent, or one
                // without a "data" bitmap, makes saveImage return "" and no upload starts.
                if (data != null) {

                    headFilePath = saveImage(data);

                    if (!"".equals(headFilePath)) {
                        commitHeader(headFilePath);
                    }


                }
                break;
        }
    }

    /**
     * Uploads the file at headFilePath. On success it stores the first result's URL in the saved
     * user, downloads that image, shows it and posts an event. mDialog is closed in every
     * callback.
     */
    private void commitHeader(final String headFilePath) {


        RequestApi.updateHeadImg(headFilePath, new RequestApi.ResponseMoldel<Results>() {
            @Override
            public void onTokenFail() {

                mDialog.closeDialog();

            }

            @Override
            public void onFailure(int code, String errorMsg) {

                mDialog.closeDialog();
            }

            @Override
            public void onSuccess(Results data) {

                UserInfoAndJiami userInfoAndJiami = CustomPreferences.getUserInfo();
                // Only the first entry of the upload results is read; it carries the new image URL.
                userInfoAndJiami.getUserInfo().setUserHead(data.getResults().get(0).getUrl());
                CustomPreferences.setUserInfo(userInfoAndJiami);


                // The image is fetched again from the returned URL rather than shown from the
                // local file; each listener stage only logs, apart from onLoadingComplete.
                ImageLoader.getInstance().loadImage(data.getResults().get(0).getUrl(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        Log.e("test", "onLoadingStarted: ");
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        Log.e("test", "onLoadingFailed: ");
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                        Log.e("test", "onLoadingComplete: ");
                        // Posting to the UI thread lets the view be updated whichever thread
                        // delivers the loaded bitmap.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                img.setImageBitmap(bitmap);
                                // Event code 1300 is posted once this load is done: a load of the
                                // same url still running would cancel the home screen's.
                                EventBus.getDefault().post(new EventCenter<String>(EventCenter.EVENTCODE_HEADIMG_XIUGAI_CHENGGONG));
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        Log.e("test", "onLoadingCancelled: ");
                    }
                });

                // Runs right after the download is started, so the dialog closes before the new
                // avatar appears.
                mDialog.closeDialog();
            }
        });
    }

    /**
     * Reads the crop's "data" bitmap, writes it to the fixed temporary file through saveLocalPic,
     * compresses that file with CompressImageUtil and returns the compressed file's absolute path;
     * "" when there are no extras or no bitmap.
     */
    private String saveImage(Intent data) {

        String strHeadImgpath = "";

        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                strHeadImgpath = saveLocalPic(photo);
                File newFile = CompressImageUtil.compressImage(new File(strHeadImgpath));
                strHeadImgpath = newFile.getAbsolutePath();
                return strHeadImgpath;
            } else {
                return strHeadImgpath;
            }
        } else {
            return "";
        }
    }

    /**
     * Same write-then-compress steps as saveImage(Intent), taking the bitmap directly; a null
     * bitmap gives "".
     */
    private String saveImage(Bitmap photo) {
        String absolutePath;
        if (photo != null) {
            String temporaryPath = saveLocalPic(photo);
            File tempFile = CompressImageUtil.compressImage(new File(temporaryPath));
            absolutePath = tempFile.getAbsolutePath();
        } else {
            absolutePath = "";
        }
        return absolutePath;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to one fixed file, temporary.jpg in the app
     * directory, deleting any earlier copy first, so each avatar replaces the last. The path is
     * returned after both the normal route and the exception route.
     */
    private String saveLocalPic(Bitmap photo) {
        String temporaryPath = AppConstants.getFileDir() + "/temporary.jpg";
        // 删除旧图片，用于修改头像
        FileOutputStream fos = null;
        File tempFile = new File(temporaryPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        // 保存图片
        try {
            fos = new FileOutputStream(tempFile);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

            // The stream is closed here only if it was opened before the failure; a failure while
            // opening leaves fos null.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return temporaryPath;
    }

    //根据view里的内容显示对话框的样式
    public void showDialog(View view) {
        alertDialog.show();
        window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams = window.getAttributes();
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        layoutParams.width = d.getWidth(); //设置dialog宽度为屏幕的宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.setContentView(view, layoutParams);
        window.setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        switch (eventCenter.getEventCode()) {
            case EventCenter.EVENTCODE_SHOYJI_BANGDING_CHENGGONG:
                if (CustomPreferences.getUserInfo() != null && CustomPreferences.getUserInfo().getUserInfo() != null) {
                    UserInfo userInfo = CustomPreferences.getUserInfo().getUserInfo();
                    if (userInfo.getMobile() != null) {
                        textViewPhone.setText(userInfo.getMobile());
                    }
                }
                break;
        }
    }

    public void getBaokaodi() {
        // The third argument is the current time in whole seconds, e.g. 12345678 ms / 1000 gives
        // "12345". Token and failure callbacks do nothing, so listProvinceInfo stays null and the
        // picker shows no items.
        RequestApi.getBaokaodi(Changliang.ProductID, "", (new Date().getTime() / 1000) + "", new RequestApi.ResponseMoldel<ListProvinceInfo>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(ListProvinceInfo data) {
                // Stored before shengs is built; the picker's OK case checks this list and indexes
                // into it directly.
                listProvinceInfo = data;
                if (data.getProvinces() != null && data.getProvinces().size() != 0) {
                    shengs = new String[data.getProvinces().size()];
                    for (int i = 0; i < data.getProvinces().size(); i++) {
                        shengs[i] = data.getProvinces().get(i).getName();
                    }
                } else {
                    shengs = new String[]{""};
                }
            }
        });
    }

    /**
     * Sends the nickname and a province id with the other fields given fixed values, and the
     * mobile taken from the stored user. An empty nickname shows a toast and sends no request.
     */
    public void saveUserInfo() {
        UserInfo userInfo = CustomPreferences.getUserInfo().getUserInfo();
        // When no province was chosen, the stored one is sent again, or else an empty id.
        if (baokaodiid_sheng == null) {
            baokaodiid_sheng = userInfo.getProvinceID() == null ? "" : userInfo.getProvinceID();
        }
        if (editViewNicheng.getText().toString() != null && !"".equals(editViewNicheng.getText().toString())) {
            RequestApi.saveUserInfo(Changliang.ProductID, "", "", "0", editViewNicheng.getText().toString(), "", "", userInfo.getMobile(), baokaodiid_sheng, "", new RequestApi.ResponseMoldel<String>() {
                @Override
                public void onTokenFail() {
                    Toast.makeText(mContext, "网络不佳，请稍后重试！！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String data) {
                    Toast.makeText(mContext, "用户信息修改成功！", Toast.LENGTH_SHORT).show();
                    UserInfoAndJiami userInfoAndJiami = CustomPreferences.getUserInfo();
                    // The province is stored only when one was picked in this session; otherwise
                    // the stored one stays.
                    if (baokaodi_sheng != null) {
                        userInfoAndJiami.getUserInfo().setProvinceID(baokaodiid_sheng);
                        userInfoAndJiami.getUserInfo().setProvinceName(baokaodi_sheng);
                    }
                    // The nickname is read from the field when the response arrives, not when the
                    // request was sent.
                    userInfoAndJiami.getUserInfo().setUserNick(editViewNicheng.getText().toString());

                    CustomPreferences.setUserInfo(userInfoAndJiami);
                    // Other screens subscribed to EventBus can react to this code by reloading the
                    // stored user.
                    EventBus.getDefault().post(new EventCenter<String>(EventCenter.EVENTCODE_USETINFO_XIUGAI_CHENGGONG));
                }
            });
        } else {
            Toast.makeText(mContext, "请填写昵称！", Toast.LENGTH_SHORT).show();
        }
    }
}
