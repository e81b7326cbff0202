/*
 * The stub server's (StubServer) user names: log-in, third-party log-in (loginEmpower) and UserServices'
 * third-party apiCodes (thirdParty, register, bindCellPhone: a third-party account bound to a phone's
 * account logs that account in), verify codes, registration, password change and reset (setPsw), the
 * profile (getPesonDetail, updateProfileInfo with its avatar upload, served back from StubServer.images),
 * the security center's phone and email checks and the unread notices; and QQ's open API user info
 * (/user/get_user_info, from data.json's "qqUsers"), where the setting seldafen.qq.api points the app.
 * Accounts start from data.json's "users"; a new one takes data.json's "newUser" fields and its own empty
 * shop account (points 0) in data.json's shop.accounts, where points and notices are kept. A verify code is "sent" by keeping it in
 * StubServer.codes and printing it (it stands in for the SMS or mail).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Users {

	static void register(StubServer s) {
		Random random = new Random();

		s.on("/api/users/login", r -> login(s, r.get("UserName"), r.get("Password")));

		s.on("/customize/control/loginEmpower", r -> {
			String account = r.get("loginType") + "_" + r.get("openId");
			if (!s.map("users").containsKey(account)) {
				// the app logs a third-party account in later with password "123456" (LoginMainActivity)
				Map<String, Object> user = newUser(s, account, "123456");
				user.put("username", r.get("uName"));
				user.put("phoneNum", r.get("phonnumber"));
				user.put("email", r.get("email"));
			}
			return login(s, account, "123456");
		});

		StubServer.Handler sendCode = r -> {
			if (r.get("phoneNumber").isEmpty())
				return record("01", "请输入手机号码");
			String code = String.format("%06d", random.nextInt(1000000));
			s.codes.put(r.get("phoneNumber"), code);
			System.out.println("[stubserver] verify code for " + r.get("phoneNumber") + ": " + code);
			return record("00", "");
		};
		StubServer.Handler checkCode = r -> r.get("verifyCode").equals(s.codes.get(r.get("phoneNumber")))
				? record("00", "") : record("01", "验证码不正确");
		s.on("/api/users/getVerifyCode", sendCode);
		s.on("/api/users/checkVerifyCode", checkCode);
		s.on("/customize/control/UserServices", r -> {
			switch (r.get("apiCode")) {
			case "verifyCode":
				return sendCode.answer(r);
			case "checkVerifyCode":
				return checkCode.answer(r);
			case "thirdParty": // a third-party account bound to a phone logs in (loginEmpower) as that phone's account
				return user(s, r.get("source") + "_" + r.get("openId")) != null
						&& user(s, r.get("source") + "_" + r.get("openId")).containsKey("boundTo") ? record("00", "") : record("01", "未绑定手机号");
			case "register": // a new phone account, bound to the third-party account
				if (r.get("phoneNumber").isEmpty() || r.get("pawstr").isEmpty())
					return record("01", "手机号或密码为空");
				if (s.map("users").containsKey(r.get("phoneNumber")))
					return record("02", "此手机号已注册");
				Map<String, Object> user = newUser(s, r.get("phoneNumber"), r.get("pawstr"));
				user.put("username", r.get("nickname"));
				user.put("phoneNum", r.get("phoneNumber"));
				return bind(s, r);
			case "bindCellPhone": // the third-party account bound to an account that exists
				return s.map("users").containsKey(r.get("phoneNumber")) ? bind(s, r) : record("01", "没有这个账号");
			default:
				return record("01", "unknown apiCode " + r.get("apiCode"));
			}
		});

		s.on("/api/users/userRegistration", r -> {
			String account = r.get("lname");
			if (account.isEmpty() || r.get("pawstr").isEmpty())
				return record("01", "用户名或密码为空");
			if (s.map("users").containsKey(account))
				return record("02", "此手机号已注册");
			Map<String, Object> user = newUser(s, account, r.get("pawstr"));
			user.put("username", account);
			user.put("phoneNum", r.get("phoneNumber"));
			return record("00", "");
		});

		// a change (the signed-in user and the old password) or a reset (the code sent to the phone)
		s.on("/api/users/setPsw", r -> {
			String account = s.sessions.get(r.session);
			if (!r.get("verifyCode").isEmpty()) {
				if (!r.get("verifyCode").equals(s.codes.get(r.get("phoneNumber"))))
					return record("01", "验证码不正确");
				account = null;
				for (Map.Entry<String, Object> u : s.map("users").entrySet())
					if (u.getKey().equals(r.get("phoneNumber")) || r.get("phoneNumber").equals(((Map<?, ?>) u.getValue()).get("phoneNum")))
						account = u.getKey();
				if (account == null)
					return record("01", "此手机号未注册");
			} else if (account == null || !r.get("oldpaw").equals(user(s, account).get("password")))
				return record("01", "旧密码不正确");
			if (r.get("newPsw").length() < 6)
				return record("01", "密码最小6位字符");
			user(s, account).put("password", r.get("newPsw"));
			s.codes.remove(r.get("phoneNumber"));
			return record("00", "");
		});

		// stands in for QQ's open API (the setting seldafen.qq.api points the app here): a QQ user's info by openid
		s.on("/user/get_user_info", r -> {
			Object qqUser = s.map("qqUsers").get(r.get("openid"));
			return qqUser != null ? qqUser : Shop.map("ret", 1002, "msg", "no such user");
		});

		// birthday as "yyyy-MM-dd 00:00:00", which the profile screen splits; a member without one has the birthday picker's first day
		s.on("/customize/control/getPesonDetail", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null)
				return Shop.map();
			String birthday = String.valueOf(u.get("birthday"));
			return Shop.map("name", u.get("username"), "gener", "M".equals(u.get("sex")) ? "1" : "0",
					"birthday", (birthday.matches("\\d+-\\d+-\\d+") ? birthday : "1900-01-01") + " 00:00:00",
					"skintype", u.getOrDefault("skintype", "0"),
					"firstname", u.getOrDefault("firstname", ""), "secondname", u.getOrDefault("secondname", ""));
		});

		// tag sasa: the profile form (value: its fields as JSON); tag headimg: an avatar, a multipart upload
		s.on("/customize/control/updateProfileInfo", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null)
				return Shop.map("msg", "请先登录");
			if (r.get("tag").equals("headimg")) {
				if (r.files.isEmpty())
					return Shop.map("msg", "没有图片");
				String path = "/images/users/" + u.get("profileid") + "-" + (s.images.size() + 1) + ".jpg";
				s.images.put(path, r.files.values().iterator().next());
				u.put("userimg", path);
				return Shop.map("msg", "succ", "sysimgurl", path);
			}
			if (!r.get("tag").equals("sasa"))
				return Shop.map("msg", "unknown tag " + r.get("tag"));
			Map<String, Object> form = new com.google.gson.Gson().fromJson(r.get("value"), Map.class);
			if (form == null || String.valueOf(form.get("nickname")).trim().isEmpty())
				return Shop.map("msg", "昵称不能为空");
			u.put("username", form.get("nickname"));
			u.put("sex", "1".equals(form.get("gender")) ? "M" : "F");
			u.put("gender", u.get("sex"));
			for (String k : List.of("birthday", "skintype", "firstname", "secondname"))
				u.put(k, form.get(k));
			return Shop.map("msg", "succ");
		});

		// "mobile"/"email": "false" once verified (YHTSecurityCenterActivity shows it so)
		s.on("/customize/control/getMemberPhoneEmailValidate", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null)
				return Shop.map("result", "fail", "msg", "请先登录");
			List<?> verified = (List<?>) u.getOrDefault("verified", List.of());
			return Shop.map("result", "success", "msg", Shop.map("mobile", String.valueOf(!verified.contains("mobile")),
					"email", String.valueOf(!verified.contains("email"))));
		});

		s.on("/customize/control/addMemberPhoneEmailValidata", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null || !List.of("mobile", "email").contains(r.get("type")) || r.get("account").isEmpty())
				return Shop.map("result", "fail", "message", u == null ? "请先登录" : "验证失败");
			u.put(r.get("type").equals("mobile") ? "phoneNum" : "email", r.get("account"));
			List<Object> verified = new ArrayList<>((List<?>) u.getOrDefault("verified", List.of()));
			if (!verified.contains(r.get("type")))
				verified.add(r.get("type"));
			u.put("verified", verified);
			return Shop.map("result", "success");
		});

		s.on("/customize/control/getUnReadEcSysNotify", r -> {
			int unread = 0;
			List<Map<String, Object>> notices = Shop.list(s, r, "notices");
			for (Map<String, Object> n : notices == null ? List.<Map<String, Object>>of() : notices)
				if (!"1".equals(n.get("read")))
					unread++;
			return Shop.map("result", "success", "unmsgnum", String.valueOf(unread));
		});
	}

	/** Binds the request's third-party account (source_openId) to its phoneNumber's account; its log-in (password 123456) logs that one in. */
	private static Map<String, Object> bind(StubServer s, StubServer.Request r) {
		s.map("users").put(r.get("source") + "_" + r.get("openId"), Shop.map("password", "123456", "boundTo", r.get("phoneNumber")));
		return record("00", "");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> user(StubServer s, String account) {
		return (Map<String, Object>) s.map("users").get(account);
	}

	/** The answer LoginMainActivity.loginEmpower reads: tag "Success", session and the user's fields. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> login(StubServer s, String account, String password) {
		Map<String, Object> user = (Map<String, Object>) s.map("users").get(account);
		Map<String, Object> answer = new LinkedHashMap<>();
		if (user == null || !password.equals(user.get("password"))) {
			answer.put("tag", "Error");
			answer.put("message", "用户名或密码错误");
			return answer;
		}
		if (user.containsKey("boundTo")) {
			account = (String) user.get("boundTo");
			user = user(s, account);
		}
		String session = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(session, account);
		answer.put("tag", "Success");
		answer.putAll(s.map("store"));
		answer.putAll(s.map("newUser"));
		answer.putAll(user);
		for (String kept : List.of("password", "verified", "birthday", "skintype", "firstname", "secondname"))
			answer.remove(kept);
		Map<String, Object> shopAccount = (Map<String, Object>) ((Map<String, Object>) s.map("shop").get("accounts")).get(account);
		answer.put("point", shopAccount == null ? "0" : shopAccount.get("point"));
		answer.put("sessionid", session);
		return answer;
	}

	/** A new member's account: its user (data.json's "newUser" fields) and its shop account, as empty as the data's members' shape. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> newUser(StubServer s, String account, String password) {
		Map<String, Object> user = new LinkedHashMap<>(s.map("newUser"));
		user.put("password", password);
		String id = String.valueOf(10000 + s.map("users").size() + 1);
		user.put("profileid", id);
		user.put("memberid", id);
		s.map("users").put(account, user);
		((Map<String, Object>) s.map("shop").get("accounts")).put(account, Shop.map("point", "0", "addresses", new ArrayList<>(),
				"history", new ArrayList<>(), "orders", new ArrayList<>(), "comments", new ArrayList<>(),
				"notices", new ArrayList<>(), "coupons", new ArrayList<>()));
		return user;
	}

	private static Map<String, Object> record(String record, String msg) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("RECORD", record);
		answer.put("MSG", msg);
		return answer;
	}
}
