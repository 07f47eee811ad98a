// Stand-in for the app's backend server: accounts, text-message codes, identity checks, bank cards and withdrawals.
package com.org.equdao.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static com.org.equdao.server.StandInServer.*;

final class AccountApi {

	private AccountApi() {
	}

	static void register(StandInServer s) {
		s.on("/mobile/dologin", r -> {
			JSONObject u = s.userByMobile(r.p("account"));
			if (u == null || !u.getString("password").equals(r.p("password"))) {
				return fail("账号或密码错误");
			}
			JSONObject d = new JSONObject(true);
			d.put("userId", u.getString("userId"));
			d.put("isVerify", verified(s, u.getString("userId")) ? "1" : "0");
			return ok("登录成功", d);
		});

		s.on("/json/sendCode", r -> {
			String mobile = r.p("mobile");
			String type = r.p("validType");
			String refusal = null;
			boolean known = s.userByMobile(mobile) != null;
			if (!mobileOk(mobile)) {
				refusal = "手机号码错误";
			} else if ("1".equals(type) && known) {
				refusal = "该手机号已注册";
			} else if ("2".equals(type) && !known) {
				refusal = "该手机号未注册";
			} else if ("3".equals(type) && known) {
				refusal = "该手机号已被使用";
			} else if (!type.matches("[123]")) {
				refusal = "验证类型错误";
			}
			JSONObject o = new JSONObject(true);
			if (refusal != null) {
				o.put("status", "FAIL");
				o.put("msg", refusal);
				o.put("validCode", "");
				return o;
			}
			String code = String.format("%06d", s.random.nextInt(1000000));
			s.codes.put(mobile + "/" + type, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
			// No text message is sent: the code only goes to standard output here and back to the
			// caller in validCode.
			System.out.println("[sms] to " + mobile + ": 您的验证码是" + code + "，10分钟内有效。(validType " + type + ")");
			o.put("status", "SUCCESS");
			o.put("msg", "验证码已发送");
			o.put("validCode", code);
			return o;
		});

		s.on("/mobile/regist", r -> {
			String mobile = r.p("mobile");
			String referee = r.p("referee");
			JSONObject inviter = null;
			if (!referee.isEmpty()) {
				inviter = s.userByMobile(referee);
				for (JSONObject u : s.users.values()) {
					if (u.getString("referralCode").equalsIgnoreCase(referee)) {
						inviter = u;
					}
				}
			}
			String error = null;
			if (!mobileOk(mobile)) {
				error = "手机号码错误";
			} else if (r.p("password").isEmpty()) {
				error = "密码不能为空";
			} else if (s.userByMobile(mobile) != null) {
				error = "该手机号已注册";
			} else if (!referee.isEmpty() && inviter == null) {
				error = "推荐码不存在";
			} else if (!s.useCode(mobile, "1", r.p("validCode"))) {
				error = "验证码错误或已过期";
			}
			JSONObject d = new JSONObject(true);
			if (error != null) {
				d.put("userId", "");
				return reply("FAIL", error, d);
			}
			JSONObject u = new JSONObject(true);
			u.put("userId", s.nextId());
			u.put("mobile", mobile);
			u.put("password", r.p("password"));
			u.put("referralCode", Integer.toString(Integer.parseInt(u.getString("userId")) * 7919 + 1000000, 36));
			u.put("inviterId", inviter == null ? "" : inviter.getString("userId"));
			u.put("registerTime", String.valueOf(System.currentTimeMillis()));
			u.put("career", "");
			u.put("headImg", "");
			u.put("balance", "0");
			s.users.put(u.getString("userId"), u);
			for (int i = s.list("notices").size() - 1; i >= 0; i--) {
				s.notify(u.getString("userId"), s.list("notices").getString(i));
			}
			d.put("userId", u.getString("userId"));
			return ok("注册成功", d);
		});

		s.on("/mobile/identifyCode", r -> {
			String mobile = r.p("mobile");
			if (s.userByMobile(mobile) == null) {
				return fail("该手机号未注册");
			}
			if (!s.useCode(mobile, "2", r.p("validCode"))) {
				return fail("验证码错误或已过期");
			}
			s.resetAllowed.put(mobile, System.currentTimeMillis() + CODE_TTL);
			return ok("验证成功", new JSONObject());
		});

		s.on("/mobile/newPwd", r -> {
			JSONObject u = s.userByMobile(r.p("mobile"));
			Long until = s.resetAllowed.get(r.p("mobile"));
			if (u == null || until == null || until < System.currentTimeMillis()) {
				return fail("请先验证手机号");
			}
			if (r.p("password").isEmpty()) {
				return fail("密码不能为空");
			}
			u.put("password", r.p("password"));
			s.resetAllowed.remove(r.p("mobile"));
			return ok("密码修改成功", new JSONObject());
		});

		s.on("/mobile/modifyAccountMobile", r -> {
			JSONObject u = s.user(r);
			String mobile = r.p("mobile");
			String error = null;
			if (u == null) {
				error = "用户不存在";
			} else if (!u.getString("password").equals(r.p("password"))) {
				error = "密码错误";
			} else if (!mobileOk(mobile)) {
				error = "手机号码错误";
			} else if (s.userByMobile(mobile) != null) {
				error = "该手机号已被使用";
			} else if (!s.useCode(mobile, "3", r.p("validCode"))) {
				error = "验证码错误或已过期";
			}
			if (error != null) {
				return reply("FAIL", error, error);
			}
			u.put("mobile", mobile);
			return reply("SUCCESS", "修改成功", "修改成功");
		});

		s.on("/mobile/modifyPassword", r -> {
			JSONObject u = s.user(r);
			if (u == null || !u.getString("password").equals(r.p("password"))) {
				return fail("原密码错误");
			}
			if (r.p("newPassword").isEmpty()) {
				return fail("新密码不能为空");
			}
			u.put("password", r.p("newPassword"));
			return ok("密码修改成功", new JSONObject());
		});

		s.on("/mobile/checkUpdate", r -> ok(s.seed.getJSONObject("version")));

		s.on("/mobile/bindBankCardUrl", r -> {
			JSONObject u = s.users.get(r.p("partnerUserId"));
			if (u == null) {
				return fail("用户不存在");
			}
			JSONObject d = new JSONObject();
			d.put("bindBankCardUrl", "http://www.shop.example/mobile/bankCard.html?partnerUserId=" + u.getString("userId"));
			return ok(d);
		});

		// the page bindBankCardUrl opens in the app's web view: the user's bank card of the YJ check
		s.on("/mobile/bankCard.html", r -> {
			JSONObject v = s.verifications.get(r.p("partnerUserId") + "/YJ");
			if (v == null) {
				return html("我的银行卡", "<p>尚未绑定银行卡，请先完成银行卡实名认证。</p>");
			}
			String card = v.getString("cardNo");
			return html("我的银行卡", "<p>" + v.getString("bankName") + "</p><p>尾号" + card.substring(Math.max(0, card.length() - 4))
					+ "</p><p>持卡人：" + v.getString("userRealName") + "</p>");
		});

		s.on("/mobile/userVerification", r -> {
			if (s.user(r) == null) {
				return fail("用户不存在");
			}
			String type = r.p("type");
			JSONObject v;
			if (type.isEmpty()) {
				JSONObject yj = s.verifications.get(r.p("userId") + "/YJ");
				JSONObject wx = s.verifications.get(r.p("userId") + "/WX");
				v = wx != null && "SUCCESS".equals(wx.getString("state")) || yj == null ? wx : yj;
			} else {
				v = s.verifications.get(r.p("userId") + "/" + type);
			}
			if (v == null) {
				return reply("NULL", "未提交实名认证", new JSONObject());
			}
			String state = v.getString("state");
			String msg = "SUCCESS".equals(state) ? "实名认证已通过" : "WAITING".equals(state) ? "实名认证审核中" : "NOPICTURE".equals(state)
					? "请上传证件照片" : "实名认证未通过";
			return reply(state, msg, pub(v));
		});

		s.on("/mobile/bankBind", r -> {
			if (s.user(r) == null) {
				return fail("用户不存在");
			}
			String type = r.p("type");
			boolean yj = "YJ".equals(type);
			if (!yj && !"WX".equals(type)) {
				return fail("认证类型错误");
			}
			if (r.p("userName").isEmpty() || !r.p("idCardNo").matches("\\d{17}[\\dXx]|\\d{15}")) {
				return fail("姓名或身份证号码错误");
			}
			JSONObject bank = s.find("banks", "bankcode", r.p("bankCode"));
			if (yj && (bank == null || !r.p("cardNo").matches("\\d{12,19}") || !mobileOk(r.p("phoneNo")))) {
				return fail("银行卡信息错误");
			}
			JSONObject v = new JSONObject(true);
			v.put("userRealName", r.p("userName"));
			v.put("idCardNo", r.p("idCardNo"));
			v.put("cardNo", yj ? r.p("cardNo") : "");
			v.put("phoneNo", yj ? r.p("phoneNo") : "");
			v.put("bankName", yj ? bank.getString("bankname") : "");
			v.put("bankCode", yj ? r.p("bankCode") : "");
			v.put("examineDescription", "");
			v.put("state", yj ? "NOPICTURE" : "SUCCESS");
			s.verifications.put(r.p("userId") + "/" + type, v);
			return ok("提交成功", new JSONObject());
		});

		s.on("/mobile/bankList", r -> {
			JSONObject d = new JSONObject();
			d.put("bankList", s.list("banks"));
			return ok(d);
		});

		s.on("/mobile/uploadImg", r -> {
			JSONObject v = s.verifications.get(r.p("userId") + "/YJ");
			// WechatIdentifyActivity sends its users here too: their photos go with the WX check
			v = v == null ? s.verifications.get(r.p("userId") + "/WX") : v;
			if (s.user(r) == null || v == null) {
				return fail("上传失败，请先提交实名信息");
			}
			byte[] a = r.files.get("idCardPhotoA");
			byte[] b = r.files.get("idCardPhotoB");
			if (a == null || b == null || a.length == 0 || b.length == 0) {
				return fail("上传失败，请上传身份证正反面照片");
			}
			v.put("_idCardPhotoA", a.length);
			v.put("_idCardPhotoB", b.length);
			if (r.files.containsKey("bankCardPhoto")) {
				v.put("_bankCardPhoto", r.files.get("bankCardPhoto").length);
			}
			if (!"SUCCESS".equals(v.getString("state"))) {
				v.put("state", "WAITING");
			}
			return ok("上传成功", new JSONObject());
		});

		s.on("/mobile/qryPushMoneyDetail", r -> {
			JSONObject u = s.user(r);
			JSONObject v = s.verifications.get(r.p("userId") + "/WX");
			JSONObject d = new JSONObject(true);
			// unbound: no name or ID at all, as BindToDrawActivity locks its form on any non-null pair
			d.put("realName", v == null ? null : v.getString("userRealName"));
			d.put("mobile", u == null ? "" : u.getString("mobile"));
			d.put("balance", u == null ? "0" : u.getString("balance"));
			d.put("idCardNo", v == null ? null : v.getString("idCardNo"));
			if (u == null) {
				return reply("FAIL", "用户不存在", d);
			}
			if (v == null) {
				return reply("NOT_BIND", "尚未绑定提现信息", d);
			}
			return ok("校验通过", d);
		});

		s.on("/mobile/fxApplyPushMoney", r -> {
			JSONObject u = s.user(r);
			if (u == null) {
				return fail("用户不存在");
			}
			if (s.verifications.get(r.p("userId") + "/WX") == null) {
				return reply("NOT_BIND", "尚未绑定提现信息", new JSONObject());
			}
			BigDecimal money;
			try {
				money = new BigDecimal(r.p("money"));
			} catch (NumberFormatException e) {
				return fail("请输入正确的提现金额");
			}
			if (money.signum() <= 0 || money.scale() > 2) {
				return fail("请输入正确的提现金额");
			}
			BigDecimal balance = new BigDecimal(u.getString("balance"));
			if (money.compareTo(balance) > 0) {
				return fail("余额不足");
			}
			u.put("balance", money(balance.subtract(money)));
			JSONObject w = new JSONObject(true);
			w.put("userId", u.getString("userId"));
			w.put("money", money(money));
			w.put("state", "APPLIED");
			w.put("createTime", String.valueOf(System.currentTimeMillis()));
			s.withdrawals.add(w);
			s.addLedger(u.getString("userId"), "提现", "-" + money(money));
			return ok("提现申请已提交，" + money(money) + "元将转入您的微信账户", new JSONObject());
		});
	}

	static boolean verified(StandInServer s, String userId) {
		for (String t : new String[] {"YJ", "WX"}) {
			JSONObject v = s.verifications.get(userId + "/" + t);
			if (v != null && "SUCCESS".equals(v.getString("state"))) {
				return true;
			}
		}
		return false;
	}
}
