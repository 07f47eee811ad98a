/*
 * Runs the app's recharge and sign-up flows under Robolectric, from the store tab or an offer
 * screen through to the pay screen, and checks the order each flow leaves on the test server. Each
 * test logs in its own account, drives form fields and grids through small view helpers, and reads
 * the newest server order with lastOrder. Many fields fill asynchronously, so most steps wait with
 * waitUntil or waitForText before reading or tapping. The order-creating flows end with assertPay,
 * which checks that OrderPayActivity received the server's orderId, amount and type while the
 * order is still unpaid.
 */
package com.org.equdao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.org.equdao.AppTestBase;
import com.org.equdao.activity.AdDetailActivity;
import com.org.equdao.activity.AddressManageActivity;
import com.org.equdao.activity.BroadPayListActivity;
import com.org.equdao.activity.CityListActivity;
import com.org.equdao.activity.FlowOrderActivity;
import com.org.equdao.activity.NewBroandActivity;
import com.org.equdao.activity.NewFlowRechargeActivity;
import com.org.equdao.activity.NewMainActivity;
import com.org.equdao.activity.OldUserAppoinmentActivity;
import com.org.equdao.activity.OldUserOrderActivity;
import com.org.equdao.activity.OrderPayActivity;
import com.org.equdao.activity.SuperComboListAcitivity;
import com.org.equdao.activity.SupportAreaActivity;
import com.org.equdao.activity.WoHomeActivity;
import com.org.equdao.activity.YDyongcheActivity;
import com.org.equdao.equdao.R;
import com.org.equdao.util.SharedPreferencesUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RechargeJobsTest extends AppTestBase {

	@Test
	public void flowRecharge() throws Exception {
		String userId = logIn("13110000001");
		NewFlowRechargeActivity flow = fromStore(R.id.ll_flow, NewFlowRechargeActivity.class);
		// The default tile's price of 20 must load before the grid is tapped.
		waitForText(flow, R.id.tv_price, "20元");
		// The second tile switches the price from 20 to 30.
		tap(flow.findViewById(R.id.gv_flow), 1);
		assertEquals("30元", text(flow, R.id.tv_price));
		// A 10-digit number is refused with a toast and no order screen opens; the 11-digit number
		// then goes through.
		type(flow, R.id.et_phonenum, "1311000000");
		click(flow, R.id.btn_sure);
		waitForToast("请输入正确的手机号码");
		type(flow, R.id.et_phonenum, "13110000002");
		click(flow, R.id.btn_sure);

		FlowOrderActivity order = next(flow, FlowOrderActivity.class);
		JSONObject o = lastOrder(userId);
		// Type, product, target mobile and amount are joined so one assertion reports all four;
		// 302 and 30 follow from the second tile picked above.
		assertEquals("01/302/13110000002/30", o.get("orderType") + "/" + o.get("productId") + "/" + o.get("toMobile") + "/"
				+ o.get("orderAmount"));
		assertEquals("1G", text(order, R.id.tv_flowOrder_flowbagvalue));
		assertEquals(o.getString("serialNumber"), text(order, R.id.tv_flowOrder_floworderid));
		click(order, R.id.btn_floworder_enterpay);
		assertPay(next(order, OrderPayActivity.class), o, "01");
	}

	@Test
	public void broadbandNewInstall() throws Exception {
		String userId = logIn("13110000011");
		// The address must exist and be the default before the broadband flow starts, because the
		// pay list shows it.
		chooseAddress(userId, "张三");
		NewBroandActivity broad = fromStore(R.id.ll_broadband, NewBroandActivity.class);
		waitForText(broad, R.id.tv_payprice, "600");
		click(broad, R.id.btn_newbroad_handle);
		// Tapping handle before any number is picked raises an alert, and its OK button is pressed
		// before the number popup is used.
		assertEquals("至少需要选择一个新手机号码", alert());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Rows 1 and 2 of the number popup give the order its two simIds.
		pickNumbers(1, 2);
		click(broad, R.id.rb_newbroadband);
		click(broad, R.id.btn_newbroad_handle);

		WoHomeActivity wo = next(broad, WoHomeActivity.class);
		assertEquals("600元", text(wo, R.id.tv_orderamount));
		click(wo, R.id.rb_nearcounty);
		// Submitting with the name empty is refused by a toast; the remaining fields are filled
		// after that.
		click(wo, R.id.btn_sure);
		waitForToast("请输入姓名");
		type(wo, R.id.et_realname, "张三");
		type(wo, R.id.et_idcardnum, "110101199001011234");
		type(wo, R.id.et_bank, "工商银行");
		type(wo, R.id.et_bankcardnum, "6222020000000000000");
		click(wo, R.id.btn_sure);

		BroadPayListActivity list = next(wo, BroadPayListActivity.class);
		JSONObject o = lastOrder(userId);
		// The order has withhold 1 and a monthlyFee of 70. The pay list text below takes the
		// monthly return of 50 from 70, leaving 20 to pay each month.
		assertEquals("06/601/1/70/2/张三", o.get("orderType") + "/" + o.get("productId") + "/" + o.get("withhold") + "/"
				+ o.get("monthlyFee") + "/" + o.getJSONArray("simIds").size() + "/" + o.get("realName"));
		assertEquals("北京市朝阳区建国路1号", text(list, R.id.tv_paylist_detailadress));
		assertEquals("套餐月资费:70元除去预约款每月返还的50元每月还需支付20元", text(list, R.id.tv_broadpaylist_monthfee));
		click(list, R.id.btn_paylist_pay);
		assertPay(next(list, OrderPayActivity.class), o, "06");
	}

	@Test
	public void broadbandRenewal() throws Exception {
		String userId = logIn("13110000021");
		chooseAddress(userId, "李四");
		NewBroandActivity broad = fromStore(R.id.ll_broadband, NewBroandActivity.class);
		waitForText(broad, R.id.tv_payprice, "600");
		// Speed tile 1 raises the price from 600 to 960.
		tap(broad.findViewById(R.id.gv_netrate), 1);
		assertEquals("960", text(broad, R.id.tv_payprice));
		// tv_newbroand_alternumber opens the number popup here, and a single row is picked.
		click(broad, R.id.tv_newbroand_alternumber);
		pickNumbers(1);
		click(broad, R.id.btn_newbroad_handle);
		// The handle button opens an edit dialog for name and ID number. A 17-character number is
		// refused by an alert while the dialog stays open, so the same dialog is corrected and
		// submitted again.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_editdialog_name)).setText("李四");
		((TextView) d.findViewById(R.id.et_editdialog_idcardnum)).setText("31010119900101123");
		d.findViewById(R.id.btnok).performClick();
		assertEquals("请输入18位身份证号", alert());
		((TextView) d.findViewById(R.id.et_editdialog_idcardnum)).setText("310101199001011234");
		d.findViewById(R.id.btnok).performClick();

		WoHomeActivity wo = next(broad, WoHomeActivity.class);
		// The name typed in the dialog arrives prefilled in WoHomeActivity.
		assertEquals("李四", text(wo, R.id.et_realname));
		type(wo, R.id.et_bank, "建设银行");
		type(wo, R.id.et_bankcardnum, "6227000000000000000");
		click(wo, R.id.btn_sure);

		BroadPayListActivity list = next(wo, BroadPayListActivity.class);
		JSONObject o = lastOrder(userId);
		// This order carries userTypeId 2, product 603, a fee of 120 and the ID number from the
		// dialog.
		assertEquals("2/603/120/310101199001011234", o.get("userTypeId") + "/" + o.get("productId") + "/"
				+ o.get("monthlyFee") + "/" + o.get("idCardNo"));
		click(list, R.id.btn_paylist_pay);
		assertPay(next(list, OrderPayActivity.class), o, "06");
	}

	@Test
	public void combosOfACity() throws Exception {
		logIn("13110000031");
		SuperComboListAcitivity combo = fromStore(R.id.ll_newcard, SuperComboListAcitivity.class);
		click(combo, R.id.tv_supportarea);
		next(combo, SupportAreaActivity.class);
		click(combo, R.id.ll_selectcity);
		// The city picker is started for a result, so its activity is built from the recorded
		// intent and its result is handed back by hand with receiveResult.
		IntentForResult pick = shadowOf(combo).getNextStartedActivityForResult();
		CityListActivity city = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
		final View cities = city.findViewById(R.id.listview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((AdapterView<?>) cities).getCount() > 0;
			}
		});
		// Row 6 is a city without coverage and only shows a toast; row 0 sets city and cityid in
		// the result.
		tap(cities, 6);
		waitForToast("该城市还未覆盖，敬请期待！");
		tap(cities, 0);
		assertEquals("北京/1", shadowOf(city).getResultIntent().getStringExtra("city") + "/"
				+ shadowOf(city).getResultIntent().getStringExtra("cityid"));
		// a city found by its pinyin is chosen with its own name and id
		CityListActivity search = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
		// A second picker built from the same intent checks the pinyin search; its result is only
		// asserted and is never passed on.
		final AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.listview);
		waitUntil(() -> found.getCount() > 0);
		type(search, R.id.input_search_query, "shenz");
		waitUntil(() -> found.getCount() == 1);
		tap(found, 0);
		assertEquals("深圳/4", shadowOf(search).getResultIntent().getStringExtra("city") + "/"
				+ shadowOf(search).getResultIntent().getStringExtra("cityid"));
		// Only the first picker's result, the row-0 city, reaches the combo screen, which is why
		// the location shows that city and not the searched one.
		shadowOf(combo).receiveResult(pick.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

		// That city has four combos. Row 0 opens YDyongcheActivity with two picture URLs, whose
		// button only toasts here; row 3 opens an ad page with its title.
		RecyclerView rv = combos(combo, 4);
		assertEquals("北京", text(combo, R.id.tv_location));
		rv.getChildAt(0).performClick();
		YDyongcheActivity yd = next(combo, YDyongcheActivity.class);
		assertEquals(2, yd.getIntent().getStringArrayListExtra("picurl").size());
		click(yd, R.id.btn_yongche);
		waitForToast("未安装易到用车车主端，请您下载APP");
		rv.getChildAt(3).performClick();
		assertEquals("北京联通冰激凌套餐", next(combo, AdDetailActivity.class).getIntent().getStringExtra("title"));

		// button_two switches to a list of one combo, whose row opens an ad page with its own URL.
		click(combo, R.id.button_two);
		combos(combo, 1).getChildAt(0).performClick();
		assertEquals("http://www.shop.example/mobile/combo/cm.html",
				next(combo, AdDetailActivity.class).getIntent().getStringExtra("adUrl"));
	}

	@Test
	public void oldUserOffers() throws Exception {
		String userId = logIn("13110000041");
		// The offer screen is built directly rather than through the store tab.
		final OldUserAppoinmentActivity offers = Robolectric.buildActivity(OldUserAppoinmentActivity.class).setup().get();
		waitForText(offers, R.id.tv_fragment3g_price, "66");
		type(offers, R.id.et_3gfragment_userphone, "13110000042");
		click(offers, R.id.btn_3gfragment_submit);
		OldUserOrderActivity order = next(offers, OldUserOrderActivity.class);
		JSONObject o = lastOrder(userId);
		// The order has type 02 and product 101 for the typed number; the pay screen must receive
		// the same type.
		assertEquals("02/101/13110000042", o.get("orderType") + "/" + o.get("productId") + "/" + o.get("toMobile"));
		assertEquals("66元套餐A套餐预存话费送话费", text(order, R.id.tv_olduserorder_goodsdetail));
		click(order, R.id.btn_olduserorder_topay);
		assertPay(next(order, OrderPayActivity.class), o, "02");

		// The second and third offers show fragments that share layout ids, so their views are
		// looked up through shown instead of on the activity.
		click(offers, R.id.button_two);
		final View to4g = shown(offers);
		waitForText(to4g, R.id.tv_3gto4g_price, "76");
		// A 10-digit number is refused here by an alert, not a toast.
		type(to4g, R.id.et_3gto4g_userphone, "1311000004");
		click(to4g, R.id.btn_3gto4g_pay);
		assertEquals("请输入11位手机号码", alert());

		click(offers, R.id.button_three);
		View fourG = shown(offers);
		waitForText(fourG, R.id.tv_3gto4g_price, "76");
		// Promotion tile 1 selects product 202 at an amount of 76.
		tap(fourG.findViewById(R.id.gv_3gto4g_salepromotions), 1);
		type(fourG, R.id.et_3gto4g_userphone, "13110000043");
		click(fourG, R.id.btn_3gto4g_pay);
		next(offers, OldUserOrderActivity.class);
		o = lastOrder(userId);
		assertEquals("02/202/76", o.get("orderType") + "/" + o.get("productId") + "/" + o.get("orderAmount"));
	}

	/** The contract periods offered are those of the chosen speed. */
	@Test
	public void broadbandPeriodsFollowSpeed() throws Exception {
		logIn("13110000051");
		NewBroandActivity broad = fromStore(R.id.ll_broadband, NewBroandActivity.class);
		waitForText(broad, R.id.tv_payprice, "600");
		AdapterView<?> periods = (AdapterView<?>) broad.findViewById(R.id.gv_nettime);
		tap(broad.findViewById(R.id.gv_netrate), 1);
		// Speed tile 1 offers a single period and speed tile 0 offers two; period 1 of the latter
		// gives 960 with a monthly return of 40.
		assertEquals(1, periods.getCount());
		tap(broad.findViewById(R.id.gv_netrate), 0);
		assertEquals(2, periods.getCount());
		tap(periods, 1);
		assertEquals("960/每月返还40元", text(broad, R.id.tv_payprice) + "/" + text(broad, R.id.tv_return_everymonth));
	}

	// ---- helpers ----

	/** Opens the store tab of the main screen and taps one of its header tiles. */
	private static <T extends Activity> T fromStore(final int tile, Class<T> expected) throws Exception {
		// A fresh main activity is built per call. The tile is waited for because the store tab's
		// header views appear only after it loads.
		final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, R.id.rb_store);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(tile) != null;
			}
		});
		click(main, tile);
		return next(main, expected);
	}

	/** Adds an address through the server and lets the address screen make it the default, as a user does. */
	private static void chooseAddress(String userId, String name) throws Exception {
		post("/mobile/saveUserAddress", "userId", userId, "userName", name, "phoneNo", "13110000099", "city", "北京市",
				"district", "朝阳区", "addressName", "建国路1号");
		// Only setup is called. The wait then polls shared preferences until addressId holds a
		// non-empty value.
		Robolectric.buildActivity(AddressManageActivity.class).setup();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !"".equals(SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "addressId", ""));
			}
		});
	}

	/** Ticks rows of the broadband number popup and waits until the server holds those numbers. */
	private static void pickNumbers(final int... rows) throws Exception {
		// The popup list must hold more entries than the last row index plus one; for rows 1 and 2
		// that means at least 4 entries. Only the last row is checked, so rows must be passed in
		// ascending order.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return p != null && ((AdapterView<?>) p.getContentView().findViewById(R.id.listview)).getCount() > rows[rows.length - 1] + 1; // header and footer besides the numbers
			}
		});
		final AdapterView<?> lv = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		for (final int row : rows) {
			// Each row view comes from the adapter and is clicked through performItemClick with id
			// 0, and its number is read from that same view.
			View v = lv.getAdapter().getView(row, null, lv);
			lv.performItemClick(v, row, 0);
			final String number = ((TextView) v.findViewById(R.id.item_tv)).getText().toString();
			// The wait ends when the server's number search no longer lists the picked number,
			// which the helper takes as the pick having reached the server.
			waitUntil(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return !post("/mobile/queryGoodNumberByParam", "simNumber", number, "isweihao", "0").contains(number);
				}
			});
		}
	}

	/** Waits for the combo list to show the given number of rows and lays it out. */
	private static RecyclerView combos(Activity combo, final int rows) throws Exception {
		final RecyclerView rv = (RecyclerView) combo.findViewById(R.id.list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
			}
		});
		// An exact 1080 by 1920 measure and layout makes the RecyclerView create its child views,
		// which getChildAt needs before rows can be clicked.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 1920);
		return rv;
	}

	/** The view of the offer fragment now shown (two of them use the same layout). */
	private static View shown(Activity offers) {
		// Idling the main looper first runs pending fragment changes. Children are scanned from
		// last to first, so the topmost visible one is returned when two share a layout.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) offers.findViewById(R.id.fl_continueagree_content);
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		throw new AssertionError("no offer shown");
	}

	private static void tap(View list, int position) {
		AdapterView<?> v = (AdapterView<?>) list;
		// The position is passed as the item id as well.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
	}

	private static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	private static void type(View v, int id, String text) {
		((TextView) v.findViewById(id)).setText(text);
	}

	private static void waitForText(Activity a, int id, String text) throws Exception {
		// Searching from the decor view covers the whole window, including the views inside
		// fragments.
		waitForText(a.getWindow().getDecorView(), id, text);
	}

	private static void waitForText(final View v, final int id, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				TextView t = (TextView) v.findViewById(id);
				return t != null && text.equals(t.getText().toString());
			}
		});
	}

	private static String alert() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	private static JSONObject lastOrder(String userId) {
		List<JSONObject> orders = server.ordersOf(userId);
		// The last entry is the newest order, since the server lists orders oldest first; an
		// account with no orders makes this throw IndexOutOfBoundsException.
		return orders.get(orders.size() - 1);
	}

	/** The pay screen got the order the server holds, still unpaid. */
	private static void assertPay(OrderPayActivity pay, JSONObject order, String orderType) {
		Intent i = pay.getIntent();
		// The three values are joined so one failure shows all of them; orderType is compared with
		// the type the flow expects, not with the order record.
		assertEquals(order.get("orderId") + "/" + order.get("orderAmount") + "/" + orderType,
				i.getStringExtra("orderId") + "/" + i.getStringExtra("orderAmount") + "/" + i.getStringExtra("orderType"));
		// Status 1 means the order is still unpaid when the pay screen opens.
		assertTrue("1".equals(order.get("orderStatus")));
	}
}
