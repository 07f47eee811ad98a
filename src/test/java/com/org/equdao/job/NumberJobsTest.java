/*
 * Walks the number-shop flows under Robolectric: searching premium numbers by operator, category,
 * fuzzy and exact input, buying one, applying for a new card by city and plan, and buying network
 * cards in quantity. Tests compare screens with data the test server returns through post, and
 * check the order recorded by server.ordersOf once the payment screen opens. Helpers poll with
 * waitUntil: shownTab finds the visible child of the search tab container after idling the main
 * looper, rows and waitRows read the list adapter's count, pick chooses an item from the latest
 * popup list, and clickRow and comboRow find rows by text through the recursive shows.
 */
package com.org.equdao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.org.equdao.AppTestBase;
import com.org.equdao.activity.BuyIdentifyActivity;
import com.org.equdao.activity.CityListActivity;
import com.org.equdao.activity.IdentifyWaySelectActivity;
import com.org.equdao.activity.NetWorkCardOrderActivity;
import com.org.equdao.activity.NetworkCardActivity;
import com.org.equdao.activity.NewCardApplyActivity;
import com.org.equdao.activity.NewCardApplyIdentifyActivity;
import com.org.equdao.activity.NewCardApplyPayListActivity;
import com.org.equdao.activity.NewCardDetailActivity;
import com.org.equdao.activity.NewCardGoodsDetailActivity;
import com.org.equdao.activity.NewCardSelectNumActivity;
import com.org.equdao.activity.NewMainActivity;
import com.org.equdao.activity.NewSmartNumberActivity;
import com.org.equdao.activity.NewSmartNumberDetailAcitivity;
import com.org.equdao.activity.NewSmartNumberSureOrderActivity;
import com.org.equdao.activity.OrderPayActivity;
import com.org.equdao.activity.PayListActivity;
import com.org.equdao.activity.SuperComboListAcitivity;
import com.org.equdao.bean.SimNumberDetails;
import com.org.equdao.equdao.R;
import com.org.equdao.util.SharedPreferencesUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class NumberJobsTest extends AppTestBase {

	@Test
	public void searchPremiumNumbers() throws Exception {
		logIn("13100000001");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, R.id.rb_store);
		// The store tab's content appears asynchronously, so the entry is waited for before it is
		// tapped.
		waitShown(main, R.id.ll_smartnumber).performClick();
		NewSmartNumberActivity search = next(main, NewSmartNumberActivity.class);
		// The high-rank tab shows first, listing what the server returns for isp "1".
		View highRank = shownTab(search);
		waitRows(highRank, forSale("1").size());
		// Spinner position 1 switches the listing to isp "2", so the first row then matches
		// mobile.get(0), which the detail screen must show.
		pick(highRank, R.id.sp_operatorselect, 1);
		List<JSONObject> mobile = forSale("2");
		waitRows(highRank, mobile.size());
		((RecyclerView) highRank.findViewById(R.id.list)).getChildAt(0).performClick();
		highRank.findViewById(R.id.btn_next).performClick();
		NewSmartNumberDetailAcitivity detail = next(search, NewSmartNumberDetailAcitivity.class);
		assertEquals(mobile.get(0).getString("simNumber"), text(detail, R.id.tv_number));
	}

	@Test
	public void numberSearchRefusalsAndNoMatch() throws Exception {
		// This test runs without a login.
		NewSmartNumberActivity search = Robolectric.buildActivity(NewSmartNumberActivity.class).setup().get();
		View highRank = shownTab(search);
		int all = forSale("1").size();
		waitRows(highRank, all);
		final RecyclerView list = (RecyclerView) highRank.findViewById(R.id.list);
		// After scrolling to the last row and settling idle with no more room below, the count
		// still equals the full listing, so reaching the end loads nothing more.
		list.smoothScrollToPosition(all - 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !list.canScrollVertically(1);
			}
		});
		assertEquals(all, rows(highRank));
		pick(highRank, R.id.sp_operatorselect, 1);
		waitRows(highRank, forSale("2").size());
		// Category position 3 combined with operator position 1 matches nothing: a toast appears,
		// the list empties, and next refuses with a toast.
		pick(highRank, R.id.sp_numbercategory, 3);
		waitForToast("抱歉,没有符合条件的号码哦！");
		assertEquals(0, rows(highRank));
		highRank.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择号码", ShadowToast.getTextOfLatestToast());

		click(search, R.id.button_two);
		final View fuzzy = shownTab(search);
		((TextView) fuzzy.findViewById(R.id.et_search)).setText(forSale("").get(0).getString("simNumber").substring(7));
		fuzzy.findViewById(R.id.iv_search).performClick();
		waitUntil(() -> rows(fuzzy) > 0 && ((RecyclerView) fuzzy.findViewById(R.id.list)).getChildCount() > 0);
		((RecyclerView) fuzzy.findViewById(R.id.list)).getChildAt(0).performClick();
		// a search with no match leaves no number chosen
		((TextView) fuzzy.findViewById(R.id.et_search)).setText("99999");
		fuzzy.findViewById(R.id.iv_search).performClick();
		waitShown(fuzzy, R.id.tv_hint);
		fuzzy.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择一个号码", ShadowToast.getTextOfLatestToast());

		// The exact tab refuses a short input at once, without a request; an unknown full number
		// shows the hint, and a number for sale gives one row and hides the hint.
		click(search, R.id.button_three);
		View exact = shownTab(search);
		((TextView) exact.findViewById(R.id.xet_search)).setText("1310000");
		exact.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		((TextView) exact.findViewById(R.id.xet_search)).setText("13100000000");
		exact.findViewById(R.id.iv_search).performClick();
		waitShown(exact, R.id.tv_hint);
		((TextView) exact.findViewById(R.id.xet_search)).setText(forSale("").get(0).getString("simNumber"));
		exact.findViewById(R.id.iv_search).performClick();
		waitRows(exact, 1);
		assertFalse(exact.findViewById(R.id.tv_hint).isShown());
		// a new search drops the number chosen among the last results
		final RecyclerView found = (RecyclerView) exact.findViewById(R.id.list);
		found.getChildAt(0).performClick();
		// The second number for sale is searched next, and the wait ends only when the first row
		// shows it, proving the results were replaced.
		final String other = forSale("").get(1).getString("simNumber");
		((TextView) exact.findViewById(R.id.xet_search)).setText(other);
		exact.findViewById(R.id.iv_search).performClick();
		waitUntil(() -> found.getChildCount() > 0 && other.equals(((TextView) found.getChildAt(0).findViewById(R.id.et_number)).getText().toString()));
		exact.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择一个号码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyPremiumNumber() throws Exception {
		String userId = logIn("13100000002");
		NewSmartNumberActivity search = Robolectric.buildActivity(NewSmartNumberActivity.class).setup().get();
		View highRank = shownTab(search);
		waitRows(highRank, forSale("1").size());
		((RecyclerView) highRank.findViewById(R.id.list)).getChildAt(0).performClick();
		highRank.findViewById(R.id.btn_next).performClick();
		final NewSmartNumberDetailAcitivity detail = next(search, NewSmartNumberDetailAcitivity.class);
		final String first = text(detail, R.id.tv_number);
		AdapterView<?> similar = (AdapterView<?>) detail.findViewById(R.id.gv_similaritynum);
		// Taps the first similar number with a null view; the wait ends when the detail shows a
		// different number.
		similar.performItemClick(null, 0, 0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !text(detail, R.id.tv_number).equals(first);
			}
		});
		// Number and price are read only after the switch, since the order must carry these.
		String number = text(detail, R.id.tv_number);
		String price = text(detail, R.id.tv_price);
		click(detail, R.id.btn_buy);
		BuyIdentifyActivity identify = next(detail, BuyIdentifyActivity.class);
		click(identify, R.id.btn_next);
		NewSmartNumberSureOrderActivity sure = next(identify, NewSmartNumberSureOrderActivity.class);
		// With no saved address the order is refused with a dialog; after addAddress, onResume is
		// invoked by reflection so the screen rereads the stored default.
		click(sure, R.id.sureorder);
		assertEquals("请填写完整收货信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		addAddress(userId, "13100000002");
		ReflectionHelpers.callInstanceMethod(sure, "onResume");
		click(sure, R.id.sureorder);
		PayListActivity payList = next(sure, PayListActivity.class);
		assertEquals(number, text(payList, R.id.tv_goodsname));
		click(payList, R.id.btn_topay);
		OrderPayActivity pay = next(payList, OrderPayActivity.class);
		// A fresh user has a single order, which must hold the shown price, status "1" and the
		// saved addressId.
		JSONObject order = server.ordersOf(userId).get(0);
		assertEquals(order.getString("orderId"), pay.getIntent().getStringExtra("orderId"));
		assertEquals(price, order.getString("orderAmount"));
		assertEquals("1", order.getString("orderStatus"));
		assertEquals(SharedPreferencesUtils.getParam(sure, "addressId", ""), order.getString("addressId"));
		// The "snd" extra handed to the identify screen carries the simId that the order must
		// record.
		SimNumberDetails bought = (SimNumberDetails) identify.getIntent().getSerializableExtra("snd");
		assertEquals(number, bought.getSimNumber());
		assertEquals(bought.getSimId(), order.getJSONArray("simIds").getString(0));

		// Buying the same number again from the still-open detail is refused with a dialog whose
		// message contains that phrase.
		click(detail, R.id.btn_buy);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d.isShowing() && shadowOf(d).getMessage().toString().contains("抢先一步");
			}
		});
	}

	@Test
	public void applyForNewCard() throws Exception {
		String userId = logIn("13100000003");
		addAddress(userId, "13100000003");
		SuperComboListAcitivity combos = Robolectric.buildActivity(SuperComboListAcitivity.class).setup().get();
		click(combos, R.id.ll_selectcity);
		CityListActivity cities = next(combos, CityListActivity.class);
		clickRow((ListView) cities.findViewById(R.id.listview), "北京");
		NewCardApplyActivity apply = next(cities, NewCardApplyActivity.class);
		// Choosing a covered city ends the city list with result code 3 while opening the apply
		// screen.
		assertEquals(3, shadowOf(cities).getResultCode());
		clickRow((ListView) apply.findViewById(R.id.lv_newcarapply), "不带4");
		NewCardDetailActivity detail = next(apply, NewCardDetailActivity.class);
		// Handling before a number is chosen prompts a dialog; its positive button opens number
		// selection with kind "0".
		click(detail, R.id.btn_imidiateltyhandle);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择号码", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		NewCardSelectNumActivity select = next(detail, NewCardSelectNumActivity.class);
		assertEquals("0", select.getIntent().getStringExtra("kind"));
		final ListView numbers = (ListView) select.findViewById(R.id.lv_selectnumber_numberlist);
		// Rows beyond the header and footer views mean the numbers have arrived.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return numbers.getCount() > numbers.getHeaderViewsCount() + numbers.getFooterViewsCount();
			}
		});
		// the column header row is no number
		numbers.performItemClick(numbers.getAdapter().getView(0, null, numbers), 0, 0);
		assertFalse(select.isFinishing());
		// Index of the last data row: for example 12 entries with one footer give 12 - 1 - 1 = 10.
		int last = numbers.getCount() - numbers.getFooterViewsCount() - 1;
		numbers.performItemClick(numbers.getAdapter().getView(last, null, numbers), last, last);
		// The select screen's result is handed back to the detail by hand, which then shows the
		// chosen number.
		shadowOf(detail).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		String number = text(detail, R.id.tv_cardnum);
		// The chosen plan keeps 4 out of the characters from index 7 on.
		assertFalse(number.substring(7).contains("4"));
		detail.time = 0;
		click(detail, R.id.rl_goodsdetail);
		assertEquals("http://www.shop.example/res/images/newcard/46b.png",
				next(detail, NewCardGoodsDetailActivity.class).getIntent().getStringExtra("picUrl"));
		detail.time = 0;
		click(detail, R.id.btn_imidiateltyhandle);
		NewCardApplyIdentifyActivity identify = next(detail, NewCardApplyIdentifyActivity.class);
		// An empty name and then a too-short id number are both refused; the 18-character id
		// passes.
		click(identify, R.id.btn_next);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(identify, R.id.et_realname, "李四");
		type(identify, R.id.et_idcardnum, "1101011990");
		click(identify, R.id.btn_next);
		waitForToast("姓名或身份证号码错误");
		type(identify, R.id.et_idcardnum, "110101199001011234");
		click(identify, R.id.btn_next);
		NewCardApplyPayListActivity payList = next(identify, NewCardApplyPayListActivity.class);
		assertEquals(number, text(payList, R.id.tv_newcardpaylist_cardnum));
		click(payList, R.id.btn_newcardpaylist_handle);
		OrderPayActivity pay = next(payList, OrderPayActivity.class);
		JSONObject order = server.ordersOf(userId).get(0);
		// The new-card order is created with type "12", an amount of 50 and the entered name.
		assertEquals("12", pay.getIntent().getStringExtra("orderType"));
		assertEquals(order.getString("orderId"), pay.getIntent().getStringExtra("orderId"));
		assertEquals("50", order.getString("orderAmount"));
		assertEquals("李四", order.getString("realName"));
		assertEquals(identify.getIntent().getStringExtra("simId"), order.getJSONArray("simIds").getString(0));
	}

	@Test
	public void newCardCitiesAndOperators() throws Exception {
		logIn("13100000004");
		SuperComboListAcitivity combos = Robolectric.buildActivity(SuperComboListAcitivity.class).setup().get();
		// Switching to the second combo tab before choosing a city leads to isp "2" on the apply
		// screen.
		click(combos, R.id.button_two);
		click(combos, R.id.ll_selectcity);
		CityListActivity cities = next(combos, CityListActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.listview);
		// An uncovered city shows a toast and opens nothing.
		clickRow(list, "成都");
		assertEquals("该城市还未覆盖，敬请期待！", ShadowToast.getTextOfLatestToast());
		// Typing a pinyin fragment filters the city list below ten rows before the match is
		// tapped.
		type(cities, R.id.input_search_query, "shang");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() < 10;
			}
		});
		clickRow(list, "上海");
		NewCardApplyActivity apply = next(cities, NewCardApplyActivity.class);
		assertEquals("2", apply.getIntent().getStringExtra("isp"));
		clickRow((ListView) apply.findViewById(R.id.lv_newcarapply), "58元");
		NewCardDetailActivity detail = next(apply, NewCardDetailActivity.class);
		assertEquals("58元套餐（号码不含4）", text(detail, R.id.tv_goodstitle));
		// Feeding the city list's result back to the combo screen sets its location label.
		shadowOf(combos).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("上海", text(combos, R.id.tv_location));

		click(combos, R.id.ll_selectcity);
		cities = next(combos, CityListActivity.class);
		clickRow((ListView) cities.findViewById(R.id.listview), "广州");
		apply = next(cities, NewCardApplyActivity.class);
		// This city opens an apply screen that shows the hint image.
		waitShown(apply, R.id.iv_hint);
	}

	@Test
	public void buyNetworkCard() throws Exception {
		String userId = logIn("13100000005");
		addAddress(userId, "13100000005");
		SuperComboListAcitivity combos = Robolectric.buildActivity(SuperComboListAcitivity.class).setup().get();
		final RecyclerView list = (RecyclerView) combos.findViewById(R.id.list);
		// The second tab is shown until the list has an adapter, then the first tab is restored to
		// find the row.
		click(combos, R.id.button_two);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		click(combos, R.id.button_one);
		comboRow(list, "校园").performClick();
		final NetworkCardActivity card = next(combos, NetworkCardActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(card, R.id.tv_cardtitle).length() > 0;
			}
		});
		// Without real-name verification the purchase dialog's next button shows a toast and opens
		// the identify choice screen.
		click(card, R.id.btn_next);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_next).performClick();
		waitForToast("您的账号未获取实名认证或仍在审核中");
		next(card, IdentifyWaySelectActivity.class);

		// Binding an identity through the server lets the second attempt open the purchase dialog.
		post("/mobile/bankBind", "userId", userId, "type", "WX", "userName", "王五", "idCardNo", "110101199001011234");
		click(card, R.id.btn_next);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		// Two taps raise the count from 1 to 3, and the price to 297, that is 99 each.
		buy.findViewById(R.id.iv_add).performClick();
		buy.findViewById(R.id.iv_add).performClick();
		assertEquals("297", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
		buy.findViewById(R.id.btn_next).performClick();
		NetWorkCardOrderActivity sure = next(card, NetWorkCardOrderActivity.class);
		assertEquals("3", text(sure, R.id.tv_goodscount));
		click(sure, R.id.sureorder);
		OrderPayActivity pay = next(sure, OrderPayActivity.class);
		JSONObject order = server.ordersOf(userId).get(0);
		// The network-card order goes to payment with type "24" and amount 297, recording a count
		// of 3.
		assertEquals("24", pay.getIntent().getStringExtra("orderType"));
		assertEquals("297", pay.getIntent().getStringExtra("orderAmount"));
		assertEquals("3", order.getString("productCount"));
		assertEquals(SharedPreferencesUtils.getParam(sure, "addressId", ""), order.getString("addressId"));
	}

	/** The good numbers for sale of an operator ("" for all), as the server lists them. */
	private static List<JSONObject> forSale(String isp) throws Exception {
		// Operator is the only filter; kind and haoduan are sent empty, and the data array comes
		// back as a list of objects.
		return JSON.parseObject(post("/mobile/queryGoodNumber", "isp", isp, "kind", "", "haoduan", "", "num", "20"))
				.getJSONArray("data").toJavaList(JSONObject.class);
	}

	/** Adds an address through the server and keeps it as the default, as the address list does. */
	private static void addAddress(String userId, String mobile) throws Exception {
		// The addressId returned by the server is the value later orders are checked against.
		JSONObject a = JSON.parseObject(post("/mobile/saveUserAddress", "userId", userId, "userName", "张三", "phoneNo", mobile,
				"city", "北京市", "district", "海淀区", "addressName", "中关村大街1号")).getJSONObject("data");
		// The application context is used so every activity reads the same stored defaults.
		android.content.Context c = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setParam(c, "defaultaddressname", "张三");
		SharedPreferencesUtils.setParam(c, "defaultaddressphone", mobile);
		SharedPreferencesUtils.setParam(c, "defaultaddressdetail", "北京市海淀区中关村大街1号");
		SharedPreferencesUtils.setParam(c, "addressId", a.getString("addressId"));
	}

	private static View waitShown(Activity a, int id) throws Exception {
		return waitShown(a.getWindow().getDecorView(), id);
	}

	/**
	 * Polls until the view exists and isShown, which also requires every ancestor to be visible,
	 * then returns it.
	 */
	private static View waitShown(final View in, final int id) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return in.findViewById(id) != null && in.findViewById(id).isShown();
			}
		});
		return in.findViewById(id);
	}

	/** The view of the search tab now shown. */
	private static View shownTab(Activity a) {
		// Idling the main looper first applies pending tab switches from earlier clicks before
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.fl_continueagree_content);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return tabs.getChildAt(i);
			}
		}
		throw new AssertionError("no tab shown");
	}

	/**
	 * Clicking the spinner opens a popup; the item is tapped on the latest ListPopupWindow's list,
	 * building its view from the adapter.
	 */
	private static void pick(View tab, int spinner, int position) {
		tab.findViewById(spinner).performClick();
		ListView lv = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static int rows(View tab) {
		RecyclerView.Adapter<?> a = ((RecyclerView) tab.findViewById(R.id.list)).getAdapter();
		// -1 marks a list with no adapter yet, so a wait for 0 rows cannot pass before loading.
		return a == null ? -1 : a.getItemCount();
	}

	private static void waitRows(final View tab, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Besides the count, at least one laid-out child is required so callers can click
				// getChildAt(0) right away.
				return rows(tab) == count && ((RecyclerView) tab.findViewById(R.id.list)).getChildCount() > 0;
			}
		});
	}

	private static View comboRow(final RecyclerView list, final String text) throws Exception {
		final View[] row = new View[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only laid-out children are scanned, and without a break the last matching child
				// is kept.
				for (int i = 0; i < list.getChildCount(); i++) {
					if (shows(list.getChildAt(i), text)) {
						row[0] = list.getChildAt(i);
					}
				}
				return row[0] != null;
			}
		});
		return row[0];
	}

	/** Taps the first row showing the text, as the user does. */
	private static void clickRow(final ListView lv, String text) throws Exception {
		// Waits for a non-empty adapter, then builds each row with getView instead of reading
		// on-screen children, so rows outside the visible part are reachable too.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (shows(row, text)) {
				lv.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Depth-first over the view tree: a TextView (buttons included) matches when its text contains
	 * the string, and other leaf views never match.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
