// Stand-in for the app's backend server: addresses, goods, orders and their details, refunds, payment parameters, comments.
package com.org.equdao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import static com.org.equdao.server.StandInServer.*;

final class OrderApi {

	private OrderApi() {
	}

	static void register(StandInServer s) {
		s.on("/mobile/userAddress", r -> {
			if (s.user(r) == null) {
				return failList("用户不存在");
			}
			JSONArray a = new JSONArray();
			for (JSONObject x : s.addressesOf(r.p("userId"))) {
				a.add(pub(x));
			}
			return ok(a);
		});

		s.on("/mobile/saveUserAddress", r -> saveAddress(s, r, null));

		s.on("/mobile/modifyUserAddress", r -> {
			JSONObject a = s.addresses.get(r.p("addressId"));
			if (a == null || !a.getString("userId").equals(r.p("userId"))) {
				return fail("地址不存在");
			}
			return saveAddress(s, r, a);
		});

		s.on("/mobile/setDefaultAddress", r -> {
			JSONObject a = s.addresses.get(r.p("addressId"));
			if (a == null || !a.getString("userId").equals(r.p("userId"))) {
				return fail("地址不存在");
			}
			for (JSONObject x : s.addressesOf(r.p("userId"))) {
				x.put("flagTag", x == a ? "1" : "0");
			}
			return ok("设置成功", new JSONObject());
		});

		s.on("/mobile/deleteUserAddress", r -> {
			JSONObject a = s.addresses.remove(r.p("addressId"));
			if (a == null) {
				return fail("地址不存在");
			}
			List<JSONObject> rest = s.addressesOf(a.getString("userId"));
			if ("1".equals(a.getString("flagTag")) && !rest.isEmpty()) {
				rest.get(0).put("flagTag", "1");
			}
			// the addresses left, which the app shows in place of its rows
			JSONArray left = new JSONArray();
			for (JSONObject x : rest) {
				left.add(pub(x));
			}
			return ok("删除成功", left);
		});

		s.on("/mobile/getCommonProductClass", r -> ok(s.list("categories")));

		// chosen for the goods list of a category (GoodsModelListActivity): one row per goods group, as SingleGoods
		s.on("/mobile/getCommonProductList", r -> {
			JSONArray a = new JSONArray();
			for (Object o : s.list("goodsGroups")) {
				JSONObject g = (JSONObject) o;
				if (g.getString("catagoryId").equals(r.p("catagoryId"))) {
					JSONObject first = g.getJSONArray("productList").getJSONObject(0);
					JSONObject x = new JSONObject(true);
					x.put("id", first.getString("id"));
					x.put("groupId", g.getString("groupId"));
					x.put("productCatagoryId", g.getString("catagoryId"));
					x.put("productName", g.getString("productName"));
					x.put("subTitle", g.getJSONObject("generalProduct").getString("subTitle"));
					x.put("thumbpic1", first.getString("thumbpic1"));
					x.put("salePrice", g.getJSONObject("generalProduct").getString("salePrice"));
					a.add(x);
				}
			}
			return ok(a);
		});

		s.on("/mobile/getCommonProductDetail", r -> {
			JSONObject g = s.find("goodsGroups", "groupId", r.p("groupId"));
			if (g == null) {
				return fail("商品不存在");
			}
			JSONArray products = new JSONArray();
			for (Object o : g.getJSONArray("productList")) {
				JSONObject p = (JSONObject) o;
				JSONObject x = new JSONObject(true);
				x.put("id", p.getString("id"));
				x.put("groupId", g.getString("groupId"));
				x.put("subTitle", p.getString("subTitle"));
				x.put("thumbpic1", p.getString("thumbpic1"));
				x.put("salePrice", p.getString("salePrice"));
				JSONObject content = new JSONObject(true);
				content.put("key1", p.getString("key1"));
				content.put("key2", p.getString("key2"));
				content.put("salePrice", p.getString("salePrice"));
				x.put("jsonContent", content.toJSONString());
				products.add(x);
			}
			JSONObject d = new JSONObject(true);
			d.put("phonePic", g.getJSONArray("phonePic"));
			d.put("detailsPic", g.getJSONArray("detailsPic"));
			d.put("generalProduct", g.getJSONObject("generalProduct"));
			d.put("productList", products);
			return ok(d);
		});

		s.on("/mobile/saveCommonOrder", r -> {
			JSONObject u = s.user(r);
			JSONObject p = null;
			for (Object o : s.list("goodsGroups")) {
				for (Object x : ((JSONObject) o).getJSONArray("productList")) {
					if (((JSONObject) x).getString("id").equals(r.p("productId"))) {
						p = (JSONObject) x;
					}
				}
			}
			int count = toInt(r.p("productCount"), 0);
			if (u == null) {
				return failNoData("用户不存在");
			}
			if (p == null) {
				return failNoData("商品不存在");
			}
			if (count < 1) {
				return failNoData("请选择数量");
			}
			// the amount is the product's price times the count, whatever the app computed
			JSONObject o = s.newOrder(u, "24", p.getString("id"), p.getString("subTitle"), count,
					new BigDecimal(p.getString("salePrice")).multiply(BigDecimal.valueOf(count)), p.getString("thumbpic1"));
			JSONObject d = new JSONObject(true);
			d.put("serialNumber", o.getString("serialNumber"));
			d.put("img", o.getString("pic"));
			d.put("title", o.getString("productName"));
			d.put("orderAmount", o.getString("orderAmount"));
			d.put("productCount", o.getString("productCount"));
			return ok("下单成功", d);
		});

		s.on("/mobile/modifyCommonOrder", r -> attachAddress(s, r));

		s.on("/mobile/orderdetail", r -> {
			JSONObject o = s.orders.get(r.p("serialNumber"));
			return o == null ? failNoData("订单不存在") : ok(detail(s, o));
		});

		s.on("/mobile/queryCommonOrderDetail", r -> {
			JSONObject o = s.orders.get(r.p("serialNumber"));
			return o == null ? failNoData("订单不存在") : ok(detail(s, o));
		});

		// chosen for the user's own order list (MyOdersActivity): newest first, optionally by orderStatus, paged
		s.on("/mobile/queryOrderList", r -> {
			if (s.user(r) == null) {
				return failList("用户不存在");
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : s.ordersOf(r.p("userId"))) {
				if (r.p("orderStatus").isEmpty() || r.p("orderStatus").equals(o.getString("orderStatus"))) {
					JSONObject a = s.addresses.get(o.getString("addressId"));
					JSONObject x = new JSONObject(true);
					for (String k : new String[] {"orderId", "serialNumber", "orderType", "orderStatus", "dealStatus", "createTime",
							"orderAmount", "productCount", "productName", "pic", "couCom", "couNum", "productId", "comment"}) {
						x.put(k, o.getString(k));
					}
					x.put("receiveMobile", a != null ? a.getString("phoneNo") : o.getString("toMobile"));
					x.put("machineModel", "");
					rows.add(0, x);
				}
			}
			return ok(page(rows, r));
		});

		// chosen for 查看物流 (MyOdersActivity): the trace of a shipped order, found by its courier company and number
		s.on("/mobile/queryExpress", r -> {
			for (JSONObject o : s.orders.values()) {
				if (!r.p("expressNum").isEmpty() && r.p("expressNum").equals(o.getString("couNum"))
						&& r.p("expressCompany").equals(o.getString("couCom"))) {
					JSONObject d = new JSONObject(true);
					d.put("success", true);
					d.put("logisticCode", o.getString("couNum"));
					d.put("state", o.getString("_expressState"));
					d.put("traces", o.getJSONArray("_traces"));
					return ok(d);
				}
			}
			return fail("暂无物流信息");
		});

		s.on("/order/drawBack", r -> {
			JSONObject res = new JSONObject(true);
			JSONObject o = s.orders.get(r.p("serialNumber"));
			if (r.p("serialNumber").isEmpty() || r.p("orderType").isEmpty()) {
				res.put("status", "EMPTY_PARAMS");
				res.put("msg", "参数不能为空");
			} else if (o == null) {
				res.put("status", "NO_ORDER");
				res.put("msg", "订单不存在");
			} else if (!"2".equals(o.getString("orderStatus")) || !o.getString("dealStatus").matches("[035]")) {
				res.put("status", "FAIL");
				res.put("msg", "该订单不能退款");
			} else {
				o.put("orderStatus", "5");
				JSONObject x = new JSONObject(true);
				x.put("serialNumber", o.getString("serialNumber"));
				x.put("orderId", o.getString("orderId"));
				x.put("createTime", String.valueOf(System.currentTimeMillis()));
				s.refunds.add(x);
				res.put("status", "SUCCESS");
				res.put("msg", "退款审核中");
			}
			return res;
		});

		s.on("/mobile/cancleOrder", r -> {
			JSONObject o = s.orders.get(r.p("serialNumber"));
			if (o == null) {
				return fail("订单不存在");
			}
			if (!unpaid(o) && !"10".equals(o.getString("orderStatus")) && !"11".equals(o.getString("orderStatus"))) {
				return fail("已支付的订单不能删除");
			}
			s.orders.remove(r.p("serialNumber"));
			for (Object id : o.getJSONArray("simIds")) {
				s.sims.get((String) id).put("_state", "free");
			}
			return ok("删除成功", new JSONObject());
		});

		s.on("/mobile/payment", r -> {
			JSONObject o = null;
			for (JSONObject x : s.orders.values()) {
				if (x.getString("orderId").equals(r.p("orderId")) && x.getString("userId").equals(r.p("userId"))) {
					o = x;
				}
			}
			if (o == null) {
				return fail("订单不存在");
			}
			if (!unpaid(o)) {
				return fail("订单已支付或已关闭");
			}
			String payType = r.p("payType");
			if (!payType.matches("[146]?")) {
				return fail("不支持的支付方式");
			}
			JSONObject p = new JSONObject(true);
			p.put("tradeSerialNumber", "T" + s.serial());
			p.put("orderId", o.getString("orderId"));
			p.put("serialNumber", o.getString("serialNumber"));
			p.put("payType", payType);
			p.put("orderAmount", o.getString("orderAmount"));
			p.put("state", "WAITING");
			s.payments.put(p.getString("tradeSerialNumber"), p);
			String subject = r.p("goodsClauses").isEmpty() ? o.getString("productName") : r.p("goodsClauses");
			String cashier = "http://www.shop.example/mobile/cashier.html?tradeSerialNumber=" + p.getString("tradeSerialNumber");
			if ("4".equals(payType)) {
				JSONObject d = new JSONObject(true);
				d.put("appid", s.seed.getString("wechatAppId"));
				d.put("noncestr", Long.toHexString(s.random.nextLong()));
				d.put("package", "Sign=WXPay");
				d.put("partnerid", s.seed.getString("wechatPartnerId"));
				d.put("prepayid", "wx" + p.getString("tradeSerialNumber"));
				d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				d.put("sign", md5("appid=" + d.getString("appid") + "&noncestr=" + d.getString("noncestr") + "&package=Sign=WXPay&partnerid="
						+ d.getString("partnerid") + "&prepayid=" + d.getString("prepayid") + "&timestamp=" + d.getString("timestamp")).toUpperCase());
				d.put("tradeSerialNumber", p.getString("tradeSerialNumber"));
				return ok(d);
			}
			if ("6".equals(payType)) {
				JSONObject params = new JSONObject(true);
				params.put("notify_url", "http://www.shop.example/mobile/alipayNotify");
				params.put("body", subject);
				params.put("subject", subject);
				params.put("out_trade_no", p.getString("tradeSerialNumber"));
				params.put("total_fee", o.getString("orderAmount"));
				JSONObject d = new JSONObject();
				d.put("params", params);
				return ok(d);
			}
			if ("1".equals(payType)) {
				return ok(cashier);
			}
			JSONObject d = new JSONObject();
			d.put("tradeUrl", cashier);
			return ok(d);
		});

		// the cashier page the payment URLs open in the app's web view; no payment service is reachable here
		s.on("/mobile/cashier.html", r -> {
			JSONObject p = s.payments.get(r.p("tradeSerialNumber"));
			if (p == null) {
				return html("收银台", "<p>交易不存在</p>");
			}
			return html("收银台", "<p>订单号：" + p.getString("serialNumber") + "</p><p>金额：" + p.getString("orderAmount")
					+ "元</p><p>支付服务暂不可用，订单未支付。</p>");
		});

		s.on("/mobile/payResult", r -> {
			JSONObject p = s.payments.get(r.p("tradeSerialNumber"));
			if (p == null) {
				return fail("交易不存在");
			}
			return "PAID".equals(p.getString("state")) ? ok("支付成功", pub(p)) : reply("FAIL", "订单未支付", pub(p));
		});

		s.on("/mobile/saveCommentList", r -> {
			JSONObject o = null;
			for (JSONObject x : s.ordersOf(r.p("userId"))) {
				if (x.getString("orderId").equals(r.p("orderId"))) {
					o = x;
				}
			}
			if (o == null) {
				return fail("订单不存在");
			}
			if (r.p("content").isEmpty() || !r.p("score").matches("[1-5]")) {
				return fail("请填写评价内容和评分");
			}
			JSONObject c = new JSONObject(true);
			c.put("userId", r.p("userId"));
			c.put("orderId", r.p("orderId"));
			c.put("orderType", r.p("orderType"));
			c.put("content", r.p("content"));
			c.put("score", r.p("score"));
			c.put("createTime", String.valueOf(System.currentTimeMillis()));
			s.comments.add(c);
			o.put("comment", "1");
			return ok("评价成功", new JSONObject());
		});
	}

	private static JSONObject saveAddress(StandInServer s, StandInServer.Req r, JSONObject a) {
		if (s.user(r) == null) {
			return fail("用户不存在");
		}
		for (String k : new String[] {"userName", "city", "district", "addressName"}) {
			if (r.p(k).isEmpty()) {
				return fail("请填写完整的收货信息");
			}
		}
		if (!mobileOk(r.p("phoneNo"))) {
			return fail("请输入正确的手机号码");
		}
		if (a == null) {
			a = new JSONObject(true);
			a.put("addressId", s.nextId());
			a.put("userId", r.p("userId"));
			a.put("flagTag", s.addressesOf(r.p("userId")).isEmpty() ? "1" : "0");
			s.addresses.put(a.getString("addressId"), a);
		}
		for (String k : new String[] {"userName", "phoneNo", "city", "district", "addressName"}) {
			a.put(k, r.p(k));
		}
		return ok("保存成功", pub(a));
	}

	/** Adds the receiving address to an unpaid order of the user (number, data card and goods orders). */
	static JSONObject attachAddress(StandInServer s, StandInServer.Req r) {
		JSONObject o = s.orders.get(r.p("serialNumber"));
		JSONObject a = s.addresses.get(r.p("addressId"));
		if (o == null || (r.has("userId") && !o.getString("userId").equals(r.p("userId")))) {
			return failNoData("订单不存在");
		}
		if (!unpaid(o)) {
			return failNoData("订单已支付或已关闭");
		}
		if (a == null || !a.getString("userId").equals(o.getString("userId"))) {
			return failNoData("请选择收货地址");
		}
		o.put("addressId", a.getString("addressId"));
		JSONObject d = new JSONObject(true);
		d.put("orderId", o.getString("orderId"));
		d.put("orderAmount", o.getString("orderAmount"));
		d.put("productName", o.getString("productName"));
		d.put("orderType", o.getString("orderType"));
		d.put("simNumber", simNumbers(s, o).isEmpty() ? "" : simNumbers(s, o).get(0));
		d.put("number", o.getString("productCount"));
		d.put("serialNumber", o.getString("serialNumber"));
		d.put("time", o.getString("createTime"));
		d.put("addressName", addressLine(a));
		return ok(d);
	}

	/** One order with its address, numbers and identity, under the names every detail screen reads. */
	static JSONObject detail(StandInServer s, JSONObject o) {
		JSONObject a = s.addresses.get(o.getString("addressId"));
		String type = o.getString("orderType");
		JSONObject d = new JSONObject(true);
		for (String k : new String[] {"orderId", "serialNumber", "orderType", "orderStatus", "dealStatus", "productId", "productName",
				"orderAmount", "toMobile", "cardType", "realName", "idCardNo", "userId"}) {
			d.put(k, o.getString(k));
		}
		d.put("number", o.getString("productCount"));
		d.put("time", o.getString("createTime"));
		d.put("receivePeopleName", a == null ? "" : a.getString("userName"));
		d.put("receiveName", a == null ? "" : a.getString("userName"));
		d.put("receiveMobile", a == null ? "" : a.getString("phoneNo"));
		d.put("addressName", addressLine(a));
		List<String> nums = simNumbers(s, o);
		if ("12".equals(type)) {
			JSONObject n = new JSONObject();
			n.put("simNumber", nums.isEmpty() ? "" : nums.get(0));
			d.put("simNumber", n);
		} else if ("06".equals(type) || "11".equals(type)) {
			d.put("simNumber", nums);
			d.put("adressName", addressLine(a));
			for (String k : new String[] {"storedCharge", "monthlyFee", "months", "broadbandSpeed", "withhold"}) {
				d.put(k, o.getString(k));
			}
		}
		return d;
	}

	private static List<String> simNumbers(StandInServer s, JSONObject o) {
		List<String> l = new ArrayList<>();
		for (Object id : o.getJSONArray("simIds")) {
			l.add(s.sims.get((String) id).getString("simNumber"));
		}
		return l;
	}

	private static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
