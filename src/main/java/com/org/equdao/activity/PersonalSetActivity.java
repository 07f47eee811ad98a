/*
 * Runs the user's profile screen. It shows a head picture and the stored phone number, and has
 * rows that open screens for phone, password, identity, address, code and bank card. A new head
 * picture comes from a gallery pick (request code 0) or a camera capture (request code 1).
 * onActivityResult decodes it to a Bitmap, saves it as a string under "usericon" through
 * SharedPreferencesUtils and shows it; onResume reads that key back so the picture stays on later
 * visits. The bank-card row posts the stored user id and, when the reply says "SUCCESS", opens the
 * returned URL in AdDetailActivity. If starting the camera throws, a CAMERA permission request
 * follows, and a grant in onRequestPermissionsResult tries the capture again.
 */
package com.org.equdao.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.equdao.R;
import com.org.equdao.util.BitmapUtils;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.ExitPopupWindow;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.PSAlertView.OnAlertViewClickListener;
import com.org.equdao.view.ShapedImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the back button, the head picture and every row,
 * so onClick tells them apart by view id.
 */
public class PersonalSetActivity extends Activity implements OnClickListener {
    public static final String TAG = "PersonalSetActivity";
    /**
     * Holds the bank-card request once it is sent, so onStop can cancel it; it stays null until
     * the first bank-card tap.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    private ImageView iv_back;
    private TextView tv_title;
    private ShapedImageView iv_head;
    private TextView tv_phone;
    private RelativeLayout rl_alterphone;
    private RelativeLayout rl_alterpassword;
    private RelativeLayout rl_realnameidentify;
    private RelativeLayout rl_mybankcard;
    private RelativeLayout rl_receiveaddress;
    private RelativeLayout rl_mycode;
    private LinearLayout ll_exit;
    /**
     * A new popup is built on each exit tap, and itemsOnClick dismisses it through this field.
     */
    private ExitPopupWindow menuWindow;
    private String permissionInfo;
    /**
     * Camera result picture; onActivityResult resets it at the start of each camera result before
     * filling it again.
     */
    Bitmap photo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalset);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after onActivityResult, so the saved
        // picture is shown again; with the empty default nothing is decoded and the layout's own
        // image stays.
        if (!TextUtils.isEmpty((String) SharedPreferencesUtils.getParam(this, "usericon", ""))) {
            iv_head.setImageBitmap(BitmapUtils.convertStringToBitmap((String) SharedPreferencesUtils.getParam(this, "usericon", "")));
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("个人信息");
        iv_head = (ShapedImageView) findViewById(R.id.iv_pesonalhead);
        iv_head.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phonenum);
        // The phone number saved at login is shown as stored; with none stored, the field is left
        // blank.
        if (((String) SharedPreferencesUtils.getParam(this, "phonenum", "")).equals("")) {
            tv_phone.setText("");
        } else {
            tv_phone.setText((String) SharedPreferencesUtils.getParam(this, "phonenum", ""));
        }
        rl_alterphone = (RelativeLayout) findViewById(R.id.rl_alterphone);
        rl_alterphone.setOnClickListener(this);
        rl_alterpassword = (RelativeLayout) findViewById(R.id.rl_alterpassword);
        rl_alterpassword.setOnClickListener(this);
        rl_realnameidentify = (RelativeLayout) findViewById(R.id.rl_realnameidentify);
        rl_realnameidentify.setOnClickListener(this);
        rl_mybankcard = (RelativeLayout) findViewById(R.id.rl_mybank);
        rl_mybankcard.setOnClickListener(this);
        rl_receiveaddress = (RelativeLayout) findViewById(R.id.rl_receiveaddress);
        rl_receiveaddress.setOnClickListener(this);
        rl_mycode = (RelativeLayout) findViewById(R.id.rl_mycode);
        rl_mycode.setOnClickListener(this);
        ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
        ll_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.iv_pesonalhead:
                // The dialog's main button opens the gallery with request code 0. The extra
                // buttons pair by position with the listener array: "相机" runs the camera listener,
                // and "取消" gets null.
                PSAlertView.showAlertView(this, "头像", "请选择一个头像", "相册", new OnAlertViewClickListener() {
                    @Override
                    public void OnAlertViewClick() {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }
                }, new String[]{"相机", "取消"}, new OnAlertViewClickListener[]{new OnAlertViewClickListener() {
                    @Override
                    public void OnAlertViewClick() {
                        try {
                            // Any exception from starting the capture leads to a permission
                            // request rather than a crash; a grant then calls openTakePhoto again.
                            openTakePhoto();
                        } catch (Exception e) {
                            getPersimmions();
                        }
                    }
                }, null}).show();
                break;
            case R.id.rl_alterphone:
                // The checks run left to right and stop at the first false, so the screen opens
                // only with a network, a login and a stored user id. The same guard is used for
                // the password, bank-card, address and code rows.
                if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
                    Intent intent4 = new Intent(PersonalSetActivity.this, AlterPhoneActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.rl_alterpassword:
                if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
                    Intent intent2 = new Intent(PersonalSetActivity.this, AlterPassWordActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_realnameidentify:
                // Identity verification opens without the network or login checks.
                Intent intent1 = new Intent(PersonalSetActivity.this, IdentifyWaySelectActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_mybank:
                if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("originType", "YOUR_ORIGIN_TYPE");
                    // The partner user id is the one saved at login; an empty string is sent if
                    // none is stored.
                    params.addBodyParameter("partnerUserId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
                    HttpUtils http = new HttpUtils();
                    // The handle is kept so onStop can cancel the request if the screen stops
                    // before the reply arrives.
                    handler1 = http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/bindBankCardUrl",
                            params, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // Every transport failure shows the same busy message, and
                                    // nothing else changes.
                                    ToastUtil.showLocalToast(PersonalSetActivity.this, "服务器繁忙");
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    MyToogleLog.e("银行返回", responseInfo.result);
                                    String jsonContent = responseInfo.result;
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonContent);
                                        // Only a "SUCCESS" result code opens the page; any other
                                        // code is silently ignored. A missing key throws
                                        // JSONException, which is only printed, so the screen
                                        // stays as it was.
                                        if (jsonObject.getString("resultCode").equals("SUCCESS")) {
                                            String data = jsonObject.getString("data");
                                            // "data" is read as a string and parsed again. This
                                            // works whether the server sends a nested object or an
                                            // escaped JSON string, because getString returns the
                                            // object's JSON text.
                                            JSONObject jsonObject1 = new JSONObject(data);
                                            String url = jsonObject1.getString("bindBankCardUrl");
                                            MyToogleLog.e("url", url);
                                            Intent intent = new Intent(PersonalSetActivity.this, AdDetailActivity.class);
                                            intent.putExtra("adUrl", url);
                                            intent.putExtra("title", "我的银行卡");
                                            startActivity(intent);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
                break;
            case R.id.rl_receiveaddress:
                if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
                    Intent intent3 = new Intent(PersonalSetActivity.this, AddressManageActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.rl_mycode:
                if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
                    Intent intent5 = new Intent(PersonalSetActivity.this, MyCodeActivity.class);
                    startActivity(intent5);
                }
                break;
            case R.id.ll_exit:
                menuWindow = new ExitPopupWindow(this, itemsOnClick);
                menuWindow.setAnimationStyle(R.style.popwin_anim);
                // Shown at the bottom centre, anchored to the exit row; its buttons report to
                // itemsOnClick.
                menuWindow.showAtLocation(findViewById(R.id.ll_exit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Request code 1 comes from openTakePhoto (camera), and 0 from the gallery pick in
        // onClick.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && imageReturnIntent != null) {
                    // Drop the picture of an earlier capture so this result is used
                    photo = null;

                    // The file behind the returned Uri is tried first; decodeFile gives null when
                    // that path can't be decoded, and then the "data" extra is used.
                    if (imageReturnIntent.getData() != null || imageReturnIntent.getExtras() != null) {
                        Uri uri = imageReturnIntent.getData();
                        if (uri != null) {
                            photo = BitmapFactory.decodeFile(uri.getPath());
                        }
                    }

                    if (photo == null) {
                        Bundle bundle = imageReturnIntent.getExtras();
                        if (bundle != null) {
                            // The camera puts a small thumbnail Bitmap under "data" when no output
                            // file was requested, and this intent requests none.
                            photo = (Bitmap) bundle.get("data");
                            SharedPreferencesUtils.setParam(this, "usericon", BitmapUtils.convertBitmapToString(photo));
                            iv_head.setImageBitmap(photo);
                        } else {
                            Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SharedPreferencesUtils.setParam(this, "usericon", BitmapUtils.convertBitmapToString(photo));
                        iv_head.setImageBitmap(photo);
                    }


                }
                break;
            case 0:
                if (resultCode == RESULT_OK && imageReturnIntent != null) {
                    // Gallery results are content Uris, so the file path is looked up through the
                    // DATA column and not read from the Uri itself.
                    final Uri selectedImage = imageReturnIntent.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // A null cursor means the provider could not answer; break leaves the switch
                    // without changing the picture.
                    if (c == null) {
                        Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    final String picturePath;
                    try {
                        // An empty cursor or a missing DATA column both give a null path. The
                        // finally block closes the cursor even if reading it throws.
                        final boolean hasRow = c.moveToFirst();
                        final int columnIndex = c.getColumnIndex(filePathColumn[0]);
                        picturePath = (!hasRow || columnIndex < 0) ? null : c.getString(columnIndex);
                    } finally {
                        c.close();
                    }
                    if (picturePath == null) {
                        Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // decodeFile returns null for a path it cannot read or decode, for example a
                    // removed file.
                    Bitmap bm = BitmapFactory.decodeFile(picturePath);
                    if (bm == null) {
                        Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    BitmapUtils.convertBitmapToString(bm);
                    // The saved string is what onResume decodes later, so the choice survives
                    // leaving and returning.
                    SharedPreferencesUtils.setParam(this, "usericon", BitmapUtils.convertBitmapToString(bm));
                    iv_head.setImageBitmap(bm);
                }
                break;
        }
    }

    private void openTakePhoto() {
        // The capture starts only while external storage reports MEDIA_MOUNTED; its result comes
        // back under request code 1.
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {  //判断sd卡是否存在
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(this, "sdcard不可用", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Passed to ExitPopupWindow. It dismisses the popup first, then acts only on btn_two_code, so
     * any other button just closes the popup.
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_two_code:
                    // The login keys are blanked and islogin is set to false before clearData
                    // wipes the store, and finish then closes the screen.
                    SharedPreferencesUtils.setParam(PersonalSetActivity.this, "phonenum", "");
                    SharedPreferencesUtils.setParam(PersonalSetActivity.this, "password", "");
                    SharedPreferencesUtils.setParam(PersonalSetActivity.this, "userid", "");
                    SharedPreferencesUtils.setParam(PersonalSetActivity.this, "isVerify", "");
                    SharedPreferencesUtils.setParam(PersonalSetActivity.this, "islogin", false);
                    SharedPreferencesUtils.clearData(PersonalSetActivity.this);
                    finish();
                    break;
                default:
                    break;
            }


        }

    };

    @Override
    protected void onStop() {
        super.onStop();
        // When the screen stops, any pending bank-card request is cancelled, so a late reply does
        // not open a page after the user has left.
        if (handler1 != null) {
            handler1.cancel();
        }
        if (handler2 != null) {
            handler2.cancel();
        }

    }

    /************************************************权限获取********************************************************/
    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permissions exist only from API 23 on; below that, nothing is requested and no
        // retry follows.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            //相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() > 0) {
                // If CAMERA is already granted the list stays empty, so nothing is requested and
                // onRequestPermissionsResult never retries the capture.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 127);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //成功授权
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openTakePhoto();
        }
       
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
