/*
 * The stub server's (StubServer) member names of the my tab: the member's coupons (my coupons, a coupon
 * code's look-up, its use in the cart), their exchange for points in the points mall, the member's delivery
 * addresses (add, edit, delete) and the cart screen's removal and points price. The coupon put in the cart
 * takes its value off the cart's and the check-out's totals (Shop, Checkout). All keep their state in
 * data.json's "shop" -> "accounts" -> <account> (point, coupons, addresses) and "carts"; the mall's coupons
 * are "shop" -> "integralCoupons".
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Member {

	static void register(StubServer s) {
		List<Map<String, Object>> mall = (List<Map<String, Object>>) s.map("shop").get("integralCoupons");

		// my coupons, unused (used=N) or used (Y); MyCouponsListActivity asks the same under its older name
		StubServer.Handler myCoupons = r -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> c : coupons(s, r))
				if (r.get("used").isEmpty() || c.get("memc_status").equals(r.get("used")))
					found.add(Shop.map("cpns_id", c.get("couponid"), "cpns_name", c.get("couponname"), "cpns_desc", c.get("couponname"),
							"memc_code", c.get("memc_code"), "memc_status", c.get("memc_status"), "from_time", c.get("from_time"),
							"to_time", c.get("endtime"), "shoppingCart", c.get("shoppingCart")));
			return Shop.map("result", Shop.map("data_total", String.valueOf(found.size()), "data", Shop.page(found, r.get("page"))));
		};
		s.on("/customize/control/getECCouponformemberTwo", myCoupons);
		s.on("/customize/control/getECCouponformember", myCoupons);

		// an unused coupon of the member by its code (the use-coupons screen's code tab)
		s.on("/customize/control/getMyEcCouponList", r -> {
			Map<String, Object> c = coupon(s, r, r.get("couponcode"));
			return c == null ? Shop.map("result", "fail") : Shop.map("result", "success", "couponlist", List.of(c));
		});

		// the points mall's coupon for the member's points
		s.on("/customize/control/setExchange", r -> {
			Map<String, Object> account = Shop.account(s, r);
			Map<String, Object> c = Shop.find(mall, "couponid", r.get("couponid"));
			if (account == null || c.isEmpty())
				return Shop.map("flag", "false", "message", "没有这张优惠券");
			int point = (int) Home.num(account.get("point")), cost = (int) Home.num(c.get("cpns_point"));
			if (point < cost)
				return Shop.map("flag", "false", "message", "积分不足");
			account.put("point", String.valueOf(point - cost));
			List<Map<String, Object>> coupons = coupons(s, r);
			Map<String, Object> mine = new LinkedHashMap<>(c);
			mine.put("memc_code", c.get("couponid") + "-" + (coupons.size() + 1));
			mine.put("memc_status", "N");
			mine.put("shoppingCart", "0");
			coupons.add(mine);
			return Shop.map("flag", "true", "message", "兑换成功");
		});

		// a coupon of the member into the cart (one a cart)
		s.on("/customize/control/addEcSaSaCart", r -> {
			Map<String, Object> c = coupon(s, r, r.get("goodsid"));
			if (c == null)
				return Shop.map("msg", "该优惠券不能使用");
			for (Map<String, Object> other : coupons(s, r))
				other.put("shoppingCart", "0");
			c.put("shoppingCart", "1");
			return Shop.map("msg", "succ");
		});

		// a new address from the address form: area is "mainland:province/city/district:id", isDufle the default flag
		s.on("/customize/control/addECReceiverInfo", r -> {
			List<Map<String, Object>> addresses = mine(s, r, "addresses");
			if (Shop.account(s, r) == null)
				return Shop.map("flag", "false", "message", "请先登录");
			int id = 0;
			for (Map<String, Object> a : addresses)
				id = Math.max(id, (int) Home.num(a.get("addr_id")));
			Map<String, Object> a = Shop.map("addr_id", String.valueOf(id + 1), "id", String.valueOf(id + 1));
			address(a, r);
			if (addresses.isEmpty()) // a member's first address is the default
				a.put("def_addr", "1");
			if (a.get("def_addr").equals("1"))
				for (Map<String, Object> other : addresses)
					other.put("def_addr", "0");
			addresses.add(a);
			return Shop.map("flag", "true", "message", "添加成功");
		});

		s.on("/customize/control/updateEcReceiverInfo", r -> {
			List<Map<String, Object>> addresses = mine(s, r, "addresses");
			Map<String, Object> a = Shop.find(addresses, "addr_id", r.get("addrId"));
			if (a.isEmpty())
				return Shop.map("flag", "false", "message", "没有这个地址");
			if (r.get("isDufle").equals("1"))
				for (Map<String, Object> other : addresses)
					other.put("def_addr", "0");
			address(a, r);
			return Shop.map("flag", "true", "message", "修改成功");
		});

		s.on("/customize/control/deleteReceiverInfo", r -> {
			boolean gone = mine(s, r, "addresses").removeIf(a -> a.get("addr_id").equals(r.get("addrId")));
			return Shop.map("flag", String.valueOf(gone), "message", gone ? "删除成功" : "没有这个地址");
		});

		// the cart screen (YHTShopingCartActivity) removes a row by its obj_ident
		s.on("/customize/control/removeEcSaCart", r -> Shop.map("msg",
				Shop.cart(s, r).removeIf(i -> i.get("obj_ident").equals(r.get("objIdent"))) ? "succ" : "没有这件商品"));

		// the most that points may take off the member's cart (IntegralUseActivity)
		s.on("/customize/control/updateEcSaPrice", r -> {
			double total = 0;
			for (Map<String, Object> item : Shop.cart(s, r))
				total += Home.num(item.get("num")) * Home.num(Home.product(s, item.get("productid")).get("price"));
			return Shop.map("flag", "true", "result", Shop.map("order_detail", Shop.map("total_dis_money", Shop.money(total))));
		});
	}

	/** A list of the request's member's shop data (coupons, addresses), made when missing; a guest's is empty. */
	static List<Map<String, Object>> mine(StubServer s, StubServer.Request r, String name) {
		Map<String, Object> account = Shop.account(s, r);
		return account == null ? new ArrayList<>() : (List<Map<String, Object>>) account.computeIfAbsent(name, k -> new ArrayList<>());
	}

	static List<Map<String, Object>> coupons(StubServer s, StubServer.Request r) {
		return mine(s, r, "coupons");
	}

	/** The member's unused coupon of that code, or null. */
	static Map<String, Object> coupon(StubServer s, StubServer.Request r, String code) {
		for (Map<String, Object> c : coupons(s, r))
			if (c.get("memc_code").equals(code) && c.get("memc_status").equals("N"))
				return c;
		return null;
	}

	/** The member's unused coupon put in the cart (addEcSaSaCart), or an empty map. */
	static Map<String, Object> inCart(StubServer s, StubServer.Request r) {
		for (Map<String, Object> c : coupons(s, r))
			if ("1".equals(c.get("shoppingCart")) && "N".equals(c.get("memc_status")))
				return c;
		return Shop.map();
	}

	/** What the coupon in the cart takes off a total: its value (its "price"), no more than the total, and nothing off a total below its "start". */
	static double off(StubServer s, StubServer.Request r, double total) {
		Map<String, Object> c = inCart(s, r);
		return total < Home.num(c.get("start")) ? 0 : Math.min(total, Home.num(c.get("price")));
	}

	/** Fills address a from the address form's fields. */
	static void address(Map<String, Object> a, StubServer.Request r) {
		String area = r.get("area");
		String[] parts = area.split(":");
		a.put("name", r.get("name"));
		a.put("mobile", r.get("mobile"));
		a.put("area", area);
		a.put("area_id", parts.length > 2 ? parts[2] : "");
		a.put("addr_area", parts.length > 1 ? parts[1].replace('/', ' ') : "");
		a.put("addr", r.get("addr"));
		a.put("zip", r.get("zipcode"));
		a.put("email", r.get("email"));
		a.put("def_addr", r.get("isDufle").equals("1") ? "1" : "0");
		a.put("credentials_type", r.get("type"));
		a.put("credentials_no", r.get("idnumber"));
	}
}
