package com.org.equdao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.org.equdao.AppTestBase;
import com.org.equdao.activity.*;
import com.org.equdao.equdao.R;
import com.org.equdao.fragment.Fragment_FirstPage;
import com.org.equdao.fragment.Fragment_MinePage;
import com.org.equdao.fragment.Fragment_SharePage;
import com.org.equdao.testpic.PublishedActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DistributionJobsTest extends AppTestBase {

	/** The phone's album: answers the file path of a picked picture (its "path" query parameter). */
	public static class Album extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Ignores the projection, selection and sort order and returns one row with a single _data
		 * column holding the uri's path parameter. For example, ...media/1?path=/f/front.png
		 * yields /f/front.png; a uri without the parameter yields a null value.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {"_data"});
			c.addRow(new Object[] {uri.getQueryParameter("path")});
			return c;
		}
		/**
		 * The other operations do nothing: no type, no inserted uri, and zero rows changed.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** An unpaid order of one phone (1999 yuan; the inviter's commission is 199.9). */
	private static String order(String userId) throws Exception {
		// Reads data.serialNumber from the server's JSON reply; a reply without a data object
		// makes getString run on null and throw NullPointerException.
		return JSON.parseObject(post("/mobile/saveCommonOrder", "userId", userId, "productId", "1101", "productCount", "1"))
				.getJSONObject("data").getString("serialNumber");
	}

	/** Distributor <prefix>0 invited ...1 (order paid, commission settled) and ...2 (paid, pending); ...1 invited ...3. */
	private static String distributorWithClients(String prefix) throws Exception {
		// The distributor is logged in first so that it exists before the clients name it as
		// referee.
		logIn(prefix + "0");
		String[] inviters = {"0", "0", "1"};
		for (int i = 1; i <= 3; i++) {
			// sendCode is posted first so the server holds a code of validType "1" to pass as
			// validCode; the password "x" is never used to log in.
			post("/json/sendCode", "mobile", prefix + i, "validType", "1");
			post("/mobile/regist", "mobile", prefix + i, "password", "x", "validCode", server.smsCode(prefix + i, "1"),
					"referee", prefix + inviters[i - 1]);
		}
		// Only client 1's order is settled, client 2's is only paid, and client 3 places no order.
		String s1 = order(server.findUser(prefix + "1").getString("userId"));
		server.markPaid(s1);
		server.settle(s1);
		server.markPaid(order(server.findUser(prefix + "2").getString("userId")));
		// logIn runs again so the distributor is the current user after the registrations; its
		// return value is handed to the caller as the userId.
		return logIn(prefix + "0");
	}

	/** The main screen on one of its tabs; returns the tab's view. */
	private static View tab(int radio, String tag) {
		// Builds a fresh NewMainActivity on each call. Idling the main looper lets the fragment
		// transaction from the tab click commit before findFragmentByTag runs.
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, radio);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Waits until the list holds rows and lays it out; returns the row at the adapter position. */
	private static View row(RecyclerView list, int position) throws Exception {
		// Waits on the adapter's item count, not on child views. Measuring and laying out at 480
		// by 4000 pixels then creates view holders, so findViewHolderForAdapterPosition is
		// non-null for rows that fit in that height.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static RecyclerView list(Activity a) {
		return (RecyclerView) a.findViewById(R.id.list);
	}

	private static String text(Object screen, int id) {
		// Accepts either an Activity, searched from its decor view, or any View, such as a
		// dialog's decor view or a list row.
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void waitForText(Object screen, int id, String expected) throws Exception {
		waitUntil(() -> expected.equals(text(screen, id)));
	}

	private static void press(RecyclerView list, View row, boolean longPress) {
		long t = SystemClock.uptimeMillis();
		// ACTION_DOWN lands 5 pixels inside the row's top-left corner. A long press advances the
		// main looper 500 ms past the long-press timeout so the long-click fires, while a short
		// press sends ACTION_UP 50 ms later as a click.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
		if (longPress) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		} else {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
		}
		// Either press is expected to raise a confirmation alert, which is accepted with its
		// positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Chooses a small picture in the album for a photo slot, and hands it over as the album's result does. */
	private static void pick(Activity screen, int slot, String name) throws Exception {
		// A 40 by 30 PNG is written into the app's files directory so the album path points at a
		// real image.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The slot opens a popup; btn_pick_photo in that popup starts the album intent that
		// receiveResult answers below.
		click(screen, slot);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		// The exact intent that was started is passed back with the result, and the result uri
		// carries the file path as its path parameter for Album.query.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1?path=" + file.getAbsolutePath())));
	}

	/**
	 * Pays an order first, then uses the make-money button on row 0 of the share tab: the
	 * published screen receives productId "401". Publishing leads to the transfer screen, whose
	 * shareUrl must end with the user's referralCode, and the share is checked through a ShareSDK
	 * log entry holding both the link and the typed text.
	 */
	@Test
	public void shareGoodsFromTheShareTab() throws Exception {
		server.markPaid(order(logIn("13130000001")));
		View share = tab(R.id.rb_share, Fragment_SharePage.TAG);
		row((RecyclerView) share.findViewById(R.id.list), 0).findViewById(R.id.btn_item_makemoney).performClick();
		// The share view's context is the NewMainActivity built by tab, which is the activity that
		// started PublishedActivity.
		PublishedActivity published = next((Activity) share.getContext(), PublishedActivity.class);
		assertEquals("401", published.getIntent().getStringExtra("productId"));
		waitForText(published, R.id.tv_goodsname, "新卡入网 46元套餐");
		type(published, R.id.et_content, "办新卡送话费");
		click(published, R.id.btn_publish);

		TransferAndSaleActivity sale = next(published, TransferAndSaleActivity.class);
		assertEquals("新卡入网 46元套餐", sale.getIntent().getStringExtra("shareTitle"));
		String link = "distributionCode=" + server.findUser("13130000001").getString("referralCode");
		// shareUrl is a private field read by reflection; it is filled asynchronously, so the test
		// polls for it.
		waitUntil(() -> ReflectionHelpers.<String>getField(sale, "shareUrl").endsWith(link));
		click(sale, R.id.share3);
		waitForToast("分享完成");
		String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
		assertTrue(shared, shared.contains(link) && shared.contains("办新卡送话费"));
	}

	/**
	 * A long press on row 2 of the share tab hides that goods, after which the server's hidden
	 * list (isShow "0") holds product 601. A short press on row 2 of the all-goods screen restores
	 * it, leaving four shown products.
	 */
	@Test
	public void hideAGoodsOnTheShareTabAndRestoreIt() throws Exception {
		String userId = logIn("13130000002");
		RecyclerView list = (RecyclerView) tab(R.id.rb_share, Fragment_SharePage.TAG).findViewById(R.id.list);
		press(list, row(list, 2), true);
		waitForToast("删除成功");
		assertEquals("601", JSON.parseObject(post("/mobile/getFxProduct", "userId", userId, "isShow", "0"))
				.getJSONArray("data").getJSONObject(0).getString("productId"));

		View mine = tab(R.id.rb_mine, Fragment_MinePage.TAG);
		mine.findViewById(R.id.ll_dmremain).performClick();
		list = list(next((Activity) mine.getContext(), AllsharegoodsActivity.class));
		press(list, row(list, 2), false);
		waitForToast("恢复成功");
		assertEquals(4, JSON.parseObject(post("/mobile/getFxProduct", "userId", userId, "isShow", "1")).getJSONArray("data").size());
	}

	@Test
	public void myClients() throws Exception {
		// With prefix 1313000010 the distributor is 13130000100. Clients 1 and 2 give two order
		// clients and two registered clients, and client 1's own invite gives one agency.
		distributorWithClients("1313000010");
		View mine = tab(R.id.rb_mine, Fragment_MinePage.TAG);
		mine.findViewById(R.id.rl_wodekehu).performClick();
		MyKehuActivity clients = next((Activity) mine.getContext(), MyKehuActivity.class);
		waitForText(clients, R.id.tv_orderclientcount, "2");
		assertEquals("2", text(clients, R.id.tv_registclientcount));
		assertEquals("1", text(clients, R.id.tv_agencycount));
		click(clients, R.id.rl_registclient);
		// rows 1.. (row 0 is the list's header)
		assertEquals("13130000102", text(row(list(next(clients, RegistClientActivity.class)), 2), R.id.tv_phonenum));
		click(clients, R.id.rl_orderclient);
		RecyclerView orders = list(next(clients, OrderClientActivity.class));
		// Each order row shows the 199.9 commission, settled for client 1's order and pending for
		// client 2's.
		assertEquals("已结算佣金199.9元", text(row(orders, 1), R.id.tv_income));
		assertEquals("待结算佣金199.9元", text(row(orders, 2), R.id.tv_income));
		click(clients, R.id.rl_agency);
		RecyclerView agents = list(next(clients, AgencyAcitivity.class));
		// Only client 1 invited anyone, so the agency list has exactly one row, 13130000101.
		assertEquals("13130000101", text(row(agents, 0), R.id.tv_phonenum));
		assertEquals(1, agents.getAdapter().getItemCount());
	}

	@Test
	public void monthlyStatistics() throws Exception {
		// Both paid orders fall in the current month, so the chart values at index Calendar.MONTH
		// (0 for January) must match the totals shown as text: 2 orders and 399.
		distributorWithClients("1313000020");
		View mine = tab(R.id.rb_mine, Fragment_MinePage.TAG);
		mine.findViewById(R.id.ll_monthchengjiaoliang).performClick();
		MyStatisticsActivity stats = next((Activity) mine.getContext(), MyStatisticsActivity.class);
		waitForText(stats, R.id.tv_count, "2");
		assertEquals("399", text(stats, R.id.tv_money));
		int month = Calendar.getInstance().get(Calendar.MONTH);
		LineChartView line = (LineChartView) stats.findViewById(R.id.line_view);
		assertEquals(2f, line.getLineChartData().getLines().get(0).getValues().get(month).getY(), 0);
		ColumnChartView bars = (ColumnChartView) stats.findViewById(R.id.bar_view);
		assertEquals(399f, bars.getColumnChartData().getColumns().get(month).getValues().get(0).getValue(), 0);
	}

	@Test
	public void myWealth() throws Exception {
		// The balance 199.9 is client 1's settled commission, and the pre-income 199.9 is client
		// 2's pending one.
		distributorWithClients("1313000030");
		View mine = tab(R.id.rb_mine, Fragment_MinePage.TAG);
		mine.findViewById(R.id.ll_myrich).performClick();
		MyRichActivity rich = next((Activity) mine.getContext(), MyRichActivity.class);
		waitForText(rich, R.id.tv_account, "199.9");
		assertEquals("199.9", text(rich, R.id.tv_preincome));

		click(rich, R.id.rl_commissiondetail);
		CommissionDetailActivity commissions = next(rich, CommissionDetailActivity.class);
		assertEquals("已结算", text(row(list(commissions), 0), R.id.tv_date));
		click(commissions, R.id.tv_waiting);
		// The switch to the pending list goes through the main looper; after idling, row 0 is
		// client 2, 13130000302.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13130000302", text(row(list(commissions), 0), R.id.tv_phonenum));

		click(rich, R.id.rl_zijindetail);
		WealthDetailActivity wealth = next(rich, WealthDetailActivity.class);
		assertEquals("199.9", text(row(list(wealth), 0), R.id.tv_money));
		click(wealth, R.id.tv_noaccount);
		shadowOf(Looper.getMainLooper()).idle();
		// The pending ledger lives in the fragment tagged fragmentb, so its list is looked up
		// there rather than in the activity.
		RecyclerView pending = (RecyclerView) wealth.getFragmentManager().findFragmentByTag("fragmentb").getView().findViewById(R.id.list);
		assertTrue(text(row(pending, 0), R.id.tv_descreption).startsWith("佣金待结算"));
		assertTrue(pending.isShown());

		click(rich, R.id.rl_withdrawexplain);
		next(rich, WithDrawExplainActivity.class);
		click(rich, R.id.rl_transfertowechat);
		TransferAccountToWechatActivity transfer = next(rich, TransferAccountToWechatActivity.class);
		click(transfer, R.id.btn_transfer);
		// This user has bound no withdrawal info, so the transfer button must route to
		// BindToDrawActivity with that state as identifyState.
		assertEquals("尚未绑定提现信息", next(transfer, BindToDrawActivity.class).getIntent().getStringExtra("identifyState"));
	}

	@Test
	public void withdrawLowersTheBalance() throws Exception {
		// Binds a name and ID number, then asks for 500, which exceeds the 199.9 balance, and then
		// for 50, leaving 199.9 - 50 = 149.9 both on screen and on the server.
		distributorWithClients("1313000040");
		ActivityController<MyRichActivity> screen = Robolectric.buildActivity(MyRichActivity.class).setup();
		MyRichActivity rich = screen.get();
		click(rich, R.id.ll_withdraw);
		BindToDrawActivity bind = next(rich, BindToDrawActivity.class);
		click(bind, R.id.rl_submit);
		assertEquals("尚未绑定提现信息", next(bind, ScannerCodeActivity.class).getIntent().getStringExtra("identifyState"));
		// nothing is bound yet: the form stays open
		assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_submit).getVisibility());
		assertTrue(bind.findViewById(R.id.et_name).isEnabled());
		click(bind, R.id.tv_submit);
		waitForToast("请输入姓名");
		type(bind, R.id.et_name, "王五");
		type(bind, R.id.et_idCardNum, "110101199001011234");
		click(bind, R.id.tv_submit);
		waitForToast("上传成功");

		click(bind, R.id.rl_submit);
		WithDrawActivity withdraw = next(bind, WithDrawActivity.class);
		assertEquals("199.9", text(withdraw, R.id.tv_usefulmoney));
		type(withdraw, R.id.et_withdrawvalue, "500");
		click(withdraw, R.id.btn_withdraw);
		type(withdraw, R.id.et_withdrawvalue, "50");
		click(withdraw, R.id.btn_withdraw);
		waitForText(withdraw, R.id.tv_usefulmoney, "149.9");
		assertEquals("149.9", server.findUser("13130000400").getString("balance"));
		// The full pause-stop-restart-start-resume cycle brings MyRichActivity back to the front,
		// and its balance must then read 149.9.
		screen.pause().stop().restart().start().resume();
		waitForText(rich, R.id.tv_account, "149.9");
	}

	@Test
	public void bankCardIdentityWithPhotos() throws Exception {
		// Album is registered before anything else because the three photo picks below rely on it.
		// Submitting with nothing bound is refused, and the bank details must then be bound before
		// the photo screen. With the photos uploaded, the server reports the verification WAITING
		// with bank code ABC, and a second attempt is refused while under review.
		Robolectric.setupContentProvider(Album.class, "media");
		String userId = logIn("13130000050");
		View mine = tab(R.id.rb_mine, Fragment_MinePage.TAG);
		mine.findViewById(R.id.iv_head).performClick();
		PersonalSetActivity personal = next((Activity) mine.getContext(), PersonalSetActivity.class);
		click(personal, R.id.rl_realnameidentify);
		IdentifyWaySelectActivity way = next(personal, IdentifyWaySelectActivity.class);
		click(way, R.id.btn_bankcardidentify);
		BankCardIdentifyActivity card = next(way, BankCardIdentifyActivity.class);
		click(card, R.id.rl_submit);
		waitForToast("请先上传以上身份信息");

		// the bank picker, once the bank list has come: drag two banks up
		click(card, R.id.iv_bankspinner);
		View picker = card.findViewById(R.id.pickerscrlllview);
		// Each poll repeats a full 80-pixel upward drag (y 100 to 20) on the picker, so the loop
		// keeps dragging until the bank list has loaded and the selection shows the expected bank.
		waitUntil(() -> {
			long t = SystemClock.uptimeMillis();
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 20, 0));
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 20, 0));
			return "中国农业银行".equals(text(card, R.id.tv_value));
		});
		click(card, R.id.picker_yes);
		type(card, R.id.et_name, "赵六");
		type(card, R.id.et_idCardNum, "110101199001011234");
		type(card, R.id.et_bankcardnum, "6228480000000000001");
		type(card, R.id.et_idcardnum, "13130000050");
		click(card, R.id.tv_submit);
		// The submit button disappearing is taken as the sign that the bank details were accepted.
		waitUntil(() -> card.findViewById(R.id.tv_submit).getVisibility() == View.GONE);
		click(card, R.id.rl_submit);

		BankCardUploadPicActivity photos = next(card, BankCardUploadPicActivity.class);
		pick(photos, R.id.btn_uploadidcardfront, "front.png");
		pick(photos, R.id.btn_uploadidcardback, "back.png");
		click(photos, R.id.tv_upload);
		// With only the front and back picked, upload shows an alert instead of sending anything.
		assertEquals("请上传手持身份证照片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pick(photos, R.id.btn_uploadidcardhandle, "hand.png");
		click(photos, R.id.tv_upload);
		waitForToast("上传成功");
		JSONObject v = JSON.parseObject(post("/mobile/userVerification", "userId", userId, "type", "YJ"));
		assertEquals("WAITING", v.getString("resultCode"));
		assertEquals("ABC", v.getJSONObject("data").getString("bankCode"));

		// under review: no second upload
		click(way, R.id.btn_bankcardidentify);
		BankCardIdentifyActivity again = next(way, BankCardIdentifyActivity.class);
		click(again, R.id.rl_submit);
		waitForToast("审核中请耐心等待");
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void wechatIdentity() throws Exception {
		// An ID number of 12345 is refused with a failure toast, and a full-length one succeeds,
		// after which the WX verification reports SUCCESS.
		Robolectric.setupContentProvider(Album.class, "media");
		String userId = logIn("13130000060");
		IdentifyWaySelectActivity way = Robolectric.buildActivity(IdentifyWaySelectActivity.class).setup().get();
		click(way, R.id.btn_wechatidentify);
		WechatIdentifyActivity wechat = next(way, WechatIdentifyActivity.class);
		waitForText(wechat, R.id.tv_identifystate, "未提交实名认证");
		type(wechat, R.id.et_name, "孙七");
		type(wechat, R.id.et_idCardNum, "12345");
		click(wechat, R.id.tv_submit);
		waitForToast("上传失败");
		type(wechat, R.id.et_idCardNum, "110101199001011234");
		click(wechat, R.id.tv_submit);
		waitForToast("上传成功");
		assertEquals("SUCCESS", JSON.parseObject(post("/mobile/userVerification", "userId", userId, "type", "WX")).getString("resultCode"));
		click(wechat, R.id.rl_identify);
		BankCardUploadPicActivity photos = next(wechat, BankCardUploadPicActivity.class);
		pick(photos, R.id.btn_uploadidcardfront, "front.png");
		pick(photos, R.id.btn_uploadidcardback, "back.png");
		pick(photos, R.id.btn_uploadidcardhandle, "hand.png");
		// Counting toasts before the upload makes sure the success toast that matches is a new
		// one, not the one left by the earlier submit.
		int toasts = ShadowToast.shownToastCount();
		click(photos, R.id.tv_upload);
		waitUntil(() -> ShadowToast.shownToastCount() > toasts && "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		click(wechat, R.id.rl_submit);
		assertEquals("孙七", text(next(wechat, WithDrawActivity.class), R.id.tv_name));
	}

	@Test
	public void idCardPhotosUpload() throws Exception {
		// Binds WX info through a post, then checks that upload first asks for any picture, then
		// for the back, and succeeds once front and back are picked.
		Robolectric.setupContentProvider(Album.class, "media");
		String userId = logIn("13130000080");
		post("/mobile/bankBind", "userId", userId, "type", "WX", "userName", "周八", "idCardNo", "110101199001011234");
		IdCardUploadPicActivity photos = Robolectric.buildActivity(IdCardUploadPicActivity.class).setup().get();
		click(photos, R.id.tv_upload);
		assertEquals("请上传图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pick(photos, R.id.btn_uploadidcardfront, "front.png");
		click(photos, R.id.tv_upload);
		assertEquals("请上传身份证背面", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pick(photos, R.id.btn_uploadidcardback, "back.png");
		click(photos, R.id.tv_upload);
		waitForToast("上传成功");
	}

	@Test
	public void lockedGoodsAndLedgerPaging() throws Exception {
		// Tapping the make-money button on row 1 must show a dialog with the expected tv_msg text
		// and start no activity.
		String userId = distributorWithClients("1313000070");
		View first = tab(R.id.rb_firstpage, Fragment_FirstPage.TAG);
		first.findViewById(R.id.iv_makemoney).performClick();
		MakeMoneyActivity money = next((Activity) first.getContext(), MakeMoneyActivity.class);
		row(list(money), 1).findViewById(R.id.btn_item_makemoney).performClick();
		assertEquals("体验过后才能分享给好友哦发现您有一笔订单未支付", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
		assertNull(shadowOf(money).getNextStartedActivity());

		// one settled commission and six withdrawals: seven ledger rows, five to a page
		post("/mobile/bankBind", "userId", userId, "type", "WX", "userName", "周八", "idCardNo", "110101199001011234");
		// Six withdrawals of 1 each plus the settled commission make seven ledger rows. The first
		// scroll raises the count from 5 to 7, and the second finds no further rows and shows the
		// all-loaded toast.
		for (int i = 0; i < 6; i++) {
			post("/mobile/fxApplyPushMoney", "userId", userId, "money", "1");
		}
		RecyclerView list = list(Robolectric.buildActivity(WealthDetailActivity.class).setup().get());
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
		list.scrollBy(0, 4000);
		waitUntil(() -> list.getAdapter().getItemCount() == 7);
		list.scrollBy(0, 4000);
		waitForToast("已加载全部数据");
	}
}
