// Stand-in for the app's backend server: distributor data (invitees, commissions, ledger, statistics, shared products) and messages.
package com.org.equdao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.org.equdao.server.StandInServer.*;

final class DistributionApi {

	private DistributionApi() {
	}

	static void register(StandInServer s) {
		s.on("/mobile/fxIndex", r -> {
			JSONObject u = s.user(r);
			JSONObject b = s.seed.getJSONObject("banners");
			JSONObject d = new JSONObject(true);
			d.put("account", u == null ? "0" : u.getString("balance"));
			d.put("monthlyCount", String.valueOf(monthlyCount(s, r.p("userId"))));
			d.put("dmCount", String.valueOf(dmCount(s, r.p("userId"))));
			d.put("middleImage", b.getString("middleImage"));
			d.put("bottomImage", b.getString("bottomImage"));
			d.put("adImages", b.getJSONArray("adImages"));
			d.put("adImageUrls", b.getJSONArray("adImageUrls"));
			return ok(d);
		});

		s.on("/mobile/queryFenxiaoUserAccount", r -> {
			JSONObject u = s.user(r);
			if (u == null) {
				return fail("用户不存在");
			}
			JSONObject d = new JSONObject(true);
			d.put("account", u.getString("balance"));
			d.put("orderCount", String.valueOf(monthlyCount(s, u.getString("userId"))));
			d.put("dmCount", String.valueOf(dmCount(s, u.getString("userId"))));
			d.put("headImg", u.getString("headImg"));
			return ok(d);
		});

		s.on("/mobile/qyeryInvater", r -> {
			if (s.user(r) == null) {
				return fail("用户不存在");
			}
			List<JSONObject> inv = invitees(s, r.p("userId"));
			int orders = 0;
			int agents = 0;
			for (JSONObject i : inv) {
				orders += s.ordersOf(i.getString("userId")).size();
				agents += invitees(s, i.getString("userId")).isEmpty() ? 0 : 1;
			}
			JSONObject d = new JSONObject(true);
			d.put("userCount", String.valueOf(inv.size()));
			d.put("orderCount", String.valueOf(orders));
			d.put("distributorCount", String.valueOf(agents));
			return ok(d);
		});

		s.on("/mobile/queryFxUserList", r -> {
			if (s.user(r) == null) {
				return failList("用户不存在");
			}
			JSONArray a = new JSONArray();
			for (JSONObject i : invitees(s, r.p("userId"))) {
				JSONObject x = new JSONObject(true);
				x.put("mobile", i.getString("mobile"));
				x.put("registerTime", i.getString("registerTime"));
				x.put("career", i.getString("career"));
				a.add(x);
			}
			return ok(a);
		});

		// channel agents: invitees who have invited users of their own
		s.on("/mobile/queryQdUserList", r -> {
			if (s.user(r) == null) {
				return failList("用户不存在");
			}
			JSONArray a = new JSONArray();
			for (JSONObject i : invitees(s, r.p("userId"))) {
				if (!invitees(s, i.getString("userId")).isEmpty()) {
					JSONObject x = new JSONObject(true);
					x.put("mobile", i.getString("mobile"));
					x.put("registerTime", i.getString("registerTime"));
					a.add(x);
				}
			}
			return ok(a);
		});

		s.on("/mobile/queryFxOrderList", r -> {
			if (s.user(r) == null) {
				return failList("用户不存在");
			}
			JSONArray a = new JSONArray();
			for (JSONObject i : invitees(s, r.p("userId"))) {
				for (JSONObject o : s.ordersOf(i.getString("userId"))) {
					String income = "1".equals(o.getString("orderStatus")) ? "未支付，暂无佣金" : "暂无佣金";
					for (JSONObject c : s.commissions) {
						if (c.getString("serialNumber").equals(o.getString("serialNumber"))) {
							income = ("CREATE".equals(c.getString("dealStatus")) ? "待结算佣金" : "已结算佣金") + c.getString("money") + "元";
						}
					}
					JSONObject x = new JSONObject(true);
					x.put("mobile", i.getString("mobile"));
					x.put("createTime", o.getString("createTime"));
					x.put("productName", o.getString("productName"));
					x.put("orderAmount", o.getString("orderAmount"));
					x.put("dealDescription", income);
					a.add(x);
				}
			}
			return ok(a);
		});

		s.on("/mobile/queryFxAccount", r -> {
			JSONObject u = s.user(r);
			if (u == null) {
				return fail("用户不存在");
			}
			BigDecimal pending = BigDecimal.ZERO;
			for (JSONObject c : commissionsOf(s, u.getString("userId"), "CREATE")) {
				pending = pending.add(new BigDecimal(c.getString("money")));
			}
			JSONObject d = new JSONObject(true);
			d.put("account", u.getString("balance"));
			d.put("dealmoney", money(pending));
			return ok(d);
		});

		// type 1: credited rows (settled commissions, withdrawals); type 2: commissions not yet settled
		s.on("/mobile/queryFxPushMoneyDetailsList", r -> {
			if (s.user(r) == null) {
				return failList("用户不存在");
			}
			List<JSONObject> rows = new ArrayList<>();
			if ("2".equals(r.p("type"))) {
				for (JSONObject c : commissionsOf(s, r.p("userId"), "CREATE")) {
					JSONObject x = new JSONObject(true);
					x.put("discription", "佣金待结算(订单" + c.getString("serialNumber") + ")");
					x.put("createTime", c.getString("createTime"));
					x.put("money", c.getString("money"));
					rows.add(x);
				}
			} else {
				for (JSONObject l : s.ledger) {
					if (l.getString("userId").equals(r.p("userId"))) {
						rows.add(pub(l));
					}
				}
			}
			return ok(page(rows, r));
		});

		s.on("/mobile/queryFxPushMoney", r -> {
			if (s.user(r) == null) {
				return failList("用户不存在");
			}
			String status = r.p("dealStatus");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : commissionsOf(s, r.p("userId"), status.isEmpty() ? null : status)) {
				JSONObject o = s.orders.get(c.getString("serialNumber"));
				JSONObject buyer = s.users.get(c.getString("buyerId"));
				JSONObject v = s.verifications.get(c.getString("buyerId") + "/WX");
				JSONObject x = new JSONObject(true);
				x.put("id", c.getString("id"));
				x.put("userId", c.getString("userId"));
				x.put("orderId", c.getString("orderId"));
				x.put("serialNumber", c.getString("serialNumber"));
				x.put("simNumber", o.getJSONArray("simIds").isEmpty() ? "" : s.sims.get(o.getJSONArray("simIds").getString(0)).getString("simNumber"));
				x.put("realName", v != null ? v.getString("userRealName") : buyer.getString("mobile"));
				x.put("dealStatus", c.getString("dealStatus"));
				x.put("statusDiscription", "CREATE".equals(c.getString("dealStatus")) ? "待结算" : "已结算");
				x.put("moneyDiscription", o.getString("productName") + "佣金");
				x.put("buybackMoney", c.getString("money"));
				x.put("pushmoneyStatus", "CREATE".equals(c.getString("dealStatus")) ? "0" : "1");
				x.put("createTime", c.getString("createTime"));
				rows.add(x);
			}
			return ok(page(rows, r));
		});

		s.on("/mobile/queryFxAccountOdMonth", r -> {
			if (s.user(r) == null) {
				return fail("用户不存在");
			}
			int[] count = new int[12];
			BigDecimal[] sum = new BigDecimal[12];
			java.util.Arrays.fill(sum, BigDecimal.ZERO);
			int year = Calendar.getInstance().get(Calendar.YEAR);
			for (JSONObject c : commissionsOf(s, r.p("userId"), null)) {
				Calendar t = Calendar.getInstance();
				t.setTimeInMillis(c.getLongValue("createTime"));
				if (t.get(Calendar.YEAR) == year) {
					count[t.get(Calendar.MONTH)]++;
					sum[t.get(Calendar.MONTH)] = sum[t.get(Calendar.MONTH)].add(new BigDecimal(c.getString("money")));
				}
			}
			JSONArray counts = new JSONArray();
			JSONArray moneys = new JSONArray();
			for (int m = 0; m < 12; m++) {
				JSONObject c = new JSONObject(true);
				c.put("month", String.valueOf(m + 1));
				c.put("sum", String.valueOf(count[m]));
				counts.add(c);
				JSONObject x = new JSONObject(true);
				x.put("month", String.valueOf(m + 1));
				x.put("sum", money(sum[m]));
				moneys.add(x);
			}
			JSONObject d = new JSONObject(true);
			d.put("countList", counts);
			d.put("moneyList", moneys);
			return ok(d);
		});

		// without isShow every product comes (the list where hidden ones are restored); isShow=1: only those shown
		s.on("/mobile/getFxProduct", r -> {
			boolean paid = false;
			for (JSONObject o : s.ordersOf(r.p("userId"))) {
				paid |= !unpaid(o) && !"10".equals(o.getString("orderStatus")) && !"11".equals(o.getString("orderStatus"));
			}
			JSONArray a = new JSONArray();
			for (Object x : s.list("fxProducts")) {
				JSONObject p = (JSONObject) x;
				String show = s.hidden.getOrDefault(r.p("userId") + "/" + p.getString("productId"), "1");
				if (!r.has("isShow") || show.equals(r.p("isShow"))) {
					JSONObject g = new JSONObject(true);
					for (String k : new String[] {"productId", "orderType", "name", "image", "incomes", "sales", "limitTime"}) {
						g.put(k, p.getString(k));
					}
					g.put("canSale", paid ? "1" : "0");
					a.add(g);
				}
			}
			return ok(a);
		});

		s.on("/mobile/modifyDistrtionShow", r -> {
			if (s.user(r) == null || s.find("fxProducts", "productId", r.p("productId")) == null) {
				return fail("商品不存在");
			}
			s.hidden.put(r.p("userId") + "/" + r.p("productId"), "0".equals(r.p("isShow")) ? "0" : "1");
			return ok("修改成功", new JSONObject());
		});

		s.on("/mobile/getFxProductDetails", r -> {
			JSONObject p = s.find("fxProducts", "productId", r.p("productId"));
			if (p == null) {
				return failNoData("商品不存在");
			}
			JSONObject d = p.clone();
			d.put("transmit", String.valueOf(p.getIntValue("transmit") + s.transmits.getOrDefault(p.getString("productId"), 0)));
			return ok(d);
		});

		s.on("/mobile/newFxStribution", r -> {
			JSONObject u = s.user(r);
			JSONObject p = s.find("fxProducts", "productId", r.p("productId"));
			if (u == null) {
				return failNoData("用户不存在");
			}
			if (p == null) {
				return failNoData("商品不存在");
			}
			s.transmits.merge(p.getString("productId"), 1, Integer::sum);
			JSONObject d = new JSONObject(true);
			// The share link is built on a host under the reserved .example domain, which never
			// resolves, so the link opens no page, whereas a live backend's share link would lead
			// to its shop.
			d.put("shareUrl", "http://www.shop.example/newCardApplication/" + p.getString("productId") + "?distributionCode="
					+ u.getString("referralCode"));
			d.put("image", p.getString("image"));
			return ok(d);
		});

		s.on("/mobile/queryAllMesQueen", r -> {
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject n : s.notices) {
				if (n.getString("userId").equals(r.p("userId"))) {
					mine.add(pub(n));
				}
			}
			JSONObject official = new JSONObject();
			official.put("officalMes", s.seed.getString("officalMes"));
			JSONObject d = new JSONObject(true);
			d.put("mesQueen", page(mine, r));
			d.put("officalMes", official);
			return ok(d);
		});

		s.on("/mobile/modifyReadStatus", r -> {
			for (JSONObject n : s.notices) {
				if (n.getString("mId").equals(r.p("id"))) {
					n.put("readStatus", "1");
					return ok("已读", new JSONObject());
				}
			}
			return fail("消息不存在");
		});
	}

	static List<JSONObject> invitees(StandInServer s, String userId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject u : s.users.values()) {
			if (!userId.isEmpty() && u.getString("inviterId").equals(userId)) {
				l.add(u);
			}
		}
		return l;
	}

	/** This month's commission-earning orders of the user's clients. */
	static int monthlyCount(StandInServer s, String userId) {
		int month = 0;
		Calendar now = Calendar.getInstance();
		for (JSONObject c : commissionsOf(s, userId, null)) {
			Calendar t = Calendar.getInstance();
			t.setTimeInMillis(c.getLongValue("createTime"));
			if (t.get(Calendar.YEAR) == now.get(Calendar.YEAR) && t.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
				month++;
			}
		}
		return month;
	}

	/** A user's commissions, newest first; dealStatus null = all. */
	static List<JSONObject> commissionsOf(StandInServer s, String userId, String dealStatus) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : s.commissions) {
			if (c.getString("userId").equals(userId) && (dealStatus == null || dealStatus.equals(c.getString("dealStatus")))) {
				l.add(0, c);
			}
		}
		return l;
	}

	private static int dmCount(StandInServer s, String userId) {
		int n = 0;
		for (JSONObject o : s.ordersOf(userId)) {
			n += "18".equals(o.getString("orderType")) ? 1 : 0;
		}
		return n;
	}
}
