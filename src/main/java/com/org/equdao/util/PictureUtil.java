/*
 * Prepares and sends pictures as Base64 text. bitmapToString shrinks an image file so its longest
 * side is at most 800 px and encodes it as JPEG. sendPost posts one named value, typically that
 * text, together with the saved user id and phone number. The server's msg is then shown as a
 * toast.
 */
package com.org.equdao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * 以Base64字符串上传图片
 */
public class PictureUtil {

	/** 上传图片的最长边（像素） */
	private static final int MAX_SIDE = 800;

	/**
	 * 把图片文件缩小后转成 Base64 字符串；解不出来时返回空字符串
	 */
	public static String bitmapToString(String filePath) {
		// Reuses the power-of-two downsampling in FileUtils, so the result may be noticeably
		// smaller than 800 px; for 2000 px the sample size is 4, giving 500 px.
		Bitmap bitmap = FileUtils.decodeScaled(filePath, MAX_SIDE);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 60 keeps the encoded text small.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 把一张图片（name=value）提交到上传接口，提示返回的 msg
	 */
	public static void sendPost(final Context context, String name, String value) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// Falls back to "" when no user id or phone number has been saved.
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(context, "userid", ""));
		params.addBodyParameter("mobile",
				(String) SharedPreferencesUtils.getParam(context, "phonenum", ""));
		// The caller chooses the field name, so one endpoint can take different picture fields.
		params.addBodyParameter(name, value);
		HttpUtils http = new HttpUtils();
		// The request is async; the callbacks run later and use the captured context for toasts.
		http.send(HttpRequest.HttpMethod.POST, Command.UPLOADIMG_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyToogleLog.e("arg1", arg1);
						ToastUtil.showToast(context, "服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("图片上传", arg0.result);
						try {
							// When the response is not JSON or has no msg, the exception below
							// means no toast is shown.
							ToastUtil.showToast(context,
									new JSONObject(arg0.result).getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
