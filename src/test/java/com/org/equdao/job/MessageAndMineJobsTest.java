/*
 * Drives the message and mine tabs of NewMainActivity under Robolectric, against the test server
 * and helpers inherited from AppTestBase. Each test logs a user in (or stays logged out), builds
 * the main activity, taps through views, and compares what is shown with the server's own data
 * fetched through post. Lists fill asynchronously, so checks poll with waitUntil. The list helper
 * hands back a RecyclerView only once its adapter holds the expected row count and layout has
 * settled. The fragment helper looks the fragment up by type afresh on every call.
 */
package com.org.equdao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.org.equdao.AppTestBase;
import com.org.equdao.activity.AllsharegoodsActivity;
import com.org.equdao.activity.LoginSelectActivity;
import com.org.equdao.activity.MessageDetailActivity;
import com.org.equdao.activity.MyKehuActivity;
import com.org.equdao.activity.MyOdersActivity;
import com.org.equdao.activity.MyRichActivity;
import com.org.equdao.activity.MyStatisticsActivity;
import com.org.equdao.activity.NewMainActivity;
import com.org.equdao.activity.PersonalSetActivity;
import com.org.equdao.equdao.R;
import com.org.equdao.fragment.Fragment_MinePage;
import com.org.equdao.fragment.Fragment_Mymessage;
import com.org.equdao.fragment.Fragment_PublicMessage;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MessageAndMineJobsTest extends AppTestBase {

	@Test
	public void openingAMessageMarksItReadAndClearsItsBadge() throws Exception {
		String userId = logIn("13140000001");
		ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).setup();
		NewMainActivity main = c.get();
		click(main, R.id.rb_message);
		// A fresh account is expected to hold three messages, with row 1 unread so its badge is
		// visible.
		RecyclerView list = list(main, Fragment_Mymessage.class, 3);
		assertEquals(View.VISIBLE, badge(list, 1));
		list.getChildAt(1).performClick();

		MessageDetailActivity detail = next(main, MessageDetailActivity.class);
		// The server queue is read in the same order as the rows, so index 1 is the tapped
		// message; only it flips to readStatus "1" while index 0 stays "0".
		JSONObject read = messages(userId).getJSONObject(1);
		assertEquals(read.getString("mes"), text(detail, R.id.tv_message));
		assertEquals("1", read.getString("readStatus"));
		assertEquals("0", messages(userId).getJSONObject(0).getString("readStatus"));

		click(detail, R.id.back_single_iv);
		assertTrue(detail.isFinishing());
		// Cycling the activity through pause, stop, restart, start and resume makes the list
		// reload; the cleared badge is polled because the reload is asynchronous.
		c.pause().stop().restart().start().resume();
		final RecyclerView reloaded = list(main, Fragment_Mymessage.class, 3);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return badge(reloaded, 1) == View.INVISIBLE;
			}
		});
		assertEquals(View.VISIBLE, badge(reloaded, 0));

		// The public notification sub-tab holds a single notice, whose detail shows an empty date.
		click(main, R.id.tv_publicnotification);
		list(main, Fragment_PublicMessage.class, 1).getChildAt(0).performClick();
		detail = next(main, MessageDetailActivity.class);
		assertTrue(text(detail, R.id.tv_message).startsWith("e渠道分销平台上线啦"));
		assertEquals("", text(detail, R.id.tv_date));
	}

	@Test
	public void myMessagesPageFivePerPageToTheEndAndStartOverOnRefresh() throws Exception {
		String userId = logIn("13140000002");
		// Four recharge orders bring the user's messages to seven in all, which the paging below
		// loads as 5 and then 2.
		for (int i = 0; i < 4; i++) {
			post("/mobile/saveRechargeOrder", "userId", userId, "productId", "101", "mobile", "13140000009");
		}
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, R.id.rb_message);
		RecyclerView list = list(main, Fragment_Mymessage.class, 5);
		// Scrolling far past the last row asks for the next page.
		list.scrollBy(0, 5000);
		list(main, Fragment_Mymessage.class, 7);
		// The toast is reset so the wait below sees only the toast raised by the next scroll,
		// which finds no more data and leaves the count at 7.
		ShadowToast.reset();
		list.scrollBy(0, 5000);
		waitForToast("已加载全部数据");
		assertEquals(7, list.getAdapter().getItemCount());

		list.scrollToPosition(0);
		list(main, Fragment_Mymessage.class, 7);
		// A refresh starts over at page one: the count drops back to 5, and scrolling loads the
		// second page again.
		fragment(main, Fragment_Mymessage.class).onRefresh();
		list(main, Fragment_Mymessage.class, 5);
		list.scrollBy(0, 5000);
		list(main, Fragment_Mymessage.class, 7);
	}

	@Test
	public void mineTabShowsTheUsersFiguresAndOpensEachEntry() throws Exception {
		String inviter = logIn("13140000003");
		post("/json/sendCode", "mobile", "13140000004", "validType", "1");
		// Registering with the inviter as referee makes the new account one of the inviter's
		// clients.
		post("/mobile/regist", "mobile", "13140000004", "password", "x", "validCode", server.smsCode("13140000004", "1"),
				"referee", "13140000003");
		String buyer = server.findUser("13140000004").getString("userId");
		post("/mobile/saveRechargeOrder", "userId", buyer, "productId", "101", "mobile", "13140000009");
		// The buyer's only order is marked paid and settled, after which the inviter's balance is
		// expected to be positive.
		String serial = server.ordersOf(buyer).get(0).getString("serialNumber");
		server.markPaid(serial);
		server.settle(serial);
		// 月成交量 counts this month's paid orders of his clients, not his own unpaid ones
		post("/mobile/saveRechargeOrder", "userId", inviter, "productId", "101", "mobile", "13140000009");
		post("/mobile/saveRechargeOrder", "userId", inviter, "productId", "101", "mobile", "13140000009");

		final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, R.id.rb_mine);
		// The mine figures load asynchronously, so the test waits for the order count before
		// reading the other fields.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(main, R.id.tv_ordercount).equals("1");
			}
		});
		assertEquals("13140000003", text(main, R.id.tv_loginimmediately));
		assertEquals(server.findUser("13140000003").getString("balance"), text(main, R.id.tv_account));
		assertTrue(Double.parseDouble(text(main, R.id.tv_account)) > 0);
		assertEquals("0", text(main, R.id.tv_dmcount));

		Fragment_MinePage mine = fragment(main, Fragment_MinePage.class);
		// entries and screens are parallel arrays: tapping entries[i] must open screens[i].
		int[] entries = { R.id.rl_wodedingdans, R.id.ll_myrich, R.id.rl_wodekehu, R.id.ll_monthchengjiaoliang,
				R.id.iv_head, R.id.ll_dmremain };
		Class<?>[] screens = { MyOdersActivity.class, MyRichActivity.class, MyKehuActivity.class,
				MyStatisticsActivity.class, PersonalSetActivity.class, AllsharegoodsActivity.class };
		for (int i = 0; i < entries.length; i++) {
			// The fragment's time field is zeroed before every tap, so each click starts from the
			// same value of it.
			mine.time = 0;
			click(main, entries[i]);
			next(main, screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void mineTabLoggedOutShowsZerosAndAsksToLogIn() throws Exception {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, R.id.rb_mine);
		assertEquals("登录/注册", text(main, R.id.tv_loginimmediately));
		Fragment_MinePage mine = fragment(main, Fragment_MinePage.class);
		// Without a login each of these three entries shows a toast and starts no activity.
		for (int id : new int[] { R.id.ll_myrich, R.id.rl_wodedingdans, R.id.rl_wodekehu }) {
			mine.time = 0;
			ShadowToast.reset();
			click(main, id);
			waitForToast("请先登录");
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		assertEquals("0", text(main, R.id.tv_account));
		mine.time = 0;
		click(main, R.id.tv_loginimmediately);
		next(main, LoginSelectActivity.class);
		mine.time = 0;
		click(main, R.id.iv_head);
		next(main, LoginSelectActivity.class);
	}

	/**
	 * getChildAt counts laid-out children, so row matches the adapter position only while the list
	 * sits at its top.
	 */
	private static int badge(RecyclerView list, int row) {
		return list.getChildAt(row).findViewById(R.id.tv_msgcount).getVisibility();
	}

	private static JSONArray messages(String userId) throws Exception {
		return JSON.parseObject(post("/mobile/queryAllMesQueen", "userId", userId)).getJSONObject("data")
				.getJSONArray("mesQueen");
	}

	@SuppressWarnings("deprecation")
	private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** The fragment's list once it holds the given number of rows and has laid some out. */
	private static RecyclerView list(final Activity a, final Class<? extends Fragment> type, final int rows)
			throws Exception {
		// A one-element array lets the anonymous Callable hand the view back, since captured
		// locals must be final.
		final RecyclerView[] list = new RecyclerView[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				list[0] = (RecyclerView) fragment(a, type).getView().findViewById(R.id.list);
				// Requiring laid-out children and no pending layout makes getChildAt valid for the
				// caller right after the wait.
				return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows
						&& list[0].getChildCount() > 0 && !list[0].isLayoutRequested();
			}
		});
		return list[0];
	}
}
