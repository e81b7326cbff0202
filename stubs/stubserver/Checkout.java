/*
 * The stub server's (StubServer) cart and check-out names: a cart line's number and removal (the cart tab and
 * the cart screens), a product's detail by id, the check-out's number changes, price reload and points
 * deduction, making an order of the lines and shipping chosen at check-out (gotoEccount and loadPice keep them
 * in data.json's "checkouts": account -> lines, shipping), less the coupon in the cart (see Member), and
 * cancelling an unpaid order. Carts are data.json's "carts", shippings its shop.shippings, orders and points
 * its shop.accounts.<account>.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Checkout {

	static void register(StubServer s) {
		// the cart tab and the cart screens: a line's new number, refused past the product's stock
		s.on("/customize/control/updateEcCart", r -> {
			Map<String, Object> item = line(s, r);
			if (item == null)
				return Shop.map("retCode", "-1", "msg", "fail", "message", "购物车里没有这件商品");
			if (!setNum(s, item, r.get("num")))
				return Shop.map("retCode", "-3", "msg", "succ");
			return Shop.map("retCode", "0", "msg", "succ");
		});

		// tag objIdent (or empty): one line; supplier: every line of that store
		s.on("/customize/control/removeEcCart", r -> {
			boolean store = r.get("tag").equals("supplier");
			boolean removed = Shop.cart(s, r).removeIf(item -> store
					? Home.product(s, item.get("productid")).get("supplier_id").equals(r.get("supplierId"))
					: item.get("obj_ident").equals(r.get("objIdent")));
			return Shop.map("msg", removed ? "succ" : "fail");
		});

		s.on("/customize/control/getListProductDetail", r -> {
			Map<String, Object> p = Home.product(s, r.get("productId"));
			return p.isEmpty() ? Shop.map() : Shop.product(s, r, p);
		});

		// the check-out's + and -
		s.on("/customize/control/updateCart", r -> {
			Map<String, Object> item = line(s, r);
			return Shop.map("msg", item != null && setNum(s, item, r.get("num")) ? "succ" : "fail");
		});

		// the chosen lines' price again, with the freight of the shipping chosen (shippingId), which the order takes
		s.on("/customize/control/loadPice", r -> {
			Map<String, Object> shipping = Shop.find(shippings(s), "dt_id", r.get("shippingId"));
			if (shipping.isEmpty())
				return Shop.map("flag", "false", "message", "没有这种配送方式");
			checkout(s, r).put("shipping", r.get("shippingId"));
			double items = total(s, r);
			double freight = Shop.freight(items, shipping), off = Member.off(s, r, items);
			return Shop.map("flag", "true", "result", Shop.map("total_amount", Shop.money(items + freight - off), "pmt_order", Shop.money(off),
					"cost_freight", Shop.money(freight), "cost_item", Shop.money(items), "cost_protect", "0.00",
					"cost_tax", "0.00", "totalGainScore", String.valueOf((int) items), "cost_payment", "0.00"));
		});

		// what the points take off: a point one yuan, no more points than the member has
		s.on("/customize/control/getECAmountformember", r -> {
			Map<String, Object> account = Shop.account(s, r);
			int have = account == null ? 0 : (int) Home.num(account.get("point"));
			return Shop.map("amount", Math.max(0, Math.min(have, (int) Home.num(r.get("point")))));
		});

		// an unpaid order of the lines chosen at check-out, to the address addrId; those lines leave the cart
		s.on("/customize/control/createEcOrder", r -> {
			Map<String, Object> account = Shop.account(s, r);
			List<Map<String, Object>> lines = chosen(s, r);
			Map<String, Object> addr = Shop.find(Shop.addresses(s, r), "addr_id", r.get("addrId"));
			if (account == null || lines.isEmpty())
				return Shop.map("flag", "false", "message", "没有要结算的商品");
			if (addr.isEmpty())
				return Shop.map("flag", "false", "message", "请填写收货地址");
			List<Map<String, Object>> orders = Shop.orders(s, r), goods = new ArrayList<>();
			int no = 1000, count = 0;
			for (Map<String, Object> o : orders)
				no = Math.max(no, (int) Home.num(String.valueOf(o.get("order_id")).substring(1)));
			String id = "E" + (no + 1), now = String.valueOf(System.currentTimeMillis() / 1000);
			double items = 0;
			for (Map<String, Object> item : lines) {
				Map<String, Object> p = Home.product(s, item.get("productid"));
				int num = (int) Home.num(item.get("num"));
				double amount = num * Home.num(p.get("price"));
				goods.add(Shop.map("goods_id", p.get("goodsid"), "pid", p.get("id"), "name", p.get("name"), "pimg", p.get("img"),
						"spec", "", "spec_info", item.get("spec"), "quantity", String.valueOf(num), "price", p.get("price"),
						"amount", Shop.money(amount), "mktprice", Home.num(p.get("oldPrice")),
						"storeid", p.get("supplier_id"), "storename", p.get("supplier_name")));
				items += amount;
				count += num;
			}
			Map<String, Object> shipping = Shop.find(shippings(s), "dt_id", checkout(s, r).get("shipping"));
			double freight = Shop.freight(items, shipping), off = Member.off(s, r, items);
			if (off > 0)
				Member.inCart(s, r).put("memc_status", "Y"); // the coupon in the cart is used by this order, when it came off
			orders.add(Shop.map("order_id", id, "createtime", now, "pay_status", "0", "order_status", "active", "ship_status", "0",
					"order_total", Shop.money(items + freight - off), "itemnums", String.valueOf(count),
					"supplier_id", goods.get(0).get("storeid"), "pmt_order", Shop.money(off), "tax", "0.00", "memo", r.get("memo"),
					"consignee", Shop.map("name", addr.get("name"), "mobile", addr.get("mobile"), "area", addr.get("addr_area"), "addr", addr.get("addr")),
					"shipping", Shop.map("shipping_name", shipping.get("dt_name"), "cost_shipping", Shop.money(freight)),
					"payinfo", Shop.map("pay_app_id", "alipay"), "goods_info", goods,
					"order_logs", new ArrayList<>(List.of(Shop.map("order_id", id, "log_time", now, "log_text", "订单已提交")))));
			Shop.cart(s, r).removeAll(lines);
			checkout(s, r).put("lines", new ArrayList<>());
			return Shop.map("flag", "true", "orderno", id, "message", "");
		});

		// only an unpaid, active order can be cancelled
		s.on("/customize/control/orderECCancel", r -> {
			Map<String, Object> o = Shop.find(Shop.orders(s, r), "order_id", r.get("orderId"));
			if (!"active".equals(o.get("order_status")) || !"0".equals(o.get("pay_status")))
				return Shop.map("flag", "false", "message", "该订单不能取消");
			o.put("order_status", "dead");
			return Shop.map("flag", "true", "message", "");
		});
	}

	/** The cart line the request names by objIdent, or null. */
	static Map<String, Object> line(StubServer s, StubServer.Request r) {
		Map<String, Object> item = Shop.find(Shop.cart(s, r), "obj_ident", r.get("objIdent"));
		return item.isEmpty() ? null : item;
	}

	/** Sets a line's number when it is 1 .. the product's stock; false otherwise. */
	static boolean setNum(StubServer s, Map<String, Object> item, String num) {
		int n = (int) Home.num(num);
		if (n < 1 || n > Home.num(Home.product(s, item.get("productid")).get("stock")))
			return false;
		item.put("num", n);
		return true;
	}

	/** The signed-in account's check-out: "lines" (obj_idents chosen at gotoEccount) and "shipping" (a dt_id). */
	static Map<String, Object> checkout(StubServer s, StubServer.Request r) {
		String account = r.session == null ? null : s.sessions.get(r.session);
		return account == null ? Shop.map() : (Map<String, Object>) s.map("checkouts").computeIfAbsent(account, a -> Shop.map());
	}

	static List<Map<String, Object>> shippings(StubServer s) {
		return (List<Map<String, Object>>) s.map("shop").get("shippings");
	}

	/** The cart lines chosen at the latest check-out (gotoEccount's objIdent). */
	static List<Map<String, Object>> chosen(StubServer s, StubServer.Request r) {
		List<Object> ids = (List<Object>) checkout(s, r).getOrDefault("lines", List.of());
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> item : Shop.cart(s, r))
			if (ids.contains(item.get("obj_ident")))
				lines.add(item);
		return lines;
	}

	static double total(StubServer s, StubServer.Request r) {
		double total = 0;
		for (Map<String, Object> item : chosen(s, r))
			total += Home.num(item.get("num")) * Home.num(Home.product(s, item.get("productid")).get("price"));
		return total;
	}
}
