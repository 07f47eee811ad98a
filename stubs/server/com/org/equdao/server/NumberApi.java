// Stand-in for the app's backend server: phone numbers for sale, packages, data cards, new cards, broadband, cities.
package com.org.equdao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static com.org.equdao.server.StandInServer.*;

final class NumberApi {

	private NumberApi() {
	}

	static void register(StandInServer s) {
		s.on("/mobile/queryGoodNumber", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject sim : s.sims.values()) {
				String n = sim.getString("simNumber");
				if (s.simFree(sim) && (r.p("isp").isEmpty() || r.p("isp").equals(sim.getString("ISP")))
						&& (r.p("kind").isEmpty() || r.p("kind").equals(kind(n))) && n.startsWith(r.p("haoduan"))
						&& a.size() < toInt(r.p("num"), 20)) {
					a.add(pub(sim));
				}
			}
			return ok(a);
		});

		s.on("/mobile/queryGoodNumberByParam", r -> {
			String q = r.p("simNumber").replace(" ", "");
			if (q.isEmpty()) {
				return failList("请输入号码");
			}
			JSONArray a = new JSONArray();
			for (JSONObject sim : s.sims.values()) {
				String n = sim.getString("simNumber");
				if (s.simFree(sim) && ("1".equals(r.p("isweihao")) ? n.endsWith(q) : n.contains(q))) {
					a.add(pub(sim));
				}
			}
			return ok(a);
		});

		s.on("/mobile/queryGoodNumberDetail", r -> {
			JSONObject sim = s.sims.get(r.p("simId"));
			if (sim == null) {
				return failNoData("号码不存在");
			}
			JSONArray similar = new JSONArray();
			for (JSONObject o : s.sims.values()) {
				if (o != sim && s.simFree(o) && o.getString("ISP").equals(sim.getString("ISP")) && similar.size() < 4) {
					similar.add(pub(o));
				}
			}
			JSONObject d = new JSONObject(true);
			d.put("simNumberDetails", pub(sim));
			d.put("simNumberList", similar);
			return ok(d);
		});

		s.on("/mobile/querySimNumberIsOccupy", r -> {
			JSONObject sim = s.sims.get(r.p("simId"));
			if (sim == null) {
				return fail("号码不存在");
			}
			if (!s.simFree(sim)) {
				return fail("号码已经有人抢先一步");
			}
			sim.put("_state", "held");
			sim.put("_until", System.currentTimeMillis() + HOLD_TTL);
			return ok("号码可以选择", new JSONObject());
		});

		s.on("/mobile/cancleSimNumberOccupy", r -> {
			JSONObject sim = s.sims.get(r.p("simId"));
			if (sim == null || !"held".equals(sim.getString("_state"))) {
				return fail("号码未被占用");
			}
			sim.put("_state", "free");
			return ok("已释放", new JSONObject());
		});

		s.on("/mobile/saveGoodNumberOrder", r -> {
			JSONObject u = s.user(r);
			JSONObject sim = s.sims.get(r.p("simId"));
			if (u == null) {
				return failNoData("用户不存在");
			}
			if (sim == null || "sold".equals(sim.getString("_state"))) {
				return failNoData("号码已售出");
			}
			if (!r.p("cardType").matches("[123]")) {
				return failNoData("请选择卡类型");
			}
			JSONObject o = s.newOrder(u, "12", sim.getString("simId"), "靓号" + sim.getString("simNumber"), 1,
					new BigDecimal(sim.getString("simSalePrice")), s.seed.getString("simImage"));
			o.getJSONArray("simIds").add(sim.getString("simId"));
			o.put("cardType", r.p("cardType"));
			sim.put("_state", "sold");
			JSONObject d = new JSONObject(true);
			d.put("serialNumber", o.getString("serialNumber"));
			d.put("img", o.getString("pic"));
			return ok("下单成功", d);
		});

		s.on("/mobile/modifyGoodNumberOrder", r -> OrderApi.attachAddress(s, r));

		s.on("/mobile/rechargeProduct", r -> {
			String type = r.p("productTypeId");
			if (type.isEmpty()) {
				return fail("参数错误");
			}
			JSONArray a = new JSONArray();
			// productTypeId 3 = flow bags (NewFlowRechargeActivity)
			for (Object o : s.list("3".equals(type) ? "flowProducts" : "rechargeProducts")) {
				if (type.equals(((JSONObject) o).getString("productTypeId"))) {
					a.add(o);
				}
			}
			JSONObject d = new JSONObject(true);
			d.put("pic", s.list("rechargeBanner"));
			d.put("rechargeProductList", a);
			return ok(d);
		});

		s.on("/mobile/saveRechargeOrder", r -> {
			JSONObject u = s.user(r);
			// the 3G screens send rechargeProductId, the 4G screen ISPProductId
			JSONObject p = s.find("rechargeProducts", "rechargeProductId", r.p("productId"));
			if (p == null) {
				p = s.find("rechargeProducts", "ISPProductId", r.p("productId"));
			}
			// the flow screen sends a flowProductId
			JSONObject f = p == null ? s.find("flowProducts", "flowProductId", r.p("productId")) : null;
			if (u == null) {
				return fail("用户不存在");
			}
			if (f == null && (p == null || !p.getString("productTypeId").matches("[12]"))) {
				return fail("套餐不存在");
			}
			if (!mobileOk(r.p("mobile"))) {
				return fail("请输入正确的手机号码");
			}
			JSONObject o = f != null ? s.newOrder(u, "01", f.getString("flowProductId"), f.getString("ISPProductName"), 1,
					f.getBigDecimal("bagSalePrice"), "") : s.newOrder(u, "02", p.getString("rechargeProductId"),
					p.getString("ISPProductName"), 1, p.getBigDecimal("rechargeSalePrice"), p.getString("smallPic"));
			o.put("toMobile", r.p("mobile"));
			JSONObject co = new JSONObject(true);
			co.put("orderId", o.getString("orderId"));
			co.put("orderAmount", o.getString("orderAmount"));
			co.put("serialNumber", o.getString("serialNumber"));
			co.put("toMobile", o.getString("toMobile"));
			JSONObject d = new JSONObject();
			d.put("rechargeOrder", co);
			return ok("下单成功", d);
		});

		s.on("/mobile/saveNetWorkCardOrder", r -> {
			JSONObject u = s.user(r);
			JSONObject p = s.find("rechargeProducts", "rechargeProductId", r.p("rechargeProductId"));
			int count = toInt(r.p("productCount"), 0);
			if (u == null) {
				return failNoData("用户不存在");
			}
			if (p == null || !"7".equals(p.getString("productTypeId"))) {
				return failNoData("产品不存在");
			}
			if (count < 1) {
				return failNoData("请选择数量");
			}
			JSONObject o = s.newOrder(u, "24", p.getString("rechargeProductId"), p.getString("ISPProductName"), count,
					p.getBigDecimal("rechargeSalePrice").multiply(BigDecimal.valueOf(count)), p.getString("smallPic"));
			JSONObject d = new JSONObject(true);
			d.put("serialNumber", o.getString("serialNumber"));
			d.put("img", o.getString("pic"));
			return ok("下单成功", d);
		});

		s.on("/mobile/modifyNetWorkCardOrder", r -> OrderApi.attachAddress(s, r));

		s.on("/mobile/rechargeOfCity", r -> {
			String city = r.p("cityName");
			JSONArray a = new JSONArray();
			for (Object o : s.list("rechargeProducts")) {
				JSONObject p = (JSONObject) o;
				if ("4".equals(p.getString("productTypeId")) && p.getString("ISP").equals(r.p("ISP")) && !city.isEmpty()
						&& city.contains(p.getString("cityName"))) {
					a.add(p);
				}
			}
			JSONObject d = new JSONObject(true);
			d.put("rechargeProductList", a);
			for (Object o : s.list("flowProducts")) {
				JSONObject f = (JSONObject) o;
				if (f.getString("ISP").equals(r.p("ISP")) && !city.isEmpty() && city.contains(f.getString("cityName"))) {
					d.put("flowProduct", f);
					break;
				}
			}
			return ok(d);
		});

		s.on("/mobile/queryPhoneNumber", r -> ok(freeNumbers(s, r.p("kind"), toInt(r.p("num"), 10))));

		s.on("/mobile/simNumber", r -> ok(freeNumbers(s, "", toInt(r.p("num"), 10))));

		s.on("/mobile/saveNewCardApplicationOrder", r -> {
			JSONObject u = s.user(r);
			JSONObject p = s.find("rechargeProducts", "rechargeProductId", r.p("rechargeProductId"));
			if (u == null) {
				return fail("用户不存在");
			}
			if (p == null || !"4".equals(p.getString("productTypeId"))) {
				return fail("套餐不存在");
			}
			if (!r.p("cardType").matches("[123]")) {
				return fail("请选择卡类型");
			}
			// the number is chosen before, but this call does not send it: modifyNewCardApplicationOrder adds it
			JSONObject o = s.newOrder(u, "12", p.getString("rechargeProductId"), p.getString("contract"), 1,
					p.getBigDecimal("rechargeSalePrice"), p.getString("smallPic"));
			o.put("cardType", r.p("cardType"));
			JSONObject d = new JSONObject();
			d.put("serialNumber", o.getString("serialNumber"));
			return ok("下单成功", d);
		});

		// chosen for the identity step of a new-card order (NewCardApplyIdentifyActivity): the number, name, ID and address
		s.on("/mobile/modifyNewCardApplicationOrder", r -> {
			JSONObject o = s.orders.get(r.p("serialNumber"));
			JSONObject sim = s.sims.get(r.p("simId"));
			JSONObject a = s.addresses.get(r.p("addressId"));
			if (o == null || !o.getString("userId").equals(r.p("userId")) || !"12".equals(o.getString("orderType"))) {
				return failNoData("订单不存在");
			}
			if (sim == null || "sold".equals(sim.getString("_state"))) {
				return failNoData("号码已售出");
			}
			if (r.p("realName").isEmpty() || !r.p("idCardNo").matches("\\d{17}[\\dXx]|\\d{15}")) {
				return failNoData("姓名或身份证号码错误");
			}
			if (a == null || !a.getString("userId").equals(r.p("userId"))) {
				return failNoData("请选择收货地址");
			}
			for (Object id : o.getJSONArray("simIds")) {
				s.sims.get((String) id).put("_state", "free");
			}
			o.put("simIds", new JSONArray());
			o.getJSONArray("simIds").add(sim.getString("simId"));
			sim.put("_state", "sold");
			o.put("realName", r.p("realName"));
			o.put("idCardNo", r.p("idCardNo"));
			o.put("addressId", r.p("addressId"));
			JSONObject d = new JSONObject(true);
			d.put("orderId", o.getString("orderId"));
			d.put("serialNumber", o.getString("serialNumber"));
			d.put("orderAmount", o.getString("orderAmount"));
			d.put("orderType", o.getString("orderType"));
			d.put("productName", o.getString("productName"));
			return ok(d);
		});

		s.on("/mobile/broadbandProduct", r -> {
			JSONArray a = new JSONArray();
			for (Object o : s.list("broadbandProducts")) {
				if (r.p("userTypeId").isEmpty() || r.p("userTypeId").equals(((JSONObject) o).getString("userTypeId"))) {
					a.add(o);
				}
			}
			JSONObject d = new JSONObject(true);
			d.put("broadbandProductDetails", s.list("broadbandProductDetails"));
			d.put("broadbandProductList", a);
			return ok(d);
		});

		s.on("/mobile/saveBroadbandOrder", r -> {
			JSONObject u = s.user(r);
			JSONObject p = s.find("broadbandProducts", "broadbandProductId", r.p("productId"));
			String[] ids = r.p("simId").isEmpty() ? new String[0] : r.p("simId").split(",");
			if (u == null) {
				return failNoData("用户不存在");
			}
			if (p == null) {
				return failNoData("产品不存在");
			}
			if (ids.length == 0 || ids.length > 5) {
				return failNoData("请选择1至5个号码");
			}
			for (String id : ids) {
				JSONObject sim = s.sims.get(id.trim());
				if (sim == null || "sold".equals(sim.getString("_state"))) {
					return failNoData("号码" + (sim == null ? id : sim.getString("simNumber")) + "已售出");
				}
			}
			if ("2".equals(r.p("userTypeId")) && (r.p("broadbandUserName").isEmpty() || r.p("broadbandIdCard").isEmpty())) {
				return failNoData("请填写续约用户的姓名和身份证号码");
			}
			JSONObject o = s.newOrder(u, "06", p.getString("broadbandProductId"), p.getString("broadbandTypeName")
					+ p.getString("broadbandSpeed"), 1, new BigDecimal(p.getString("storedCharge")), s.seed.getString("broadbandImage"));
			for (String id : ids) {
				o.getJSONArray("simIds").add(id.trim());
				s.sims.get(id.trim()).put("_state", "sold");
			}
			o.put("storedCharge", p.getString("storedCharge"));
			o.put("monthlyFee", p.getString("cityAreaSalePrice"));
			o.put("months", p.getString("months"));
			o.put("broadbandSpeed", p.getString("broadbandSpeed"));
			o.put("oldNum", r.p("oldNum"));
			o.put("userTypeId", r.p("userTypeId"));
			o.put("realName", r.p("broadbandUserName"));
			o.put("idCardNo", r.p("broadbandIdCard"));
			o.put("withhold", "0");
			JSONObject res = ok("下单成功", new JSONObject());
			res.put("broadbandOrder", broadbandOrder(s, o));
			return res;
		});

		// chosen for the broadband order's second step (WoHomeActivity): address and bank withholding
		s.on("/mobile/modifyBroadbandOrder", r -> {
			JSONObject o = s.orders.get(r.p("serialNumber"));
			JSONObject a = s.addresses.get(r.p("addressId"));
			if (o == null || !o.getString("userId").equals(r.p("userId")) || !"06".equals(o.getString("orderType"))) {
				return failNoData("订单不存在");
			}
			if (a == null || !a.getString("userId").equals(r.p("userId"))) {
				return failNoData("请选择收货地址");
			}
			o.put("addressId", r.p("addressId"));
			// the bank card given means withholding
			o.put("withhold", r.p("bankCardNo").isEmpty() ? "0" : "1");
			o.put("realName", r.p("realName"));
			o.put("idCardNo", r.p("idCardNo"));
			o.put("monthlyFee", r.p("monthlyFee"));
			return ok(broadbandOrder(s, o));
		});

		s.on("/mobile/rechargeConditionsPage", r -> {
			JSONArray a = new JSONArray();
			for (Object o : s.list("comboConditions")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("isp").equals(r.p("isp")) && (c.getString("cityId").isEmpty() || c.getString("cityId").equals(r.p("cityId")))) {
					a.add(pub(c));
				}
			}
			JSONObject d = new JSONObject(true);
			d.put("list", a);
			d.put("didpics", s.list("didpics"));
			d.put("yidaopics", s.list("yidaopics"));
			return ok(d);
		});

		s.on("/mobile/allCity", r -> ok(cities(s, false)));

		s.on("/mobile/hotCity", r -> ok(cities(s, true)));
	}

	/** The pattern of a number's last four digits, as the premium-number search names them. */
	static String kind(String number) {
		int[] d = new int[4];
		for (int i = 0; i < 4; i++) {
			d[i] = number.charAt(number.length() - 4 + i) - '0';
		}
		if (d[0] == d[1] && d[1] == d[2] && d[2] != d[3]) {
			return "AAAB";
		}
		if (d[1] == d[0] + 1 && d[2] == d[1] + 1 && d[3] == d[2] + 1) {
			return "ABCD";
		}
		if (d[0] == d[1] && d[2] == d[3] && d[1] != d[2]) {
			return "AABB";
		}
		if (d[0] == d[2] && d[1] == d[3] && d[0] != d[1]) {
			return "ABAB";
		}
		if (d[1] == d[0] - 1 && d[2] == d[1] - 1 && d[3] == d[2] - 1) {
			return "DCBA";
		}
		return "";
	}

	/** Free numbers; kind "0" = no 4 in the last four digits, "1" = with a 4, else any. */
	private static JSONArray freeNumbers(StandInServer s, String kind, int num) {
		JSONArray a = new JSONArray();
		for (JSONObject sim : s.sims.values()) {
			boolean four = sim.getString("simNumber").substring(7).contains("4");
			if (s.simFree(sim) && ("0".equals(kind) ? !four : !"1".equals(kind) || four) && a.size() < num) {
				a.add(pub(sim));
			}
		}
		return a;
	}

	private static JSONArray cities(StandInServer s, boolean hotOnly) {
		JSONArray a = new JSONArray();
		for (Object o : s.list("cities")) {
			JSONObject c = (JSONObject) o;
			if (!hotOnly || c.getBooleanValue("hot")) {
				JSONObject x = new JSONObject(true);
				x.put("id", c.getString("id"));
				x.put("name", c.getString("name"));
				a.add(x);
			}
		}
		return a;
	}

	/** A broadband order as BroandOrder / BroadbandModifyOrder read it. */
	private static JSONObject broadbandOrder(StandInServer s, JSONObject o) {
		JSONObject b = new JSONObject(true);
		for (String k : new String[] {"orderId", "serialNumber", "userId", "productId", "orderAmount", "storedCharge", "monthlyFee",
				"orderStatus", "dealStatus", "createTime", "productCount", "addressId", "withhold"}) {
			b.put(k, o.getString(k));
		}
		b.put("SIMId", String.join(",", o.getJSONArray("simIds").toJavaList(String.class)));
		b.put("oldNumber", o.getString("oldNum"));
		return b;
	}
}
