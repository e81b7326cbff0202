/*
 * The stub server's (StubServer) names for a member's orders and evaluations: cancelling an unpaid order
 * (/api/ecommerce/cancelOrder/v1.0.1), evaluating a bought product with its photos (the open API's
 * addOrderProductComment, which the app finds through the seldafen.openapi setting) and an evaluation's detail
 * (getProductCommentDetail). Orders and the member's evaluations are data.json's shop.accounts.<account>
 * "orders" and "comments" (see Shop); a new evaluation also joins the product's evaluations, data.json's
 * "comments" (product id -> list, see Detail); its photos are kept and served under /images/comments/.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Orders {

	static void register(StubServer s) {
		// the app sends its session as a form field here
		s.on("/api/ecommerce/cancelOrder/v1.0.1", r -> {
			r.session = r.get("jsessionid");
			Map<String, Object> o = Shop.find(Shop.orders(s, r), "order_id", r.get("orderId"));
			if (!"active".equals(o.get("order_status")) || !"0".equals(o.get("pay_status")))
				return Shop.map("flag", "false", "message", "该订单不能取消");
			o.put("order_status", "dead");
			((List<Object>) o.get("order_logs")).add(Shop.map("order_id", o.get("order_id"), "log_time", now(), "log_text", "订单已取消"));
			return Shop.map("flag", "true", "message", "");
		});

		// no session: the member is the account (uname) whose member id is sent; one evaluation per bought product
		s.on("/index.php/openapi/appapisasa/addOrderProductComment", r -> {
			Map<String, Object> user = (Map<String, Object>) s.map("users").get(r.get("uname"));
			Map<String, Object> account = (Map<String, Object>) ((Map<String, Object>) s.map("shop").get("accounts")).get(r.get("uname"));
			if (user == null || account == null || !r.get("member_id").equals(user.get("memberid")))
				return Shop.map("result", "fail", "message", "请先登录");
			if (r.get("title").isEmpty() || Home.num(r.get("score")) <= 0)
				return Shop.map("result", "fail", "message", "请填写评分和标题");
			Map<String, Object> mine = null;
			for (Map<String, Object> c : (List<Map<String, Object>>) account.get("comments"))
				if (c.get("orderno").equals(r.get("order_id")) && c.get("productid").equals(r.get("product_id")) && c.get("isEvaluation").equals("0"))
					mine = c;
			if (mine == null)
				return Shop.map("result", "fail", "message", "没有这件待评价的商品");
			Map<String, Object> review = Shop.map("title", r.get("title"), "author", user.get("username"), "time", now(),
					"COMMENT", r.get("comment"), "skintype", "-1", "member_lv", user.getOrDefault("gradeid", "0"),
					"point", String.valueOf((int) Home.num(r.get("score"))), "ifcomment", "false");
			int n = 0;
			List<String> fields = new ArrayList<>(r.files.keySet()); // file0, file1, ...: numbered by field, not as they came
			fields.sort(Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder()));
			for (String field : fields) {
				String path = "/images/comments/" + r.get("order_id") + "-" + r.get("product_id") + "-" + ++n + ".jpg";
				s.images.put(path, r.files.get(field));
				review.put("ident_" + n, path);
			}
			mine.putAll(review);
			mine.put("score", r.get("score"));
			mine.put("isEvaluation", "1");
			((List<Object>) s.map("comments").computeIfAbsent(r.get("product_id"), p -> new ArrayList<>())).add(review);
			return Shop.map("result", "success", "message", "评价成功");
		});

		s.on("/customize/control/getProductCommentDetail", r -> {
			for (Map<String, Object> c : Shop.list(s, r, "comments"))
				if (c.get("orderno").equals(r.get("orderno")) && c.get("productid").equals(r.get("product_id")) && c.get("isEvaluation").equals("1"))
					return Shop.map("result", "success", "comments", List.of(c));
			return Shop.map("result", "fail", "comments", List.of());
		});
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
