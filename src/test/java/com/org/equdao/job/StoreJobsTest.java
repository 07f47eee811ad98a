/*
 * Drives the store screens of the app under Robolectric by building activities, clicking their
 * views and checking the shown text, the extras of the activity each click starts, and the orders
 * kept by the test server. Most tests first sign in a phone number; the signed-out test checks
 * that the same entries start nothing. Network replies arrive after the click, so the tests poll
 * with waitUntil. The helpers shown and openModel wait the same way for list rows or a loaded
 * price before a test reads them. buyDialog expects a model screen whose data openModel has
 * already waited for, and returns the dialog window that later steps read with text and
 * findViewById.
 */
package com.org.equdao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.org.equdao.AppTestBase;
import com.org.equdao.activity.AdDetailActivity;
import com.org.equdao.activity.AddressManageActivity;
import com.org.equdao.activity.AgreementActivity;
import com.org.equdao.activity.CollaborateActivity;
import com.org.equdao.activity.GoodsDetailActivity;
import com.org.equdao.activity.GoodsModelActivity;
import com.org.equdao.activity.GoodsModelListActivity;
import com.org.equdao.activity.HotSaleActivity;
import com.org.equdao.activity.IdentifyWaySelectActivity;
import com.org.equdao.activity.MakeMoneyActivity;
import com.org.equdao.activity.MyRichActivity;
import com.org.equdao.activity.NetworkCardActivity;
import com.org.equdao.activity.NewBroandActivity;
import com.org.equdao.activity.NewCardApplyIdentifyActivity;
import com.org.equdao.activity.NewFlowRechargeActivity;
import com.org.equdao.activity.NewMainActivity;
import com.org.equdao.activity.NewSmartNumberActivity;
import com.org.equdao.activity.OrderPayActivity;
import com.org.equdao.activity.ShopActivity;
import com.org.equdao.activity.ShopDetailsActivity;
import com.org.equdao.activity.SuperComboListAcitivity;
import com.org.equdao.activity.SupportAreaActivity;
import com.org.equdao.activity.TransferAndSaleActivity;
import com.org.equdao.activity.UniversalPayListActivity;
import com.org.equdao.activity.UniversalSureOrderActivity;
import com.org.equdao.activity.YDyongcheActivity;
import com.org.equdao.equdao.R;
import com.org.equdao.testpic.PublishedActivity;
import com.org.equdao.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * logIn, next, click, type, post, waitUntil, waitForToast and server are used without being
 * declared here, so they come through AppTestBase.
 */
public class StoreJobsTest extends AppTestBase {

	@Test
	public void homePageEntries() throws Exception {
		// Each test signs in with its own number; orderGoodsThroughToPayment reads the user's
		// first order with get(0), which relies on that user having no earlier orders.
		logIn("13090000001");
		final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// The pager's pages are added only after the ad reply, so getChildAt(0) would be null
		// without this wait.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() > 0;
			}
		});
		assertEquals("0.0", text(main, R.id.tv_myrich));
		// Robolectric keeps main alive while the started activities are only recorded, so the test
		// can keep clicking main's views and reading what each click started.
		pager.getChildAt(0).performClick();
		AdDetailActivity ad = next(main, AdDetailActivity.class);
		assertEquals("套餐优选", text(ad, R.id.title_single_tv));
		assertEquals("http://www.shop.example/mobile/ad/1.html", ad.getIntent().getStringExtra("adUrl"));
		// After moving one page on, child 0 is clicked again and is expected to open the second
		// ad.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		pager.getChildAt(0).performClick();
		assertEquals("http://www.shop.example/mobile/ad/2.html",
				next(main, AdDetailActivity.class).getIntent().getStringExtra("adUrl"));

		click(main, R.id.ll_hotsale);
		HotSaleActivity hot = next(main, HotSaleActivity.class);
		((AdapterView<?>) shown(hot, R.id.gv_goods, 2).get(1)).performItemClick(null, 1, 1);
		GoodsModelListActivity list = next(hot, GoodsModelListActivity.class);
		assertEquals("22", list.getIntent().getStringExtra("catagoryId"));
		assertEquals("商品列表", text(list, R.id.title_single_tv));
		click(main, R.id.iv_makemoney);
		next(main, MakeMoneyActivity.class);
		click(main, R.id.ll_myrich);
		next(main, MyRichActivity.class);
	}

	@Test
	public void storeCategoriesAndServices() throws Exception {
		logIn("13090000002");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Switching to the store tab shows the category grid; item 0 of the first gv_goods grid is
		// the phone category.
		click(main, R.id.rb_store);
		((AdapterView<?>) shown(main, R.id.gv_goods, 2).get(0)).performItemClick(null, 0, 0);
		GoodsModelListActivity list = next(main, GoodsModelListActivity.class);
		assertEquals("手机", text(list, R.id.title_single_tv));
		// Two product names must appear before row 1 is clicked, since the list fills only after
		// the reply.
		assertEquals(2, shown(list, R.id.tv_goodsname, 2).size());
		ListView goods = (ListView) list.findViewById(R.id.lv_goodsmodellist);
		// Row 1 is the second model, so its group id is g2.
		goods.performItemClick(null, 1, 1);
		GoodsModelActivity model = next(list, GoodsModelActivity.class);
		assertEquals("g2", model.getIntent().getStringExtra("groupId"));

		click(main, R.id.ll_flow);
		assertEquals("流量", next(main, NewFlowRechargeActivity.class).getIntent().getStringExtra("rechargeType"));
		click(main, R.id.ll_broadband);
		next(main, NewBroandActivity.class);
		click(main, R.id.ll_newcard);
		next(main, SuperComboListAcitivity.class);
		click(main, R.id.ll_smartnumber);
		next(main, NewSmartNumberActivity.class);
		click(main, R.id.ll_NetworkCard);
		next(main, NetworkCardActivity.class);
	}

	@Test
	public void orderGoodsThroughToPayment() throws Exception {
		String userId = logIn("13090000003");
		// An address is saved on the server first, yet the order screen still asks for one until a
		// choice is made in the address list.
		post("/mobile/saveUserAddress", "userId", userId, "userName", "张三", "phoneNo", "13090000003",
				"city", "北京市", "district", "朝阳区", "addressName", "建国路1号");
		GoodsModelActivity model = openModel("g1");
		Window pop = buyDialog(model);
		((AdapterView<?>) pop.findViewById(R.id.gv_oneparams)).performItemClick(null, 1, 1); // 白色: 32G only
		assertEquals("1999.0", text(pop, R.id.tv_price));
		// iv_add raises the count from 1 to 2, so the price becomes 2 × 1999.0 = 3998.0.
		pop.findViewById(R.id.iv_add).performClick();
		assertEquals("3998.0", text(pop, R.id.tv_price));
		pop.findViewById(R.id.btn_next).performClick();

		UniversalSureOrderActivity sure = next(model, UniversalSureOrderActivity.class);
		assertEquals("2", text(sure, R.id.tv_goodscount));
		// The first confirm fails because no address is chosen on this screen; the alert's
		// positive button leads to the address list.
		click(sure, R.id.sureorder);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请填写完整收货信息", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(sure, AddressManageActivity.class);
		// The address list is expected to store a non-empty addressId preference, and the order
		// screen reads its receiver once it resumes.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !"".equals(SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "addressId", ""));
			}
		});
		// Robolectric does not resume sure when the address list is left, so onResume is called by
		// hand to make it reload the address.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(sure); // back from the address list
		assertEquals("张三", text(sure, R.id.tv_receive_name));
		click(sure, R.id.sureorder);

		UniversalPayListActivity payList = next(sure, UniversalPayListActivity.class);
		JSONObject order = server.ordersOf(userId).get(0);
		assertEquals("1103", order.getString("productId"));
		// The server keeps the amount as "3998" while the screen showed "3998.0", so the two are
		// compared in their own forms.
		assertEquals("3998", order.getString("orderAmount"));
		assertEquals(order.getString("serialNumber"), text(payList, R.id.tv_ordernum));
		assertEquals("北京市朝阳区建国路1号", text(payList, R.id.tv_addressname));
		// The create time must look like yyyy-MM-dd HH:mm:ss, for example 2000-01-02 03:04:05.
		assertTrue(text(payList, R.id.tv_createtime).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		click(payList, R.id.btn_topay);
		OrderPayActivity pay = next(payList, OrderPayActivity.class);
		assertEquals(order.getString("orderId"), pay.getIntent().getStringExtra("orderId"));
		assertEquals("24", pay.getIntent().getStringExtra("orderType"));
		assertEquals("3998", text(pay, R.id.tv_order_price));
		// The status is read from the order fetched before paying; only the pay screen has been
		// opened.
		assertEquals("1", order.getString("orderStatus"));
	}

	@Test
	public void goodsDetailThenPublish() throws Exception {
		String userId = logIn("13090000004");
		// post returns the reply body as text; its data object carries the serialNumber that
		// markPaid needs.
		JSONObject bought = JSON.parseObject(post("/mobile/saveCommonOrder", "userId", userId, "productId", "2201",
				"orderAmount", "69", "productCount", "1")).getJSONObject("data");
		server.markPaid(bought.getString("serialNumber")); // a paid order unlocks sharing
		MakeMoneyActivity makeMoney = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
		// Both rows are kept so that row 1 can still be clicked after row 0 has started an
		// activity.
		List<View> rows = shown(makeMoney, R.id.btn_item_makemoney, 2);
		rows.get(0).performClick();
		assertEquals("401", next(makeMoney, GoodsDetailActivity.class).getIntent().getStringExtra("productId"));
		rows.get(1).performClick();
		GoodsDetailActivity detail = next(makeMoney, GoodsDetailActivity.class);
		// With n of 1 this only waits until the product name has loaded, before its text is read.
		shown(detail, R.id.tv_goodsname, 1);
		assertEquals("e渠道手机 X1", text(detail, R.id.tv_goodsname));
		assertEquals("100", text(detail, R.id.tv_income));
		click(detail, R.id.btn_trasderandsale);
		final PublishedActivity publish = next(detail, PublishedActivity.class);
		// The publish screen fills in the product name after its own reply, so typing waits for
		// it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(publish, R.id.tv_goodsname).equals("e渠道手机 X1");
			}
		});
		type(publish, R.id.et_content, "好手机，快来买");
		click(publish, R.id.btn_publish);
		TransferAndSaleActivity share = next(publish, TransferAndSaleActivity.class);
		assertEquals("e渠道手机 X1", share.getIntent().getStringExtra("shareTitle"));
		assertEquals("好手机，快来买", share.getIntent().getStringExtra("sharecontent"));
		// The shared product is 1101, the one this detail screen showed, not the 2201 that was
		// bought to unlock sharing.
		assertEquals("1101", share.getIntent().getStringExtra("productId"));
		assertEquals("24", share.getIntent().getStringExtra("orderType"));
	}

	@Test
	public void shopAndCollaboratePages() throws Exception {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		click(shop, R.id.tv_ShopDetails);
		assertEquals("店铺详情", text(next(shop, ShopDetailsActivity.class), R.id.title_single_tv));
		// The product name's parent is the whole row; the second row (position 1) carries the item
		// named with 1, and its click toasts 第1项.
		View row = (View) shown(shop, R.id.tv_goodname, 2).get(1).getParent();
		assertEquals("测试商品1号", ((TextView) row.findViewById(R.id.tv_goodname)).getText().toString());
		row.performClick();
		waitForToast("点击了第1项商品");

		CollaborateActivity collaborate = Robolectric.buildActivity(CollaborateActivity.class).setup().get();
		// A long click on the address copies it, which the clipboard check below confirms.
		collaborate.findViewById(R.id.tv_emailaddress).performLongClick();
		waitForToast("已复制");
		ClipboardManager cm = (ClipboardManager) collaborate.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("cooperate@shop.example", cm.getText().toString());
	}

	@Test
	public void agreementSupportAreaAndCarOffers() throws Exception {
		logIn("13090000005");
		NewCardApplyIdentifyActivity identify = Robolectric.buildActivity(NewCardApplyIdentifyActivity.class).setup().get();
		click(identify, R.id.tv_agreement);
		AgreementActivity agreement = next(identify, AgreementActivity.class);
		assertEquals("入网协议", text(agreement, R.id.tv_agreement_title));
		// The delimiter \A matches only at the start of input, so next() returns the whole asset
		// as one token.
		Scanner page = new Scanner(agreement.getAssets().open("agreement.html"), "UTF-8").useDelimiter("\\A");
		assertTrue(page.next().contains("<title>用户协议</title>"));
		IdentifyWaySelectActivity way = Robolectric.buildActivity(IdentifyWaySelectActivity.class).setup().get();
		TextView link = (TextView) way.findViewById(R.id.tv_agreement);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		assertEquals("《电话用户真实信息等级规定》", text(next(way, AgreementActivity.class), R.id.tv_agreement_title));

		final SuperComboListAcitivity combos = Robolectric.buildActivity(SuperComboListAcitivity.class).setup().get();
		click(combos, R.id.tv_supportarea);
		assertEquals("手机营业厅", text(next(combos, SupportAreaActivity.class), R.id.title_single_tv));
		click(combos, R.id.button_two); // no location fix: pick another operator and back to load the list
		// Waiting for the no-data view makes sure the other operator's reply has been handled
		// before switching back.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return combos.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE;
			}
		});
		click(combos, R.id.button_one);
		// The list for operator one is expected to show at least two combos, the car offers
		// checked below.
		List<View> titles = shown(combos, R.id.tv_combotitle, 2);
		assertEquals("易到用车专享套餐", ((TextView) titles.get(0)).getText().toString());
		((View) titles.get(0).getParent()).performClick();
		YDyongcheActivity car = next(combos, YDyongcheActivity.class);
		assertEquals("易到车主专享", text(car, R.id.title_single_tv));
		assertEquals("http://www.shop.example/res/images/combo/yidao1.png", car.getIntent().getStringArrayListExtra("picurl").get(0));
		click(car, R.id.btn_yongche);
		waitForToast("未安装易到用车车主端，请您下载APP");
		// With the car app missing, the click starts a market intent for com.yongche after the
		// toast.
		assertEquals("market://details?id=com.yongche", shadowOf(car).getNextStartedActivity().getDataString());
		((View) titles.get(1).getParent()).performClick();
		assertEquals("滴滴车主尊享套餐", text(next(combos, YDyongcheActivity.class), R.id.title_single_tv));
	}

	@Test
	public void signedOutEntriesOnlyAskToLogIn() throws Exception {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// getNextStartedActivity removes what it returns, so each click is checked on its own and
		// one that started an activity would fail.
		for (int id : new int[] {R.id.ll_hotsale, R.id.iv_makemoney, R.id.ll_myrich}) {
			click(main, id);
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// The toast is checked once after all three clicks.
		waitForToast("请先登录");

		// Signed out, the next button in the choice dialog places no order, so the latest dialog
		// is still the open choice.
		buyDialog(openModel("g1")).findViewById(R.id.btn_next).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no order: the choice stays open

		Intent intent = new Intent().putExtra("productId", "1101").putExtra("orderType", "24");
		// The detail screen gets its product through the intent, since no signed-in flow leads to
		// it here.
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		shown(detail, R.id.tv_goodsname, 1);
		click(detail, R.id.btn_trasderandsale);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void modelChoiceAndEmptyCategory() throws Exception {
		logIn("13090000006");
		// a model that could not be loaded offers nothing to buy
		GoodsModelActivity missing = Robolectric.buildActivity(GoodsModelActivity.class, new Intent().putExtra("groupId", "g9")).setup().get();
		// Once the latest dialog is closed, a dialog still showing after the click can only be one
		// that btn_next opened.
		waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(missing, R.id.btn_next);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		Window pop = buyDialog(openModel("g1"));
		AdapterView<?> capacities = (AdapterView<?>) pop.findViewById(R.id.gv_twoparams);
		// gv_twoparams holds the capacities of the chosen colour.
		assertEquals(2, capacities.getAdapter().getCount()); // 黑色 comes in 32G and 64G
		// Position 1 picks 64G, which changes both the title and the price to 2299.0.
		capacities.performItemClick(null, 1, 1);
		assertEquals("e渠道手机 X1 黑色 64G", text(pop, R.id.tv_title));
		assertEquals("2299.0", text(pop, R.id.tv_price));
		// The count starts at 1 in a fresh dialog, and iv_min leaves it at 1 rather than going to
		// 0.
		pop.findViewById(R.id.iv_min).performClick();
		assertEquals("1", text(pop, R.id.tv_count));

		Intent intent = new Intent().putExtra("catagoryId", "21").putExtra("categoryName", "耳机");
		// Category 21 has no goods, so building the list screen leads only to the empty toast.
		Robolectric.buildActivity(GoodsModelListActivity.class, intent).setup();
		waitForToast("暂无商品");
	}

	private GoodsModelActivity openModel(String groupId) throws Exception {
		Intent intent = new Intent().putExtra("groupId", groupId);
		final GoodsModelActivity model = Robolectric.buildActivity(GoodsModelActivity.class, intent).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The price text ends in 元 only once the model reply has been shown, so buyDialog
				// can then offer the choices.
				return text(model, R.id.tv_price).endsWith("元");
			}
		});
		return model;
	}

	/** Opens the model-choice dialog; the first colour and its first capacity are chosen. */
	private static Window buyDialog(GoodsModelActivity model) {
		click(model, R.id.btn_next);
		// The dialog's window is returned so that callers read its views with text(Window, int)
		// and findViewById.
		return ShadowAlertDialog.getLatestAlertDialog().getWindow();
	}

	/** Waits until the screen shows at least n views with this id (list rows come after the reply). */
	private static List<View> shown(final Activity a, final int id, final int n) throws Exception {
		final List<View> found = new ArrayList<View>();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list is cleared on each poll so that views found by an earlier, failed poll
				// are not counted twice.
				found.clear();
				collect(a.getWindow().getDecorView(), id, found);
				return found.size() >= n;
			}
		});
		// The views come from the last poll, in the order collect met them.
		return found;
	}

	private static String text(Window w, int id) {
		// The view must exist and be a TextView, or the cast or the call fails.
		return ((TextView) w.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first, a parent before its children, so the matches come in layout order and index 1
	 * is the second match met.
	 */
	private static void collect(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}
}
