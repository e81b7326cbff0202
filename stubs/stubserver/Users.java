/*
 * The stub server's (StubServer) user names: log-in, third-party log-in (loginEmpower), verify codes and
 * registration. Accounts start from data.json's "users"; a new one takes data.json's "newUser" fields.
 * A verify code is "sent" by printing it (it stands in for the SMS).
 */
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Users {

	static void register(StubServer s) {
		Map<String, String> codes = new HashMap<>(); // phone number -> verify code sent
		Random random = new Random();

		s.on("/api/users/login", r -> login(s, r.get("UserName"), r.get("Password")));

		s.on("/customize/control/loginEmpower", r -> {
			String account = r.get("loginType") + "_" + r.get("openId");
			if (!s.map("users").containsKey(account)) {
				// the app logs a third-party account in later with password "123456" (LoginMainActivity)
				Map<String, Object> user = newUser(s, "123456");
				user.put("username", r.get("uName"));
				user.put("phoneNum", r.get("phonnumber"));
				user.put("email", r.get("email"));
				s.map("users").put(account, user);
			}
			return login(s, account, "123456");
		});

		StubServer.Handler sendCode = r -> {
			if (r.get("phoneNumber").isEmpty())
				return record("01", "请输入手机号码");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(r.get("phoneNumber"), code);
			System.out.println("[stubserver] verify code for " + r.get("phoneNumber") + ": " + code);
			return record("00", "");
		};
		StubServer.Handler checkCode = r -> r.get("verifyCode").equals(codes.get(r.get("phoneNumber")))
				? record("00", "") : record("01", "验证码不正确");
		s.on("/api/users/getVerifyCode", sendCode);
		s.on("/api/users/checkVerifyCode", checkCode);
		s.on("/customize/control/UserServices", r -> {
			switch (r.get("apiCode")) {
			case "verifyCode":
				return sendCode.answer(r);
			case "checkVerifyCode":
				return checkCode.answer(r);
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
			Map<String, Object> user = newUser(s, r.get("pawstr"));
			user.put("username", account);
			user.put("phoneNum", r.get("phoneNumber"));
			s.map("users").put(account, user);
			return record("00", "");
		});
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
		String session = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(session, account);
		answer.put("tag", "Success");
		answer.putAll(s.map("store"));
		answer.putAll(s.map("newUser"));
		answer.putAll(user);
		answer.remove("password");
		answer.put("sessionid", session);
		return answer;
	}

	private static Map<String, Object> newUser(StubServer s, String password) {
		Map<String, Object> user = new LinkedHashMap<>(s.map("newUser"));
		user.put("password", password);
		String id = String.valueOf(10000 + s.map("users").size() + 1);
		user.put("profileid", id);
		user.put("memberid", id);
		return user;
	}

	private static Map<String, Object> record(String record, String msg) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("RECORD", record);
		answer.put("MSG", msg);
		return answer;
	}
}
