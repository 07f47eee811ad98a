/*
 * Lets the user supply photos of the front and back of an ID card, from the camera or the gallery,
 * and then upload both in one multipart POST. A front or back button records the side in picType
 * and opens a bottom popup. The camera or gallery choice starts a result activity, and
 * onActivityResult reads picType to decide which preview and which path fields to fill. Each
 * chosen image is copied and compressed to a generated path, and its presence is marked under a
 * fixed key in lruCache. The upload tap checks both keys before sending the copies through xUtils,
 * and onStop cancels any request still running.
 */
package com.org.equdao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.org.equdao.util.PictureUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardUploadPicActivity extends Activity implements View.OnClickListener {
	
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * Bottom sheet built from R.layout.pop that holds the camera, album and cancel controls; it is
	 * created once in initView and shown again for each side.
	 */
	private PopupWindow popup;
	View view;
	private MaterialImageView miv_idcard_front;
	private MaterialImageView miv_idcard_back;
	private Button btn_uploadidcardfront;
	private Button btn_uploadidcardback;
	private static String URL = Command.UPLOADIMG_URL;
	Button btn_takephoto;
	Button btn_pictures;
	Button btn_cancel;
	private LinearLayout ll_camera;
	private LinearLayout ll_album;
	private TextView tv_upload;
	HttpHandler<String> handler1 = null;
	public static final String TAG = "IdCardUploadPicActivity";
	/**
	 * Paths of the images the user picked or shot, before copying; because they are static, every
	 * instance of this activity shares them.
	 */
	private static String picOnePath = "";
	private static String picTwoPath = "";
	/**
	 * Used only as a presence map keyed "picOnePath" and "picTwoPath"; the upload button checks
	 * both keys before sending anything.
	 */
	private LruCache<String, String> lruCache;
	private LoadToast lt;
	/**
	 * Side the next image belongs to: 1 for the front, 2 for the back, 0 before any side button is
	 * tapped. onActivityResult fills nothing while it is 0.
	 */
	private int picType = 0;
	/**
	 * Generated paths of the compressed copies; these, not the originals, are what get uploaded
	 * and deleted after success.
	 */
	String picPathOne = "";
	String picPathTwo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcarduploadpic);
		// LruCache's default sizeOf counts each entry as 1, so this limit is 10485760 entries (10
		// × 1024 × 1024) and the two keys are never evicted.
		lruCache = new LruCache<String, String>(10485760);

		initView();
	}

	public void initView() {
		lt = new LoadToast(this).setText("图片上传中......").setTranslationY(300);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("上传认证资料");
		miv_idcard_front = (MaterialImageView) findViewById(R.id.miv_idcardfront);
		miv_idcard_back = (MaterialImageView) findViewById(R.id.miv_idcardback);
		btn_uploadidcardfront = (Button) findViewById(R.id.btn_uploadidcardfront);
		btn_uploadidcardfront.setOnClickListener(this);
		btn_uploadidcardback = (Button) findViewById(R.id.btn_uploadidcardback);
		btn_uploadidcardback.setOnClickListener(this);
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
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the popup dismisses it on older Android releases.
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
		case R.id.tv_upload:
			if (lruCache.get("picOnePath") != null && lruCache.get("picTwoPath") != null) {
				try {
					// The upload goes out only when the network, login and user id checks all
					// pass; otherwise nothing happens here.
					if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this)&& JudgeUtil.isUserId(this)) {
						uploadPicToServer();
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

			} else {
				// Chooses the prompt. If both images are missing, the user is asked for pictures;
				// otherwise the message names the missing front or back side.
				if (lruCache.get("picOnePath") == null && lruCache.get("picTwoPath") == null) {
					PSAlertView.showAlertView(this, "提示", "请上传图片", "确定", null, null, null).show();
				} else {
					if (lruCache.get("picOnePath") == null) {
						PSAlertView.showAlertView(this, "提示", "请上传身份证正面", "确定", null, null, null).show();
					} else {
						if (lruCache.get("picTwoPath") == null) {
							PSAlertView.showAlertView(this, "提示", "请上传身份证背面", "确定", null, null, null).show();
						}
					}
				}
			}
			break;
		case R.id.btn_uploadidcardfront:
			// picType must be set before the popup opens, because the later callback reads it to
			// decide where the image goes.
			picType = 1;
			popup.showAtLocation(findViewById(R.id.ll_totoalcontent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					0, 0);
			break;
		case R.id.btn_uploadidcardback:
			picType = 2;
			popup.showAtLocation(findViewById(R.id.ll_totoalcontent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					0, 0);
			break;
		case R.id.ll_camera:
			selectCamera();
			popup.dismiss();
			break;
		case R.id.btn_take_photo:
			selectCamera();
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
		default:
			break;
		}

	}

	public void selectCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 1 routes the result to the camera branch. Without EXTRA_OUTPUT the camera
		// returns only a small bitmap in the "data" extra.
		startActivityForResult(intent, 1);

	}

	public void selectPic() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 0 routes the result to the gallery branch, which turns the returned content
		// Uri into a file path.
		startActivityForResult(intent, 0);
	}

	/**
	 * 调用相机和相册之后的回调函数
	 */
	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


		super.onActivityResult(requestCode, resultCode, data);

		// The gallery branch resolves the Uri through MediaStore's DATA column. An empty or null
		// cursor returns early with nothing changed.
		if (requestCode == 0 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			// The decode target is the longer screen side, so a 1080×1920 display passes 1920.
			Bitmap bm = FileUtils.decodeScaled(picturePath, Math.max(getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels));
			if (bm == null) {
				ToastUtil.showLocalToast(IdCardUploadPicActivity.this,"亲，你选择的图片我找不到位置啊，换一张试试吧");
				return;
			}
			// Landscape images give 0 and portrait or square ones give 90; for example, 3000×4000
			// gives 90.
			int exifOrientation = bm.getHeight() < bm.getWidth() ? 0 : 90;
			// the transformed bitmaps are not used; the original bitmap is shown
			if (exifOrientation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(exifOrientation);
				Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), matrix, true);
			} else {
				Bitmap.createScaledBitmap(bm, bm.getWidth(),
						bm.getHeight(), true);

			}

			if (picType == 1) {
				miv_idcard_front.setImageBitmap(bm);
				picOnePath = picturePath;
				try {
					picPathOne= FileUtils.generatePicName();
					File srcFile = new File(picOnePath);
					// The copy and compression run only when the source file exists; otherwise the
					// user only sees a toast and the cache key stays unset.
					if(srcFile.exists()){
						FileUtils.copyFile(srcFile,new File(picPathOne));
						FileUtils.compressPicture(picOnePath, picPathOne);
						// The front side stores the original path under its key, while the back
						// side stores the copy's path; the check in onClick only tests whether
						// each key is present.
						lruCache.put("picOnePath", picOnePath);
					}else{
						ToastUtil.showLocalToast(IdCardUploadPicActivity.this,"亲，你选择的图片我找不到位置啊，换一张试试吧");
					}
					
				}catch (Exception e) {
					Log.e(TAG, e.toString());
					ToastUtil.showLocalToast(IdCardUploadPicActivity.this,
							"亲，对不起，我要离开您一会了");
				}
			}
			if (picType == 2) {
				miv_idcard_back.setImageBitmap(bm);
				picTwoPath = picturePath;
				try {
					picPathTwo = FileUtils.generatePicName();
					File srcFile = new File(picTwoPath);
					if(srcFile.exists()){
						FileUtils.copyFile(srcFile,new File(picPathTwo));
						FileUtils.compressPicture(picTwoPath, picPathTwo);
						lruCache.put("picTwoPath", picPathTwo);
					}else{
						ToastUtil.showLocalToast(IdCardUploadPicActivity.this,"亲，你选择的图片我找不到位置啊，换一张试试吧");
					}
					
				}catch (Exception e) {
					Log.e(TAG, e.toString());
					ToastUtil.showLocalToast(IdCardUploadPicActivity.this,
							"亲，对不起，我要离开您一会了");
				}
			}
		}

		// The camera branch writes the returned thumbnail to a new JPEG file, then runs the same
		// copy-and-compress step as the gallery branch.
		if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
			String sdStatus = Environment.getExternalStorageState();
			// If external storage is not mounted, the method returns without saving or showing the
			// photo.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			Bundle bundle = data.getExtras();
			Bitmap bitmap = (Bitmap) bundle.get("data");
			FileOutputStream fos = null;

			File fDir = new File(Constant.IMG_CACHE_DIR);
			// 不存在就会创建一个
			if (!fDir.exists()) {
				fDir.mkdirs();
			}
			String filePath = FileUtils.generatePicName();
			MyToogleLog.e("lzx", "filePath " + filePath);

			try {
				fos = new FileOutputStream(filePath);
				// Quality 100 keeps the thumbnail at full JPEG quality; the smaller copy comes
				// from compressPicture below.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// flush and close run in finally, so the stream is released even when opening the
				// file fails.
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			switch (picType) {

			case 1:
				miv_idcard_front.setImageBitmap(bitmap);
				picOnePath = filePath;
				try {
					picPathOne = FileUtils.generatePicName();
					File srcFile = new File(picOnePath);
					if(srcFile.exists()){
						FileUtils.copyFile(srcFile,new File(picPathOne));
						FileUtils.compressPicture(picOnePath, picPathOne);
						lruCache.put("picOnePath", picOnePath);
					}else{
						ToastUtil.showLocalToast(IdCardUploadPicActivity.this,"亲，你选择的图片我找不到位置啊，换一张试试吧");
					}
					
				}catch (Exception e) {
					Log.e(TAG, e.toString());
					ToastUtil.showLocalToast(IdCardUploadPicActivity.this,
							"亲，对不起，我要离开您一会了");
				}
				break;
			case 2:
				miv_idcard_back.setImageBitmap(bitmap);
				picTwoPath = filePath;
				try {
					picPathTwo = FileUtils.generatePicName();
					File srcFile = new File(picTwoPath);
					if(srcFile.exists()){
						FileUtils.copyFile(srcFile,new File(picPathTwo));
						FileUtils.compressPicture(picTwoPath, picPathTwo);
						lruCache.put("picTwoPath", picPathTwo);
					}else{
						ToastUtil.showLocalToast(IdCardUploadPicActivity.this,"亲，你选择的图片我找不到位置啊，换一张试试吧");
					}
					
				}catch (Exception e) {
					Log.e(TAG, e.toString());
					ToastUtil.showLocalToast(IdCardUploadPicActivity.this,
							"亲，对不起，我要离开您一会了");
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Sends each compressed copy as a separate request, with the bitmap passed as the string
	 * returned by PictureUtil.bitmapToString, under the same field names as the multipart upload.
	 */
	public void volleyUpload() {
		PictureUtil.sendPost(this, "idCardPhotoA", PictureUtil.bitmapToString(picPathOne));
		PictureUtil.sendPost(this, "idCardPhotoB", PictureUtil.bitmapToString(picPathTwo));
	}

	/**
	 * 上传图片，返回结果
	 * 
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	private void uploadPicToServer() throws FileNotFoundException,
			UnsupportedEncodingException {
		// Builds a multipart body with the user id and phone number read from SharedPreferences
		// (empty string if missing) and both compressed copies as file parts.
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(this, "userid", ""));
		params.addBodyParameter("mobile",
				(String) SharedPreferencesUtils.getParam(this, "phonenum", ""));
		params.addBodyParameter("idCardPhotoA", new File(picPathOne));

		params.addBodyParameter("idCardPhotoB", new File(picPathTwo));

		MyToogleLog.d("照片信息上传", "picOnePath " + picOnePath);
		MyToogleLog.d("照片信息上传", "picTwoPath " + picTwoPath);
		MyToogleLog.d("照片信息上传", "picPathOne " + picPathOne);
		MyToogleLog.d("照片信息上传", "picPathTwo " + picPathTwo);
		HttpUtils http = new HttpUtils();
		// Sets a 60000 ms (one minute) cache expiry on this HttpUtils instance.
		http.configCurrentHttpCacheExpiry(1000 * 60);
		// The handle is kept so that onStop can cancel the request. The callbacks drive the
		// LoadToast built in initView.
		handler1 = http.send(HttpRequest.HttpMethod.POST, URL, params,
				new RequestCallBack<String>() {


					@Override
					public void onStart() {
						lt.show();
					}

					// 上传成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyToogleLog.d("照片信息上传", "onSuccess " + responseInfo.result);
						String jsonContent = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							String msg = jsonObject.getString("msg");
							// The outcome is read from the "msg" text. "成功" marks success, and the
							// compressed copies are deleted; "失败" marks failure. Any other text
							// leaves the LoadToast in its current state.
							if (msg.contains("成功")) {
								lt.success();
								FileUtils.deleteFile(picPathOne);
								FileUtils.deleteFile(picPathTwo);
								ToastUtil.showLocalToast(
										IdCardUploadPicActivity.this, msg);
							}
							else
							if(msg.contains("失败")){
								lt.error();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							lt.error();
						}

					}

					// 上传失败
					@Override
					public void onFailure(HttpException error, String msg) {
						// Network or server errors show the error state and a "server busy, try
						// later" toast.
						MyToogleLog.e("照片信息上传", error.toString() + "  msg = "+ msg);
						lt.error();
						ToastUtil.showLocalToast(IdCardUploadPicActivity.this,
								"服务器繁忙请稍候再试");
					}
				});
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling when the activity leaves the foreground keeps the callbacks from running
		// against it after it is hidden.
		if (handler1 != null) {
			handler1.cancel();
		}
	}

}
