/*
 * Lets the user pick three identity photos from the camera or the gallery, shows each one in a
 * preview slot, makes a compressed copy of each, and posts the three copies in one multipart
 * request. A slot button stores the slot number in picIndex and opens a popup. The popup starts
 * either the gallery (request code 0) or the camera (request code 1). onActivityResult then fills
 * the chosen slot and marks it in lruCache. The upload action checks those marks before calling
 * uploadPicToServer, which sends the copies and, on a success message, deletes them and clears the
 * marks. onStop cancels any pending request.
 */
package com.org.equdao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.Constant;
import com.org.equdao.util.FileUtils;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.MaterialImageView;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.loadtoast.LoadToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BankCardUploadPicActivity extends Activity implements View.OnClickListener {
    /**
     * Content view of the camera/album popup, inflated once in initView and passed to the
     * PopupWindow.
     */
    View view;
    private Button btn_uploadidcardfront, btn_uploadidcardback, btn_uploadidcardhandle;
    private LinearLayout ll_camera, ll_album;
    private MaterialImageView miv_idcard_front, miv_idcard_back, miv_idcard_handle;
    private PopupWindow popup;
    Button btn_takephoto, btn_pictures;
    Button btn_cancel;
    /*拍照、相册*/
    private static String picOnePath = "", picTwoPath = "", picThreePath = "";
    /**
     * Endpoint for the upload POST, read once from Command when the class loads.
     */
    private static String URL = Command.UPLOADIMG_URL;
    private ImageView iv_back;
    private TextView tv_title, tv_upload;
    /**
     * Used as a record of which slots are ready. Keys are "picOnePath", "picTwoPath" and
     * "picThreePath", and values are the source paths. sizeOf is not overridden, so each entry
     * counts as 1 against a limit of 10485760 entries. Three keys never trigger eviction; only
     * evictAll after a successful upload clears them.
     */
    private LruCache<String, String> lruCache;
    /**
     * Handle of the last upload request. onStop uses it to cancel a request still in progress.
     */
    HttpHandler<String> handler1 = null;
    /**
     * Chooses which slot the next camera or gallery result fills: 1 is front, 2 is back, 3 is the
     * third photo. While it is still 0, a result updates no slot.
     */
    private int picIndex = 0;
    /**
     * Paths of the compressed copies. These, not the source paths, are sent to the server and
     * deleted after a successful upload.
     */
    String picPathFront="",picPathBack="",picPathBankCard="";
    public static final String TAG="BankCardUploadPicActivity";
    /*数据加载框*/
    private  LoadToast lt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcarduploadpic);
        // The argument is a maximum entry count, not bytes, because the default sizeOf returns 1
        // for every entry.
        lruCache = new LruCache<String, String>((int) (10 * 1024 * 1024));
        initView();
        // Created once and reused. The request's onStart shows it, and the response handlers end
        // it with success() or error().
        lt = new LoadToast(this).setText("图片上传中......").setTranslationY(300);
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("上传认证资料");
        miv_idcard_front = (MaterialImageView) findViewById(R.id.miv_idcardfront);
        miv_idcard_back = (MaterialImageView) findViewById(R.id.miv_idcardback);
        miv_idcard_handle = (MaterialImageView) findViewById(R.id.miv_idcardhandle);
        btn_uploadidcardfront = (Button) findViewById(R.id.btn_uploadidcardfront);
        btn_uploadidcardfront.setOnClickListener(this);
        btn_uploadidcardback = (Button) findViewById(R.id.btn_uploadidcardback);
        btn_uploadidcardback.setOnClickListener(this);
        btn_uploadidcardhandle = (Button) findViewById(R.id.btn_uploadidcardhandle);
        btn_uploadidcardhandle.setOnClickListener(this);
        // Inflated with a null parent because the view becomes the root of a PopupWindow rather
        // than part of the activity layout.
        view = getLayoutInflater().inflate(R.layout.pop, null);
        btn_takephoto = (Button) view.findViewById(R.id.btn_take_photo);
        btn_takephoto.setOnClickListener(this);
        btn_pictures = (Button) view.findViewById(R.id.btn_pick_photo);
        btn_pictures.setOnClickListener(this);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        ll_camera = (LinearLayout) view.findViewById(R.id.ll_camera);
        ll_camera.setOnClickListener(this);
        ll_album = (LinearLayout) view.findViewById(R.id.ll_album);
        ll_album.setOnClickListener(this);
        popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable lets touches outside the popup dismiss it when combined with
        // setOutsideTouchable.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.tv_upload://上传图片
                // Upload runs only when all three slots are marked. If none are marked, a generic
                // alert appears. Otherwise the first missing slot is reported, checked in order
                // front, back, third. For example, with only the front set, only the "back" alert
                // is shown.
                if (lruCache.get("picOnePath") != null && lruCache.get("picTwoPath") != null && lruCache.get("picThreePath") != null) {
                    try {
                        // The request is sent only if all three JudgeUtil checks pass; otherwise
                        // this branch does nothing more.
                        if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
                            uploadPicToServer();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (lruCache.get("picOnePath") == null && lruCache.get("picTwoPath") == null && lruCache.get("picThreePath") == null) {
                    PSAlertView.showAlertView(this, "提示", "请上传图片", "确定", null, null, null).show();
                } else {
                    if(lruCache.get("picOnePath") == null){
                        PSAlertView.showAlertView(this, "提示", "请上传身份证正面", "确定", null, null, null).show();
                    }else{
                        if(lruCache.get("picTwoPath") == null){
                            PSAlertView.showAlertView(this, "提示", "请上传身份证背面", "确定", null, null, null).show();
                        }else{
                            if(lruCache.get("picThreePath") == null){
                                PSAlertView.showAlertView(this, "提示", "请上传手持身份证照片", "确定", null, null, null).show();
                            }
                        }
                    }
                }
                break;
            case R.id.btn_uploadidcardfront:
                // The slot number must be set before the popup opens, because onActivityResult
                // reads it later to decide which preview and paths to update.
                picIndex = 1;
                popup.showAtLocation(findViewById(R.id.ll_totoalcontent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_uploadidcardback:
                picIndex = 2;
                popup.showAtLocation(findViewById(R.id.ll_totoalcontent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_uploadidcardhandle:
                picIndex = 3;
                popup.showAtLocation(findViewById(R.id.ll_totoalcontent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // If launching the camera throws, the camera permission is requested instead. When it
            // is granted, onRequestPermissionsResult launches the camera again. The popup is
            // dismissed in both cases.
            case R.id.ll_camera:
                try {
                    selectCamera();
                } catch (Exception e) {
                    getPersimmions();
                }
                popup.dismiss();
                break;
            case R.id.btn_take_photo:
                try {
                    selectCamera();
                } catch (Exception e) {
                    getPersimmions();
                }
                popup.dismiss();
                break;
            case R.id.ll_album:
                selectPic();
                popup.dismiss();
                break;
            case R.id.btn_pick_photo:
                selectPic();
                popup.dismiss();
                break;
            case R.id.btn_cancel:
                popup.dismiss();
                break;

        }

    }

    //拍照
    public void selectCamera() {
        // Request code 1 routes the result to the camera branch of onActivityResult. No
        // EXTRA_OUTPUT is given, so the camera returns a small bitmap in the "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    //相册
    public void selectPic() {
        // Request code 0 routes the result to the gallery branch, which resolves the returned
        // content Uri to a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 0);
    }


    //Android 6.0 请求权限
    @TargetApi(Build.VERSION_CODES.M)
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

    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String picturePath;
        /*从相册中获取图片*/
        if (requestCode == 0 && resultCode == -1) { //从相册中选择图片
            if (data != null) {

                Uri uri = data.getData();
                // Only the DATA column is queried to get a file path. A null or empty cursor is
                // closed and the method returns without touching any slot.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null,
                        null);
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                int columnIndex = cursor.getColumnIndex(proj[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
                // The image is decoded against the screen width in pixels for the preview. A null
                // result shows a toast and stops before any path or cache entry changes.
                Bitmap bm = FileUtils.decodeScaled(picturePath, getResources().getDisplayMetrics().widthPixels);
                if (bm == null) {
                    ToastUtil.showLocalToast(this, "亲，你选择的图片我找不到位置啊，换一张试试吧");
                    return;
                }
                // The angle is 90 for portrait or square images, for example 1080x1920, and 0 for
                // landscape ones such as 1920x1080.
                int degree = 0;
                if (bm.getHeight() >= bm.getWidth())
                    degree = 90;
                if (degree != 0) {
                    // 旋转图片 动作
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    Bitmap.createBitmap(bm, 0, 0,
                            bm.getWidth(), bm.getHeight(), m, true);
                } else {
                    Bitmap.createScaledBitmap(bm, bm.getWidth(), bm
                            .getHeight(), true);

                }
                // The preview is set before the file steps, so it can show an image whose slot is
                // still unmarked. The cache key is added only after the copy and compression
                // finish without throwing, and only marked slots satisfy the upload check.
                if (picIndex == 1) {
                    miv_idcard_front.setImageBitmap(bm);
                    picOnePath = picturePath;
                    try {
                        picPathFront= FileUtils.generatePicName();
                        File scrFile=new File(picOnePath);
                        if (scrFile.exists()){
                            FileUtils.copyFile(scrFile,new File(picPathFront));
                            FileUtils.compressPicture(picOnePath,picPathFront);
                            lruCache.put("picOnePath", picOnePath);

                        }else{
                            ToastUtil.showLocalToast(this, "亲，你选择的图片我找不到位置啊，换一张试试吧");
                        }

                    } catch (Exception e) {
                        Log.e("IdCardUploadPicActivity", e.toString());
                        ToastUtil.showLocalToast(this,"亲，对不起，我要离开您一会了");
                    }
                }
                // Same steps as the front slot, writing the back preview, picTwoPath, picPathBack
                // and the "picTwoPath" key.
                if (picIndex == 2) {
                    miv_idcard_back.setImageBitmap(bm);
                    picTwoPath = picturePath;
                    try {
                        picPathBack= FileUtils.generatePicName();
                        File scrFile=new File(picTwoPath);
                        if (scrFile.exists()){
                            FileUtils.copyFile(scrFile,new File(picPathBack));
                            FileUtils.compressPicture(picTwoPath,picPathBack);
                            lruCache.put("picTwoPath", picTwoPath);
                        }else{
                            ToastUtil.showLocalToast(this, "亲，你选择的图片我找不到位置啊，换一张试试吧");
                        }
                    } catch (Exception e) {
                        Log.e("IdCardUploadPicActivity", e.toString());
                        ToastUtil.showLocalToast(this,"亲，对不起，我要离开您一会了");
                    }
                }
                // Same steps for the third slot, writing picThreePath, picPathBankCard and the
                // "picThreePath" key.
                if (picIndex == 3) {

                    miv_idcard_handle.setImageBitmap(bm);
                    picThreePath = picturePath;
                    try {
                        picPathBankCard= FileUtils.generatePicName();
                        File scrFile=new File(picThreePath);
                        if (scrFile.exists()){
                            FileUtils.copyFile(scrFile,new File(picPathBankCard));
                            FileUtils.compressPicture(picThreePath,picPathBankCard);
                            lruCache.put("picThreePath", picThreePath);

                        }else{
                            ToastUtil.showLocalToast(this, "亲，你选择的图片我找不到位置啊，换一张试试吧");
                        }
                    } catch (Exception e) {
                        Log.e("IdCardUploadPicActivity", e.toString());
                        ToastUtil.showLocalToast(this,"亲，对不起，我要离开您一会了");
                    }


                }
            }
        }
          /*拍照获取图片*/
        if (requestCode == 1 && resultCode == -1) { //拍照获取图片
            if (data != null) {
                String sdStatus = Environment.getExternalStorageState();
                // If external storage is not mounted, the method returns silently and leaves every
                // slot unchanged.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {

                    return;
                }
                Bundle bundle = data.getExtras();

                // This is the thumbnail bitmap supplied in the result extras, since no output file
                // was requested.
                Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
                FileOutputStream b = null;
                // Creates the image cache directory first so that writing the captured file can
                // succeed.
                File file = new File(Constant.IMG_CACHE_DIR);
                if (!file.exists()) {
                    file.mkdirs();// 创建文件夹
                }

                String fileName = FileUtils.generatePicName();

                try {
                    // Written as JPEG at quality 100. A FileNotFoundException is only printed; the
                    // later exists() check then shows the "cannot find" toast for the slot.
                    b = new FileOutputStream(fileName);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The stream is flushed and closed in finally whether or not compress
                        // succeeded; a null stream means opening failed.
                        if (b != null) {
                            b.flush();
                            b.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                // In the camera flow there are two generated files: fileName holds the captured
                // JPEG as the source, and picPathFront receives the compressed copy that is
                // uploaded.
                if (picIndex == 1) {
                    miv_idcard_front.setImageBitmap(bitmap);
                    picOnePath = fileName;
                    try {
                        picPathFront= FileUtils.generatePicName();
                        File scrFile=new File(picOnePath);
                        if (scrFile.exists()){
                            FileUtils.copyFile(scrFile,new File(picPathFront));
                            FileUtils.compressPicture(picOnePath,picPathFront);
                            lruCache.put("picOnePath", picOnePath);

                        }else{
                            ToastUtil.showLocalToast(this, "亲，你选择的图片我找不到位置啊，换一张试试吧");
                        }

                    } catch (Exception e) {
                        Log.e("IdCardUploadPicActivity", e.toString());
                        ToastUtil.showLocalToast(this,"亲，对不起，我要离开您一会了");
                    }
                }
                if (picIndex == 2) {
                    miv_idcard_back.setImageBitmap(bitmap);
                    picTwoPath = fileName;
                    try {
                        picPathBack= FileUtils.generatePicName();
                        File scrFile=new File(picTwoPath);
                        if (scrFile.exists()){
                            FileUtils.copyFile(scrFile,new File(picPathBack));
                            FileUtils.compressPicture(picTwoPath,picPathBack);
                            lruCache.put("picTwoPath", picTwoPath);
                        }else {
                            ToastUtil.showLocalToast(this, "亲，你选择的图片我找不到位置啊，换一张试试吧");
                        }
                    } catch (Exception e) {
                        Log.e("IdCardUploadPicActivity", e.toString());
                        ToastUtil.showLocalToast(this,"亲，对不起，我要离开您一会了");
                    }
                }
                if (picIndex == 3) {
                    miv_idcard_handle.setImageBitmap(bitmap);
                    picThreePath = fileName;
                    try {
                        picPathBankCard= FileUtils.generatePicName();
                        File scrFile=new File(picThreePath);
                        if (scrFile.exists()){
                            FileUtils.copyFile(scrFile,new File(picPathBankCard));
                            FileUtils.compressPicture(picThreePath,picPathBankCard);
                            lruCache.put("picThreePath", picThreePath);

                        }else {
                            ToastUtil.showLocalToast(this, "亲，你选择的图片我找不到位置啊，换一张试试吧");
                        }
                    } catch (Exception e) {
                        Log.e("IdCardUploadPicActivity", e.toString());
                        ToastUtil.showLocalToast(this,"亲，对不起，我要离开您一会了");
                    }
                }
            }
        }


    }

    @SuppressLint("NewApi")
    private void uploadPicToServer() throws FileNotFoundException,
            UnsupportedEncodingException {

        RequestParams params = new RequestParams();
        // A fixed originType value is sent with every upload alongside the stored user
        // identifiers.
        params.addBodyParameter("originType", "AND7S8A9Z");
        // userId and mobile come from SharedPreferences under "userid" and "phonenum", defaulting
        // to "" when absent.
        params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
        params.addBodyParameter("mobile", (String) SharedPreferencesUtils.getParam(this, "phonenum", ""));
        // The compressed copies are uploaded, not the recorded source paths.
        params.addBodyParameter("idCardPhotoA", new File(picPathFront));
        // The third slot is sent under the bankCardPhoto field.
        params.addBodyParameter("idCardPhotoB", new File(picPathBack));
        params.addBodyParameter("bankCardPhoto", new File(picPathBankCard));
        HttpUtils http = new HttpUtils();
        // Sets the HttpUtils response cache expiry to 60000 ms, that is 60 seconds.
        http.configCurrentHttpCacheExpiry(60000);
        handler1 = http.send(HttpRequest.HttpMethod.POST, URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Runs when the request starts and shows the load toast until a handler
                        // ends it.
                        lt.show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        MyToogleLog.e("照片信息上传", responseInfo.result);
                        String jsonContent = responseInfo.result;

                        // The server's "msg" text is always shown. Containing "成功" deletes the
                        // three copies, clears the slot marks and ends with success. Containing
                        // "失败" ends with error. If it contains neither, the load toast is not
                        // ended here.
                        try {
                            String msg = new JSONObject(jsonContent)
                                    .getString("msg");
                            ToastUtil.showLocalToast(BankCardUploadPicActivity.this, msg);
                            if (msg.contains("成功")) {
                                FileUtils.deleteFile(picPathFront);
                                FileUtils.deleteFile(picPathBack);
                                FileUtils.deleteFile(picPathBankCard);
                                lruCache.evictAll();
                                lt.success();
                            }
                            if (msg.contains("失败")){
                                lt.error();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Missing "msg" or invalid JSON also ends the load toast with error;
                            // the copies and slot marks are kept for a retry.
                            lt.error();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network or server failure shows a toast and ends the load toast with an
                        // error.
                        ToastUtil.showLocalToast(BankCardUploadPicActivity.this, "服务器繁忙请稍候再试");
                        lt.error();
                    }

                });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the upload when the activity stops, so its callbacks do not run on a hidden
        // screen. The handle itself is not cleared.
        if (handler1 != null) {
            handler1.cancel();
        }

    }




    //Android 6.0 申请权限
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Below API 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            //相机
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {
                // Request code 127 is not checked in onRequestPermissionsResult, which handles
                // every result the same way.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 127);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. With CAMERA as the only permission requested, a grant
        // relaunches the camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectCamera();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
