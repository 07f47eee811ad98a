/*
 * Runs end-to-end account tests that drive real activities under Robolectric against the shared
 * test server. The flows covered are registration and login, the welcome screen's version check
 * and saved-login recheck, WeChat sign-in, forgotten, changed and wrong passwords, phone changes,
 * avatar picking, logout and the address list. Each test types into fields by id, clicks buttons
 * and follows the activity each screen starts. It then asserts both on server records (users, SMS
 * codes, addresses) and on values kept in SharedPreferences. Small private helpers handle the
 * repeated steps: typing id/text pairs, requesting SMS codes, faking the installed version and
 * answering alerts.
 */
package com.org.equdao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.org.equdao.AppTestBase;
import com.org.equdao.activity.*;
import com.org.equdao.bean.UserAdress;
import com.org.equdao.equdao.R;
import com.org.equdao.fragment.Fragment_MinePage;
import com.org.equdao.util.MD5;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.view.SmoothCheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountJobsTest extends AppTestBase {

	/**
	 * Registers through the form and types the SMS code the server recorded for the number, then
	 * logs in with the same credentials. The last check ties the stored userid preference to the
	 * server's userId for that mobile.
	 */
	@Test
	public void registerThenLogIn() throws Exception {
		final String mobile = "13800000001";
		final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.et_regist_phonenum, mobile);
		type(regist, R.id.et_regist_password, "secret1");
		type(regist, R.id.et_regist_ensurepassword, "secret1");
		click(regist, R.id.btn_aqurecode);
		// The code request completes asynchronously, so the test polls the server until a code of
		// validType "1" exists for this number before typing it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.smsCode(mobile, "1") != null;
			}
		});
		type(regist, R.id.et_regist_identifycode, server.smsCode(mobile, "1"));
		((SmoothCheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(true);
		click(regist, R.id.btn_regist_regist);

		// Successful registration shows up as the switch to LoginActivity; only after that is the
		// user expected on the server.
		LoginActivity login = next(regist, LoginActivity.class);
		assertNotNull(server.findUser(mobile));
		type(login, R.id.et_phonenum, mobile);
		type(login, R.id.et_password, "secret1");
		click(login, R.id.btn_login);

		next(login, NewMainActivity.class);
		assertEquals(server.findUser(mobile).getString("userId"),
				SharedPreferencesUtils.getParam(login, "userid", ""));
	}

	/**
	 * Begins with a saved login whose islogin flag was cleared and an installed version of 0.9,
	 * which makes WelcomActivity show the update alert. Declining the alert must still lead to the
	 * main screen, and islogin must be true again, so the saved credentials were accepted on this
	 * start.
	 */
	@Test
	public void startOffersUpdateAndRechecksSavedLogin() throws Exception {
		logIn("13080000001");
		SharedPreferencesUtils.setParam(app(), "islogin", false);
		// installedVersion edits the package info that Robolectric reports, so the welcome
		// screen's version comparison sees 0.9.
		installedVersion("0.9");
		WelcomActivity welcome = open(WelcomActivity.class);
		press(waitForAlert("您的版本目前不是最新是否更新"), AlertDialog.BUTTON_NEGATIVE); // 忽略
		next(welcome, NewMainActivity.class);
		assertEquals(true, SharedPreferencesUtils.getParam(app(), "islogin", false));
	}

	/**
	 * Accepting the update must start an ACTION_VIEW intent for the APK link. The second half
	 * stores a wrong password over a fresh login and reports version 1.0; the test expects the
	 * welcome screen to reach the main screen while islogin stays false.
	 */
	@Test
	public void startUpdateDownloadsAndStaleLoginIsDropped() throws Exception {
		installedVersion("0.9");
		WelcomActivity welcome = open(WelcomActivity.class);
		press(waitForAlert("您的版本目前不是最新是否更新"), AlertDialog.BUTTON_POSITIVE);
		// The intent recorded by startActivity is taken from the shadow's queue, so the next call
		// would not return it again.
		Intent download = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.shop.example/download/equdao.apk", download.getDataString());

		logIn("13080000002");
		// Overwriting the saved password makes the stored credentials stale for the relaunch
		// below.
		SharedPreferencesUtils.setParam(app(), "password", "wrong11");
		installedVersion("1.0");
		next(open(WelcomActivity.class), NewMainActivity.class);
		assertEquals(false, SharedPreferencesUtils.getParam(app(), "islogin", true));
	}

	/**
	 * clearData wipes the login that logIn saved, so the mine tab shows the login/register label.
	 * Logging in through the selection and phone screens must then replace that label with the
	 * mobile number.
	 */
	@Test
	public void logInFromMineTab() throws Exception {
		String mobile = "13080000003";
		logIn(mobile);
		SharedPreferencesUtils.clearData(app());
		NewMainActivity main = open(NewMainActivity.class);
		click(main, R.id.rb_mine);
		assertEquals("登录/注册", text(main, R.id.tv_loginimmediately));
		click(main, R.id.tv_loginimmediately);
		LoginSelectActivity select = next(main, LoginSelectActivity.class);
		click(select, R.id.btn_phonelogin);
		LoginActivity login = next(select, LoginActivity.class);
		fill(login, R.id.et_phonenum, mobile, R.id.et_password, "secret1");
		click(login, R.id.btn_login);
		main = next(login, NewMainActivity.class);
		click(main, R.id.rb_mine);
		assertEquals(mobile, text(main, R.id.tv_loginimmediately));
		// only the salted MD5 is kept, and the next start still accepts the login
		assertEquals(MD5.encodeByMd5AndSalt("secret1"), SharedPreferencesUtils.getParam(app(), "password", ""));
		// islogin is reset to false so the relaunch has to restore it from the saved salted hash;
		// the final wait succeeds only once the preference turns true.
		SharedPreferencesUtils.setParam(app(), "islogin", false);
		installedVersion("1.0");
		next(open(WelcomActivity.class), NewMainActivity.class);
		waitUntil(() -> (Boolean) SharedPreferencesUtils.getParam(app(), "islogin", false));
	}

	/**
	 * The WeChat button is expected to pass "{}" as the wechatdata extra. Binding a new number
	 * sends a code and leads to the password screen, whose success panel becomes visible once the
	 * server holds the salted MD5 of the password.
	 */
	@Test
	public void wechatSignInBindsPhoneAndSetsPassword() throws Exception {
		String mobile = "13080000004";
		LoginSelectActivity select = open(LoginSelectActivity.class);
		click(select, R.id.btn_wechatlogin);
		WechatBandPhoneNoActivity band = next(select, WechatBandPhoneNoActivity.class);
		assertEquals("{}", band.getIntent().getStringExtra("wechatdata"));
		fill(band, R.id.et_phonenum, mobile);
		click(band, R.id.btn_sure);
		PasswordSetActivity set = next(band, PasswordSetActivity.class);
		assertNotNull(server.smsCode(mobile, "1"));
		fill(set, R.id.et_password, "secret1", R.id.et_ensurepassword, "secret1");
		click(set, R.id.btn_sure);
		waitUntil(() -> set.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
		assertEquals(MD5.encodeByMd5AndSalt("secret1"), server.findUser(mobile).getString("password"));
	}

	/**
	 * Recovers an existing account with a code of validType "2", sets a new password, and proves
	 * it by logging in with that password.
	 */
	@Test
	public void forgotPasswordThenLogIn() throws Exception {
		String mobile = "13080000005";
		logIn(mobile);
		SharedPreferencesUtils.clearData(app());
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_forgetpassword);
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		fill(forget, R.id.et_forget_phonenum, mobile);
		// The code is typed into the field whose id is et_forget_password, and the phone number
		// must already be filled because the code helper presses the request button.
		fill(forget, R.id.et_forget_password, code(forget, R.id.btn_forget_aqurecode, mobile, "2"));
		// The screen's public time field is zeroed before Next is pressed; both forget-password
		// flows in this class do this right after requesting the code.
		forget.time = 0;
		click(forget, R.id.btn_forget_next);
		SetNewPassWordActivity set = next(forget, SetNewPassWordActivity.class);
		assertEquals(mobile, set.getIntent().getStringExtra("telephonenumber"));
		fill(set, R.id.et_setnewpassword_password, "secret2", R.id.et_setnewpassword_ensurepassword, "secret2");
		click(set, R.id.btn_setnewpassword_submit);
		login = next(set, LoginActivity.class);
		assertEquals(MD5.encodeByMd5AndSalt("secret2"), server.findUser(mobile).getString("password"));
		fill(login, R.id.et_phonenum, mobile, R.id.et_password, "secret2");
		click(login, R.id.btn_login);
		next(login, NewMainActivity.class);
	}

	/**
	 * After the change the app returns to LoginActivity, the server holds the new salted hash, and
	 * the userid preference is empty, so the session was dropped.
	 */
	@Test
	public void changePasswordFromPersonalSettings() throws Exception {
		String mobile = "13080000006";
		logIn(mobile);
		PersonalSetActivity personal = open(PersonalSetActivity.class);
		click(personal, R.id.rl_alterpassword);
		AlterPassWordActivity alter = next(personal, AlterPassWordActivity.class);
		fill(alter, R.id.et_alterpassword_oldpassword, "secret1", R.id.et_alterpassword_newpassword, "secret3",
				R.id.et_alterpassword_ensurenewpassword, "secret3");
		click(alter, R.id.btn_alterpassword);
		next(alter, LoginActivity.class);
		assertEquals(MD5.encodeByMd5AndSalt("secret3"), server.findUser(mobile).getString("password"));
		assertEquals("", SharedPreferencesUtils.getParam(app(), "userid", ""));
	}

	/**
	 * Changing the phone keeps the account: the new mobile must resolve to the same userId that
	 * logIn returned for the old one.
	 */
	@Test
	public void changePhoneFromPersonalSettings() throws Exception {
		String newMobile = "13080000008";
		String userId = logIn("13080000007");
		PersonalSetActivity personal = open(PersonalSetActivity.class);
		click(personal, R.id.rl_alterphone);
		AlterPhoneActivity alter = next(personal, AlterPhoneActivity.class);
		fill(alter, R.id.et_phonenum, newMobile);
		// The new number is typed first so it is in place when the code helper presses the code
		// button; the code is then read for newMobile under validType "3".
		fill(alter, R.id.et_oldpassword, "secret1", R.id.et_identifycode, code(alter, R.id.btn_aqurecode, newMobile, "3"));
		click(alter, R.id.btn_alterphone);
		waitForToast("修改成功");
		assertEquals(userId, server.findUser(newMobile).getString("userId"));
	}

	/**
	 * Keeps an ActivityController for the main screen so that it can later be paused and resumed
	 * to refresh the mine tab after logout.
	 */
	@Test
	public void personalSettingsAvatarCodeAndLogOut() throws Exception {
		String mobile = "13080000009";
		logIn(mobile);
		ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
		click(main.get(), R.id.rb_mine);
		// The mine tab shows the mobile only after the logged-in data arrives, so the test polls
		// for it before clicking.
		waitUntil(() -> mobile.equals(text(main.get(), R.id.tv_loginimmediately)));
		click(main.get(), R.id.tv_loginimmediately);
		((Fragment_MinePage) main.get().getFragmentManager().findFragmentByTag(Fragment_MinePage.TAG)).time = 0;
		// The fragment's time field was zeroed just above, before this click on the head image
		// opens PersonalSetActivity.
		click(main.get(), R.id.iv_head);
		PersonalSetActivity personal = next(main.get(), PersonalSetActivity.class);
		assertEquals(mobile, text(personal, R.id.tv_phonenum));

		click(personal, R.id.iv_pesonalhead);
		// The positive button of the avatar chooser must start an ACTION_PICK for a result, which
		// the test answers below.
		press(waitForAlert("请选择一个头像"), AlertDialog.BUTTON_POSITIVE); // 相册
		Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// a picture in the phone's album: the media store names its file, the test writes it
		ContentValues values = new ContentValues();
		// The DATA column of the inserted row is read back to learn where the picture file must be
		// written; the parent directories are created first because they need not exist.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
		Uri chosen = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor row = app().getContentResolver().query(chosen, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		File picture = new File(row.getString(0));
		row.close();
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Feeding the pick result back runs the activity's result handling with the inserted row's
		// URI. Afterwards the head view must hold a bitmap and the usericon preference must be
		// non-empty.
		shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		assertTrue(((ImageView) personal.findViewById(R.id.iv_pesonalhead)).getDrawable() instanceof BitmapDrawable);
		assertTrue(((String) SharedPreferencesUtils.getParam(app(), "usericon", "")).length() > 0);

		click(personal, R.id.rl_mycode);
		assertEquals(mobile, text(next(personal, MyCodeActivity.class), R.id.tv_phonenum));

		// Exit opens a popup window; clicking btn_two_code in its content view must finish the
		// settings screen.
		click(personal, R.id.ll_exit);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_two_code).performClick();
		assertTrue(personal.isFinishing());
		// Pausing and resuming makes the main screen refresh, so the mine tab goes back to the
		// enabled login/register label.
		main.pause().resume();
		assertEquals("登录/注册", text(main.get(), R.id.tv_loginimmediately));
		assertTrue(main.get().findViewById(R.id.tv_loginimmediately).isEnabled());
	}

	/**
	 * Adds two addresses; the first one's addressId becomes the saved addressId preference. The
	 * test then edits row 1, makes it the default, and deletes both rows one at a time, checking
	 * the server records and the list after each step.
	 */
	@Test
	public void addressesAddEditDefaultDelete() throws Exception {
		final String userId = logIn("13080000010");
		PersonalSetActivity personal = open(PersonalSetActivity.class);
		click(personal, R.id.rl_receiveaddress);
		AddressManageActivity manage = next(personal, AddressManageActivity.class);
		// addAddress returns the AddressManageActivity started after saving, so manage is
		// reassigned after each call.
		manage = addAddress(manage, "张三", "北京市", "海淀区", "中关村大街1号");
		manage = addAddress(manage, "李四", "上海市", "浦东新区", "世纪大道2号");
		ListView list = rows(manage, 2);
		assertEquals(server.addressesOf(userId).get(0).getString("addressId"),
				SharedPreferencesUtils.getParam(app(), "addressId", ""));

		// getChildAt indexes child views, which here match adapter positions because rows() waited
		// for exactly two children.
		list.getChildAt(1).findViewById(R.id.tv_itemaddress_edit).performClick();
		AddressHandleActivity edit = next(manage, AddressHandleActivity.class);
		assertEquals("李四", ((UserAdress) edit.getIntent().getSerializableExtra("UserAdressItem")).getUserName());
		fill(edit, R.id.et_username, "王五");
		click(edit, R.id.btn_save);
		manage = next(edit, AddressManageActivity.class);
		assertEquals("王五", server.addressesOf(userId).get(1).getString("userName"));

		final ListView list2 = rows(manage, 2);
		// Clicking position 1 must make the second address the default. The preferences then hold
		// its name and the joined location, for example "上海市" + "浦东新区" + "世纪大道2号", plus its
		// addressId, and its server flagTag becomes "1".
		list2.performItemClick(list2.getChildAt(1), 1, 1);
		waitUntil(() -> "王五".equals(SharedPreferencesUtils.getParam(app(), "defaultaddressname", "")));
		assertEquals("上海市浦东新区世纪大道2号", SharedPreferencesUtils.getParam(app(), "defaultaddressdetail", ""));
		assertEquals(server.addressesOf(userId).get(1).getString("addressId"),
				SharedPreferencesUtils.getParam(app(), "addressId", ""));
		assertEquals("1", server.addressesOf(userId).get(1).getString("flagTag"));

		list2.getChildAt(0).findViewById(R.id.tv_itemaddress_delete).performClick();
		press(waitForAlert("确认删除吗？"), AlertDialog.BUTTON_POSITIVE);
		// Both the server count and the adapter count must drop to 1 before the remaining row is
		// checked, since the deletion and the list refresh complete asynchronously.
		waitUntil(() -> server.addressesOf(userId).size() == 1 && list2.getAdapter().getCount() == 1);
		assertEquals("王五", server.addressesOf(userId).get(0).getString("userName"));
		// deleting the last address closes the loading dialog too
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The one remaining address is now child 0.
		list2.getChildAt(0).findViewById(R.id.tv_itemaddress_delete).performClick();
		press(waitForAlert("确认删除吗？"), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> server.addressesOf(userId).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Tries the wrong password secret9 in three places. Login shows an error toast and starts
	 * nothing, the password change leaves the old hash in place, and the phone change leaves the
	 * userId under the old mobile.
	 */
	@Test
	public void wrongPasswordsAreRefused() throws Exception {
		String mobile = "13080000011";
		String userId = logIn(mobile);
		LoginActivity login = open(LoginActivity.class);
		fill(login, R.id.et_phonenum, mobile, R.id.et_password, "secret9");
		click(login, R.id.btn_login);
		waitForToast("账号或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(false, SharedPreferencesUtils.getParam(app(), "islogin", true));

		// Logs in again because the refused login above left islogin false.
		logIn(mobile);
		AlterPassWordActivity alterPassword = open(AlterPassWordActivity.class);
		fill(alterPassword, R.id.et_alterpassword_oldpassword, "secret9", R.id.et_alterpassword_newpassword, "secret3",
				R.id.et_alterpassword_ensurenewpassword, "secret3");
		click(alterPassword, R.id.btn_alterpassword);
		waitForToast("原密码错误");
		assertEquals(MD5.encodeByMd5AndSalt("secret1"), server.findUser(mobile).getString("password"));

		AlterPhoneActivity alterPhone = open(AlterPhoneActivity.class);
		fill(alterPhone, R.id.et_phonenum, "13080000012");
		fill(alterPhone, R.id.et_oldpassword, "secret9",
				R.id.et_identifycode, code(alterPhone, R.id.btn_aqurecode, "13080000012", "3"));
		click(alterPhone, R.id.btn_alterphone);
		waitForToast("密码错误");
		assertEquals(userId, server.findUser(mobile).getString("userId"));
	}

	/**
	 * Appending "0" to a received code gives a string that can never equal it, for example 123456
	 * becomes 1234560, so each form must refuse it.
	 */
	@Test
	public void wrongCodesAreRefused() throws Exception {
		String mobile = "13080000013";
		RegistActivity regist = open(RegistActivity.class);
		fill(regist, R.id.et_regist_phonenum, mobile, R.id.et_regist_password, "secret1",
				R.id.et_regist_ensurepassword, "secret1");
		fill(regist, R.id.et_regist_identifycode, code(regist, R.id.btn_aqurecode, mobile, "1") + "0");
		click(regist, R.id.btn_regist_regist);
		waitForAlert("验证码输入错误");
		assertNull(server.findUser(mobile));

		// After logIn, the forgot-password and phone-change screens are tried with corrupted codes
		// of validType "2" and "3".
		logIn(mobile);
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
		fill(forget, R.id.et_forget_phonenum, mobile);
		fill(forget, R.id.et_forget_password, code(forget, R.id.btn_forget_aqurecode, mobile, "2") + "0");
		forget.time = 0;
		click(forget, R.id.btn_forget_next);
		waitForToast("验证码错误或已过期");
		assertNull(shadowOf(forget).getNextStartedActivity());

		AlterPhoneActivity alterPhone = open(AlterPhoneActivity.class);
		fill(alterPhone, R.id.et_phonenum, "13080000014");
		fill(alterPhone, R.id.et_oldpassword, "secret1",
				R.id.et_identifycode, code(alterPhone, R.id.btn_aqurecode, "13080000014", "3") + "0");
		click(alterPhone, R.id.btn_alterphone);
		waitForToast("验证码错误或已过期");
		assertNull(server.findUser("13080000014"));
	}

	/**
	 * Checks the forms' own validation: a 10-digit number, an unticked agreement box, a short or
	 * already registered WeChat number, mismatched passwords and a missing consignee name. Each
	 * one must stop its form with an alert or toast.
	 */
	@Test
	public void formsStopAtEmptyOrShortFields() throws Exception {
		logIn("13080000015");
		LoginActivity login = open(LoginActivity.class);
		// 1308000001 has ten digits, one short of the eleven the phone field needs here.
		fill(login, R.id.et_phonenum, "1308000001", R.id.et_password, "secret1");
		click(login, R.id.btn_login);
		waitForAlert("请输入正确的手机号码");

		RegistActivity regist = open(RegistActivity.class);
		fill(regist, R.id.et_regist_phonenum, "13080000016", R.id.et_regist_password, "secret1",
				R.id.et_regist_ensurepassword, "secret1", R.id.et_regist_identifycode, "123456");
		((SmoothCheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(false);
		click(regist, R.id.btn_regist_regist);
		waitForAlert("请先阅读并同意e渠道协议");
		click(regist, R.id.tv_regist_agreement);
		assertEquals("用户协议", text(next(regist, UserAgreementActivity.class), R.id.title_single_tv));

		WechatBandPhoneNoActivity band = Robolectric.buildActivity(WechatBandPhoneNoActivity.class,
				new Intent().putExtra("wechatdata", "{}")).setup().get();
		fill(band, R.id.et_phonenum, "1308000001");
		click(band, R.id.btn_sure);
		waitForToast("请输入11位手机号码");
		fill(band, R.id.et_phonenum, "13080000015");
		click(band, R.id.btn_sure);
		// 13080000015 was registered by logIn at the start of this test, so the bind screen must
		// report it as taken and start nothing.
		waitForToast("该手机号已注册");
		assertNull(shadowOf(band).getNextStartedActivity());
		PasswordSetActivity set = open(PasswordSetActivity.class);
		fill(set, R.id.et_password, "secret1", R.id.et_ensurepassword, "secret2");
		click(set, R.id.btn_sure);
		waitForToast("两次输入密码不一致");

		AddressHandleActivity add = Robolectric.buildActivity(AddressHandleActivity.class,
				new Intent().putExtra("handle", "add")).setup().get();
		fill(add, R.id.et_phoneno, "13080000099");
		click(add, R.id.btn_save);
		waitForToast("请输入收货人姓名");
		assertNull(shadowOf(add).getNextStartedActivity());
	}

	/**
	 * Opens the handle screen in add mode, fills its five fields and saves, then returns the
	 * AddressManageActivity that the save starts.
	 */
	private AddressManageActivity addAddress(AddressManageActivity manage, String name, String city, String district,
			String street) throws Exception {
		click(manage, R.id.btn_addAddress);
		AddressHandleActivity add = next(manage, AddressHandleActivity.class);
		assertEquals("add", add.getIntent().getStringExtra("handle"));
		fill(add, R.id.et_username, name, R.id.et_phoneno, "13080000099", R.id.et_city, city, R.id.et_district, district,
				R.id.et_addressname, street);
		click(add, R.id.btn_save);
		return next(add, AddressManageActivity.class);
	}

	/**
	 * Waits for exactly count child views rather than adapter items, so it also waits for the rows
	 * to be laid out; returns the list for row lookups.
	 */
	private static ListView rows(Activity manage, final int count) throws Exception {
		final ListView list = (ListView) manage.findViewById(R.id.lv_adressmanage_adresslist);
		waitUntil(() -> list.getChildCount() == count);
		return list;
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Takes alternating id and text arguments: fill(a, id1, "x", id2, "y") types x into id1, then
	 * y into id2. An odd count throws ArrayIndexOutOfBoundsException on the last id, and a
	 * non-Integer id or non-String text throws ClassCastException.
	 */
	private static void fill(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
		}
	}

	/** Presses the screen's "get code" button and returns the code the text-message stand-in sent. */
	private static String code(Activity a, int button, final String mobile, final String validType) throws Exception {
		click(a, button);
		// Reads the code twice, once to wait for it and once to return it, both under the same
		// mobile and validType.
		waitUntil(() -> server.smsCode(mobile, validType) != null);
		return server.smsCode(mobile, validType);
	}

	private static void installedVersion(String versionName) {
		// Changes the package info held by Robolectric's package manager for this app, so later
		// package-info lookups report versionName.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = versionName;
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Presses a button of an alert; its listener runs from the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Without this idle, the listener's effects would not yet be visible to the assertions
		// that follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog waitForAlert(final String message) throws Exception {
		// Matches only when the latest dialog is showing and its message equals the text exactly;
		// a still-showing alert with a different message keeps the poll waiting.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
