/*
 * Drives the app's order screens end to end under Robolectric against a test server. Each test
 * posts orders through the same endpoints the app calls, then checks what the UI and the server's
 * order records show. Each test logs in its own account, seeds orders, and walks MyOdersActivity
 * rows into the detail screens for each order kind, the pay screen, refund dialogs, comments and
 * delivery tracking. The server returns a user's orders oldest first while the on-screen list
 * shows newest first, so row i pairs with the order counted from the end. Several checks re-read
 * JSONObjects fetched before the UI acted, so they rely on those objects showing later server-side
 * changes.
 */
package com.org.equdao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.org.equdao.AppTestBase;
import com.org.equdao.activity.CommentActivity;
import com.org.equdao.activity.EditCommentActivity;
import com.org.equdao.activity.ExpressNodeActivity;
import com.org.equdao.activity.MyOdersActivity;
import com.org.equdao.activity.NewMainActivity;
import com.org.equdao.activity.OrderPayActivity;
import com.org.equdao.activity.OrderToBroadBandPayListActivity;
import com.org.equdao.activity.OrderToDmDetailOrderActivity;
import com.org.equdao.activity.OrderToFlowOrderListActivity;
import com.org.equdao.activity.OrderToNewCardPayListActivity;
import com.org.equdao.activity.OrderToOldUserOrderListActivity;
import com.org.equdao.activity.OrderToUniversalOrderActivity;
import com.org.equdao.activity.PayActivity;
import com.org.equdao.bean.Expressbean;
import com.org.equdao.equdao.R;
import com.org.equdao.equdao.wxapi.WXPayEntryActivity;
import com.org.equdao.fragment.Fragment_SharePage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * instrumentedPackages lets Robolectric instrument the com.alipay.sdk classes, which it must do
 * before the shadow below can replace PayTask.pay.
 */
@Config(shadows = OrderJobsTest.ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk")
public class OrderJobsTest extends AppTestBase {

	/** Test only: Alipay answers that the buyer paid. */
	@Implements(PayTask.class)
	public static class ShadowPayTask {
		/**
		 * Static, so it holds the order string of the most recent pay call in the run; only
		 * payByWeChatAlipayAndBankCard reads it, right after its own Alipay tap.
		 */
		static String orderInfo;

		/**
		 * Replaces the SDK's pay call. It keeps the order string it was given for inspection and
		 * returns the same result string for any input, with no network or UI.
		 */
		@Implementation
		protected String pay(String orderInfo, boolean isShowPayLoading) {
			ShadowPayTask.orderInfo = orderInfo;
			return "resultStatus={9000};memo={};result={}";
		}
	}

	@Test
	public void myOrdersShowEveryKindByState() throws Exception {
		String userId = logIn("13120000001");
		// The goods order, with a productCount of 2, is posted before the flow recharge, so the
		// recharge is held second but listed first.
		post("/mobile/saveCommonOrder", "userId", userId, "productId", "1201", "productCount", "2", "orderAmount", "1");
		post("/mobile/saveRechargeOrder", "userId", userId, "productId", "301", "mobile", "13120000001");
		// from the Share tab: its goods stay locked until an order is paid
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, R.id.rb_share);
		// The share page is found by its fragment tag. Its RecyclerView fills only later, hence
		// the wait before reading child 0.
		final RecyclerView shared = main.getFragmentManager().findFragmentByTag(Fragment_SharePage.TAG).getView().findViewById(R.id.list);
		waitUntil(() -> shared.getChildCount() > 0);
		shared.getChildAt(0).findViewById(R.id.btn_item_makemoney).performClick();
		// ShadowDialog keeps every dialog shown in the test, so the loop acts only on one still
		// showing that has the go-to-pay button; tapping that button leads to the unpaid orders
		// list.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.tv_topay) != null) {
				assertEquals("体验过后才能分享给好友哦发现您有一笔订单未支付", text(d.findViewById(R.id.tv_msg)));
				d.findViewById(R.id.tv_topay).performClick();
			}
		}
		final MyOdersActivity unpaid = next(main, MyOdersActivity.class);
		// Two rows are expected because both seeded orders are still unpaid at this point.
		waitUntil(() -> list(unpaid).getAdapter() != null && list(unpaid).getAdapter().getCount() == 2);

		// Index 1 is the recharge, the second order posted, so after this the flow row reads paid
		// and the goods row stays unpaid.
		server.markPaid(server.ordersOf(userId).get(1).getString("serialNumber"));
		// from the Mine tab
		MyOdersActivity orders = openOrders();
		assertEquals(2, list(orders).getAdapter().getCount());
		// Row 0 is the newest order, the recharge. Row 1 is the goods order, whose count field
		// shows the productCount of 2 posted above.
		View flow = row(orders, 0);
		assertEquals("北京联通流量包 500M", text(flow, R.id.tv_item_allorderfloworder_phonenum));
		assertEquals("已支付", text(flow, R.id.tv_orderstate));
		assertEquals("20.0元", text(flow, R.id.tv_item_allorderfloworder_orderidnum));
		View goods = row(orders, 1);
		assertEquals("e渠道老人机 S2 红色", text(goods, R.id.tv_item_allorderfloworder_phonenum));
		assertEquals("未支付", text(goods, R.id.tv_orderstate));
		assertEquals("398.0元", text(goods, R.id.tv_item_allorderfloworder_orderidnum));
		assertEquals("2", text(goods, R.id.tv_item_allorderfloworder_count));
	}

	@Test
	public void orderDetailsOfEachKindOfferToPayAgain() throws Exception {
		String userId = logIn("13120000003");
		// Six orders of six kinds, oldest to newest: recharge 101, a new-card application, a DM
		// order created directly on the server, a goods order, recharge 302 and broadband. The row
		// order checked below is the reverse of this.
		post("/mobile/saveRechargeOrder", "userId", userId, "productId", "101", "mobile", "13120000003");
		post("/mobile/saveNewCardApplicationOrder", "userId", userId, "rechargeProductId", "401", "cardType", "2");
		server.dmOrder(userId, "2201");
		post("/mobile/saveCommonOrder", "userId", userId, "productId", "2202", "productCount", "1", "orderAmount", "1");
		post("/mobile/saveRechargeOrder", "userId", userId, "productId", "302", "mobile", "13120000003");
		// The broadband order needs a SIM id, taken from the last entry of the number list the
		// server returns for num 10.
		JSONArray sims = JSON.parseObject(post("/mobile/simNumber", "num", "10")).getJSONArray("data");
		post("/mobile/saveBroadbandOrder", "userId", userId, "productId", "601", "userTypeId", "1",
				"simId", sims.getJSONObject(sims.size() - 1).getString("simId"));
		// newest first, as the list shows them
		Class<?>[] screens = {OrderToBroadBandPayListActivity.class, OrderToFlowOrderListActivity.class,
				OrderToUniversalOrderActivity.class, OrderToDmDetailOrderActivity.class, OrderToNewCardPayListActivity.class,
				OrderToOldUserOrderListActivity.class};
		// numbers and buttons run parallel to screens, giving each detail screen's serial-number
		// view and pay button; the goods and DM screens use the same two ids.
		int[] numbers = {R.id.tv_paylist_ordernum, R.id.tv_flowOrder_floworderid, R.id.tv_order_num, R.id.tv_order_num,
				R.id.tv_newcardpaylist_ordernum, R.id.tv_olduserorder_ordernum};
		int[] buttons = {R.id.btn_paylist_pay, R.id.btn_floworder_enterpay, R.id.btn_immidiatelypay, R.id.btn_immidiatelypay,
				R.id.btn_newcardpaylist_handle, R.id.btn_olduserorder_topay};
		List<JSONObject> held = server.ordersOf(userId);

		MyOdersActivity orders = openOrders();
		for (int i = 0; i < screens.length; i++) {
			// Row i pairs with held[5 - i]. For example, i = 0 pairs the top row with held[5], the
			// broadband order, and i = 5 pairs the last row with held[0], the first recharge.
			final JSONObject o = held.get(screens.length - 1 - i);
			row(orders, i).performClick();
			@SuppressWarnings("unchecked")
			final Activity detail = next(orders, (Class<Activity>) screens[i]);
			// An unpaid order opens its detail with tag nopay, in contrast to the alreadypay and
			// noshow tags checked in theOrdersStateDecidesWhatItsDetailOffers.
			assertEquals("nopay", detail.getIntent().getStringExtra("tag"));
			final int number = numbers[i];
			// The serial number is waited for rather than read at once, since the detail fields
			// fill asynchronously; a mismatch means the row opened a different order's detail.
			waitUntil(() -> o.getString("serialNumber").equals(text(detail, number)));
			assertEquals("付款", text(detail, buttons[i]));
			click(detail, buttons[i]);
			OrderPayActivity pay = next(detail, OrderPayActivity.class);
			// The pay screen must receive the orderId and orderType the server holds, and it must
			// show the server's orderAmount as its price.
			assertEquals(o.getString("orderId"), pay.getIntent().getStringExtra("orderId"));
			assertEquals(o.getString("orderType"), pay.getIntent().getStringExtra("orderType"));
			assertEquals(o.getString("orderAmount"), text(pay, R.id.tv_order_price));
		}
	}

	@Test
	public void refundPutsAPaidOrderUnderReview() throws Exception {
		String userId = logIn("13120000004");
		post("/mobile/saveRechargeOrder", "userId", userId, "productId", "201", "mobile", "13120000004");
		post("/mobile/saveCommonOrder", "userId", userId, "productId", "1101", "productCount", "1", "orderAmount", "1");
		// held[0] is the recharge and held[1] the goods order. Both are marked paid, so each
		// detail offers a refund instead of payment.
		List<JSONObject> held = server.ordersOf(userId);
		server.markPaid(held.get(0).getString("serialNumber"));
		server.markPaid(held.get(1).getString("serialNumber"));

		MyOdersActivity orders = openOrders();
		// Row 0 is the newer goods order, held[1].
		row(orders, 0).performClick();
		final OrderToUniversalOrderActivity goods = next(orders, OrderToUniversalOrderActivity.class);
		waitUntil(() -> text(goods, R.id.tv_order_num).length() > 0);
		assertEquals("申请退款", text(goods, R.id.btn_immidiatelypay));
		click(goods, R.id.btn_immidiatelypay);
		// a second thought: 取消 sends nothing
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancelling leaves the goods order at status 2, the value a paid order carries here after
		// markPaid.
		assertEquals("2", held.get(1).getString("orderStatus"));
		click(goods, R.id.btn_immidiatelypay);
		// A second tap shows the dialog again; its positive button sends the refund request.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认提交退款申请吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("退款申请提交成功，客服将在24小时内处理完成");
		// After the toast the button is disabled, and the server's record of the goods order reads
		// status 5.
		assertFalse(goods.findViewById(R.id.btn_immidiatelypay).isEnabled());
		assertEquals("5", held.get(1).getString("orderStatus"));

		// Row 1 is the older recharge, held[0]. Here the test taps the topay button once, with no
		// dialog step, then waits for the button's label to change.
		row(orders, 1).performClick();
		final OrderToOldUserOrderListActivity plan = next(orders, OrderToOldUserOrderListActivity.class);
		waitUntil(() -> text(plan, R.id.tv_olduserorder_ordernum).length() > 0);
		click(plan, R.id.btn_olduserorder_topay);
		waitUntil(() -> "退款审核中".equals(text(plan, R.id.btn_olduserorder_topay)));
		assertEquals("5", held.get(0).getString("orderStatus"));
	}

	@Test
	public void payByWeChatAlipayAndBankCard() throws Exception {
		String userId = logIn("13120000005");
		post("/mobile/saveCommonOrder", "userId", userId, "productId", "2201", "productCount", "1", "orderAmount", "1");
		JSONObject o = server.ordersOf(userId).get(0);
		MyOdersActivity orders = openOrders();
		row(orders, 0).performClick();
		final OrderToUniversalOrderActivity detail = next(orders, OrderToUniversalOrderActivity.class);
		waitUntil(() -> text(detail, R.id.tv_order_num).length() > 0);
		// The goods detail's pay button opens the OrderPayActivity whose three payment rows are
		// tapped below; the same pay screen is used for all three.
		click(detail, R.id.btn_immidiatelypay);
		final OrderPayActivity pay = next(detail, OrderPayActivity.class);

		// WeChat answers unpaid: the result is shown and the order stays unpaid
		click(pay, R.id.rl_wechatpay);
		// WXPayEntryActivity reports the result in an alert and finishes only after that alert is
		// dismissed, as the isFinishing checks before and after dismiss show.
		WXPayEntryActivity wx = next(pay, WXPayEntryActivity.class);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付结果：用户取消;code=-2", shadowOf(result).getMessage().toString());
		assertFalse(wx.isFinishing());
		result.dismiss();
		waitUntil(wx::isFinishing);
		// Status 1 is the unpaid value that assertPay in RechargeJobsTest also expects, so this
		// answer left the order untouched.
		assertEquals("1", o.getString("orderStatus"));

		// Alipay, paid (test only): the order list follows and the order screens close
		click(pay, R.id.rl_alipay);
		// With ShadowPayTask answering paid, the pay screen opens the order list and finishes
		// itself.
		next(pay, MyOdersActivity.class);
		assertTrue(pay.isFinishing());
		// The captured string must carry a quoted sign parameter and end with a quoted RSA
		// sign_type. The string is also passed as the assertion message, so a failure shows it.
		assertTrue(ShadowPayTask.orderInfo, ShadowPayTask.orderInfo.contains("\"&sign=\"") && ShadowPayTask.orderInfo.endsWith("\"&sign_type=\"RSA\""));

		// bank card: the cashier page of this payment opens in PayActivity
		click(pay, R.id.rl_bankcardpay);
		PayActivity card = next(pay, PayActivity.class);
		String url = card.getIntent().getStringExtra("url");
		// The cashier URL travels as the url extra and must equal what the WebView last loaded.
		assertTrue(url, url.contains("/mobile/cashier.html?tradeSerialNumber="));
		assertEquals(url, shadowOf((WebView) card.findViewById(R.id.vb_webview)).getLastLoadedUrl());
	}

	@Test
	public void commentsAreSavedWithTheUsersStarsAndText() throws Exception {
		String userId = logIn("13120000006");
		post("/mobile/saveCommonOrder", "userId", userId, "productId", "1202", "productCount", "1", "orderAmount", "1");
		post("/mobile/saveCommonOrder", "userId", userId, "productId", "2202", "productCount", "1", "orderAmount", "1");
		// held[0] is product 1202 and held[1] product 2202; the list shows held[1] first.
		List<JSONObject> held = server.ordersOf(userId);
		MyOdersActivity orders = openOrders();

		// The comment entry is the to_Comment view inside the row, not the row itself, which would
		// open the order's detail instead.
		row(orders, 0).findViewById(R.id.to_Comment).performClick();
		EditCommentActivity edit = next(orders, EditCommentActivity.class);
		assertEquals("e渠道移动电源 20000mAh", text(edit, R.id.tv_goodsname));
		((RatingBar) edit.findViewById(R.id.rb_rank)).setRating(3);
		type(edit, R.id.et_myexperience, "充电很快");
		click(edit, R.id.btn_sendcomment);
		// Comments are counted per user on the server; waiting for the count covers the
		// asynchronous send.
		waitUntil(() -> server.commentsOf(userId).size() == 1);
		assertComment(server.commentsOf(userId).get(0), held.get(1), "充电很快", "3");

		// an empty text is sent as 好评！ with the stars as they are
		row(orders, 1).findViewById(R.id.to_Comment).performClick();
		EditCommentActivity other = next(orders, EditCommentActivity.class);
		// Sent without touching the stars or the text, so the screen supplies its default text and
		// keeps its default rating of 5.
		click(other, R.id.btn_sendcomment);
		waitUntil(() -> server.commentsOf(userId).size() == 2);
		assertComment(server.commentsOf(userId).get(1), held.get(0), "好评！", "5");
		// The order's comment field reads 1 once its comment has been saved.
		assertEquals("1", held.get(0).getString("comment"));
	}

	@Test
	public void commentListShowsItsRows() throws Exception {
		// This test needs no login and no seeded orders; it only checks the rows the screen builds
		// on creation.
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
		RecyclerView list = comments.findViewById(R.id.list);
		assertEquals(30, list.getAdapter().getItemCount());
		View first = list.getChildAt(0);
		assertEquals("135****4325", text(first, R.id.tv_phonenum));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.rb_rank_comment)).getRating(), 0f);
		assertEquals(4, ((GridView) first.findViewById(R.id.gv_pic)).getAdapter().getCount());
	}

	@Test
	public void deliveryIsTrackedForShippedOrdersOnly() throws Exception {
		String userId = logIn("13120000007");
		// Three goods orders are all marked paid below; only held[1] and held[2] are then shipped.
		for (String id : new String[] {"1103", "2201", "1201"}) {
			post("/mobile/saveCommonOrder", "userId", userId, "productId", id, "productCount", "1", "orderAmount", "1");
		}
		List<JSONObject> held = server.ordersOf(userId);
		for (JSONObject o : held) {
			server.markPaid(o.getString("serialNumber"));
		}
		server.ship(held.get(1).getString("serialNumber"));
		server.ship(held.get(2).getString("serialNumber"));

		MyOdersActivity orders = openOrders();
		// Rows 0 and 1 are the two newest orders, held[2] and held[1], both shipped. Each tracking
		// link must be visible and must open ExpressNodeActivity.
		for (int i = 0; i < 2; i++) {
			JSONObject o = held.get(2 - i);
			View track = row(orders, i).findViewById(R.id.to_Expressview);
			assertEquals(View.VISIBLE, track.getVisibility());
			track.performClick();
			ExpressNodeActivity express = next(orders, ExpressNodeActivity.class);
			// Tracking data arrive in the intent as a serialized Expressbean. The test checks its
			// first trace, the carrier name, the waybill number (which equals the order's couNum)
			// and the transit state.
			Expressbean bean = (Expressbean) express.getIntent().getSerializableExtra("expressbean");
			assertEquals("【深圳市】快件已从e渠道仓库发出", bean.getTraces().get(0).getAcceptStation());
			assertEquals("顺丰速运", text(express, R.id.tv_expressName));
			assertEquals(o.getString("couNum"), text(express, R.id.tv_expressCode));
			assertEquals("运输中", text(express, R.id.tv_expressState));
			assertEquals(View.VISIBLE, express.findViewById(R.id.npv_NodeProgressView).getVisibility());
		}
		// paid but not shipped: nothing to track
		assertEquals(View.GONE, row(orders, 2).findViewById(R.id.to_Expressview).getVisibility());
	}

	@Test
	public void theOrdersStateDecidesWhatItsDetailOffers() throws Exception {
		logIn("13120000002");
		// An account without orders gets the empty-state view, which openOrders also accepts as
		// loaded.
		assertEquals(View.VISIBLE, openOrders().findViewById(R.id.tv_noorder).getVisibility());

		String userId = logIn("13120000008");
		// Three recharges are all paid. held[0] is then shipped, and held[1] gets a refund request
		// posted straight to the server with order type 01.
		post("/mobile/saveRechargeOrder", "userId", userId, "productId", "303", "mobile", "13120000008");
		post("/mobile/saveRechargeOrder", "userId", userId, "productId", "301", "mobile", "13120000008");
		post("/mobile/saveRechargeOrder", "userId", userId, "productId", "302", "mobile", "13120000008");
		List<JSONObject> held = server.ordersOf(userId);
		for (JSONObject o : held) {
			server.markPaid(o.getString("serialNumber"));
		}
		server.ship(held.get(0).getString("serialNumber"));
		post("/order/drawBack", "serialNumber", held.get(1).getString("serialNumber"), "orderType", "01");
		// refunding a shipped order is refused
		assertTrue(post("/order/drawBack", "serialNumber", held.get(0).getString("serialNumber"), "orderType", "01")
				.contains("\"FAIL\""));

		MyOdersActivity orders = openOrders();
		// Rows run newest first: held[2] only paid, held[1] refund pending, held[0] shipped. The
		// shipped order still reads paid, yet its detail gets tag noshow and hides the enterpay
		// button, like the refund-pending one.
		String[] states = {"已支付", "退款审核中", "已支付"};
		String[] tags = {"alreadypay", "noshow", "noshow"};
		for (int i = 0; i < 3; i++) {
			assertEquals(states[i], text(row(orders, i), R.id.tv_orderstate));
			row(orders, i).performClick();
			OrderToFlowOrderListActivity detail = next(orders, OrderToFlowOrderListActivity.class);
			assertEquals(tags[i], detail.getIntent().getStringExtra("tag"));
			Button button = detail.findViewById(R.id.btn_floworder_enterpay);
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, button.getVisibility());
		}
	}

	/** 我的订单, from the Mine tab of the main screen, once its list has come. */
	private static MyOdersActivity openOrders() throws Exception {
		// A fresh main activity is built on every call, so each call opens a new MyOdersActivity
		// from the Mine tab.
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, R.id.rb_mine);
		click(main, R.id.rl_wodedingdans);
		final MyOdersActivity orders = next(main, MyOdersActivity.class);
		// The second condition lets this return for an account without orders, as the first check
		// of theOrdersStateDecidesWhatItsDetailOffers needs.
		waitUntil(() -> list(orders).getAdapter() != null || orders.findViewById(R.id.tv_noorder).getVisibility() == View.VISIBLE);
		return orders;
	}

	private static ListView list(MyOdersActivity orders) {
		return (ListView) orders.findViewById(R.id.lv_myoders);
	}

	/** The row as the list draws it. */
	private static View row(MyOdersActivity orders, int position) {
		ListView list = list(orders);
		// The adapter builds a new view for the position with no recycled view. The row can
		// therefore be read and clicked whether or not the ListView has laid it out, and each call
		// returns a different view object.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View v) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) v).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void assertComment(JSONObject c, JSONObject order, String content, String score) {
		// Compares the saved comment's orderId, content and score with the expected order and
		// values, all as strings.
		assertEquals(order.getString("orderId"), c.getString("orderId"));
		assertEquals(content, c.getString("content"));
		assertEquals(score, c.getString("score"));
	}
}
