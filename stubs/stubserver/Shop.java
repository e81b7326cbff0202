/*
 * The stub server's (StubServer) shop names that the main-tab cycle's screens request on opening: product
 * search and detail, cart and check-out, orders, addresses, collection, points, reviews, themes, stores and
 * search history. Data starts from data.json's "shop" (products, stores, and per account: cart, orders,
 * addresses, collection, history, comments); a search by a signed-in user joins that user's history.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Shop {
	static final int PAGE = 20;

	static void register(StubServer s) {
		Map<String, Object> shop = s.map("shop");
		List<Map<String, Object>> products = (List<Map<String, Object>>) shop.get("products");

		StubServer.Handler search = r -> {
			List<Map<String, Object>> found = new ArrayList<>();
			String tag = r.get("tag"), val = r.get("searchval");
			String top = r.get("topCategory"), second = r.get("secondCategory").isEmpty() ? r.get("secondcategory") : r.get("secondCategory");
			for (Map<String, Object> p : products) {
				boolean ok;
				switch (tag) {
				case "store":
					ok = p.get("storeid").equals(r.get("storeid"));
					break;
				case "type":
					ok = (top.isEmpty() || p.get("topCategory").equals(top)) && (val.isEmpty() || matches(p, val));
					break;
				case "typelable":
				case "mystyle":
					ok = ((List<String>) p.get("lables")).contains(val);
					break;
				default: // like, keytitle: the name, title or a label holds the words
					ok = matches(p, val);
				}
				// a label search names its category by its own id, first or second level
				if (ok && (second.isEmpty() || p.get("secondCategory").equals(second) || tag.equals("typelable") && p.get("topCategory").equals(second)))
					found.add(product(s, r, p));
			}
			if (r.get("orderby").equals("paycount") || r.get("orderby").equals("price")) {
				String key = r.get("orderby");
				found.sort(Comparator.comparingDouble(p -> Double.parseDouble((String) p.get(key))));
				if (r.get("order").equals("desc"))
					Collections.reverse(found);
			}
			Map<String, Object> account = account(s, r);
			if (account != null && !val.isEmpty() && (tag.equals("like") || tag.equals("keytitle"))) {
				List<String> history = (List<String>) account.get("history");
				history.remove(val);
				history.add(0, val);
			}
			return page(found, r.get("pg"));
		};
		s.on("/customize/control/searchSaProduct", search);
		s.on("/customize/control/searchAliPageProduct", search);

		s.on("/customize/control/getProductDetailInfo", r -> {
			for (Map<String, Object> p : products)
				if (p.get("id").equals(r.get("productId"))) {
					Map<String, Object> detail = product(s, r, p);
					Map<String, Object> store = store(s, (String) p.get("storeid"));
					List<Map<String, Object>> other = new ArrayList<>();
					for (Map<String, Object> q : products)
						if (q.get("storeid").equals(p.get("storeid")) && q != p)
							other.add(product(s, r, q));
					detail.put("lian", map("sname", store.get("storename"), "sicon", store.get("sicon"),
							"productnum", other.size() + 1, "dataother", other));
					return detail;
				}
			return map();
		});

		s.on("/customize/control/getSasaProductCollection", r -> {
			List<Map<String, Object>> liked = new ArrayList<>();
			Map<String, Object> account = account(s, r);
			for (String id : account == null ? List.<String>of() : (List<String>) account.get("collection")) {
				Map<String, Object> p = find(products, "id", id);
				liked.add(map("goodsid", p.get("ecstoreId"), "pid", id, "productid", id, "productName", p.get("name"),
						"productname", p.get("name"), "img", p.get("img"), "brand", store(s, (String) p.get("storeid")).get("storename"),
						"price", p.get("price"), "oldprice", p.get("oldPrice"), "discount", p.get("discount")));
			}
			return liked;
		});

		s.on("/customize/control/getEcCartInfo", r -> {
			List<Map<String, Object>> dataCart = new ArrayList<>(), goods = new ArrayList<>();
			double total = 0;
			int number = 0;
			for (Map<String, Object> item : cart(s, r)) {
				Map<String, Object> p = find(products, "id", item.get("id"));
				Map<String, Object> store = store(s, (String) p.get("storeid"));
				int num = Integer.parseInt((String) item.get("num"));
				dataCart.add(map("obj_ident", item.get("obj_ident"), "storeid", store.get("storeid"), "storename", store.get("storename"),
						"supplier_id", store.get("storeid"), "supplier_name", store.get("storename"), "goodsid", p.get("ecstoreId"),
						"productid", p.get("id"), "pid", p.get("id"), "pname", p.get("name"), "img", p.get("img"), "spec", "",
						"saspec", "", "num", num, "price", p.get("price"), "priceold", p.get("oldPrice"), "isselect", "0"));
				goods.add(map("obj_ident", item.get("obj_ident"), "obj_items", map("products", List.of(cartGoods(p, num)))));
				total += num * Double.parseDouble((String) p.get("price"));
				number += num;
			}
			Map<String, Object> result = goods.isEmpty() ? map() : map("cart_number", String.valueOf(number),
					"items_quantity", String.valueOf(number), "promotion_subtotal", money(total), "subtotal", money(total),
					"subtotal_consume_score", "0", "object", map("goods", goods));
			return map("message", goods.isEmpty() ? "购物车还是空的" : "", "discountamount", "0.00", "dataCart", dataCart, "result", result);
		});

		s.on("/customize/control/gotoEccount", r -> {
			List<String> chosen = Arrays.asList(r.get("objIdent").split(","));
			double total = 0;
			for (Map<String, Object> item : cart(s, r))
				if (chosen.contains(item.get("obj_ident")))
					total += Integer.parseInt((String) item.get("num"))
							* Double.parseDouble((String) find(products, "id", item.get("id")).get("price"));
			Map<String, Object> addr = map();
			for (Map<String, Object> a : addresses(s, r))
				if (a.get("def_addr").equals("1"))
					addr = a;
			double freight = total >= 249 ? 0 : 10;
			return map("result", map("data", map("cart", map("promotion", total >= 249 ? "满￥249免运费" : ""), "addr", addr,
					"shipping", List.of(map("dt_name", "顺丰速运", "dt_id", "1", "has_cod", "false", "money", freight)),
					"total", map("cost_item", money(total), "cost_freight", money(freight), "pmt_order", 0,
							"total_amount", money(total + freight), "totalGainScore", String.valueOf((int) total)))));
		});

		s.on("/customize/control/getCartProduct", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> item : cart(s, r)) {
				Map<String, Object> p = find(products, "id", item.get("id"));
				Map<String, Object> store = store(s, (String) p.get("storeid"));
				int num = Integer.parseInt((String) item.get("num"));
				list.add(map("obj_ident", item.get("obj_ident"), "obj_type", "goods", "productid", p.get("id"),
						"productname", p.get("name"), "productimg", p.get("img"), "oldPrice", p.get("oldPrice"),
						"storeid", store.get("storeid"), "storename", store.get("storename"), "quantity", String.valueOf(num),
						"subtotal_prefilter_after", money(num * Double.parseDouble((String) p.get("price"))),
						"subtotal_consume_score", "0", "obj_items", map("products", List.of(cartGoods(p, num)))));
			}
			return map("result", map("data", list));
		});

		s.on("/customize/control/getECMaxdeductmember", r -> {
			Map<String, Object> account = account(s, r);
			int have = account == null ? 0 : Integer.parseInt((String) account.get("point"));
			double amount = r.get("totalamount").isEmpty() ? 0 : Double.parseDouble(r.get("totalamount"));
			return map("point", Math.min(have, (int) amount)); // a point takes off at most one yuan
		});

		s.on("/customize/control/getEcaddressInfo", r -> map("result", map("data", addresses(s, r))));

		s.on("/customize/control/getEcOrderList", r -> {
			List<Map<String, Object>> found = new ArrayList<>();
			String status = r.get("status").equals("history") ? "finish" : r.get("status");
			String pay = r.get("payStatus").equals("nopayed") ? "0" : r.get("payStatus").equals("payed") ? "1" : r.get("payStatus");
			for (Map<String, Object> o : orders(s, r))
				if ((status.isEmpty() || o.get("order_status").equals(status)) && (pay.isEmpty() || o.get("pay_status").equals(pay)))
					found.add(o);
			return map("result", map("data", page(found, r.get("page"))));
		});

		s.on("/customize/control/getorderDetail", r -> {
			for (Map<String, Object> o : orders(s, r))
				if (o.get("order_id").equals(r.get("orderId"))) {
					Map<String, Object> detail = new LinkedHashMap<>(o);
					detail.put("status", o.get("order_status"));
					detail.put("total_amount", o.get("order_total"));
					detail.put("itemnum", o.get("itemnums"));
					return map("flag", "true", "message", "", "result", detail);
				}
			return map("flag", "false", "message", "没有这个订单", "result", map());
		});

		s.on("/customize/control/getIntegralEcCommodity", r -> {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> g : (List<Map<String, Object>>) shop.get("integralGoods"))
				if (g.get("gifttype").equals(r.get("gifttype")))
					found.add(g);
			return map("result", "success", "integrallist", page(found, r.get("page")));
		});

		s.on("/customize/control/getIntegralEcCouponList", r -> map("result", "success",
				"couponlist", page((List<Object>) shop.get("integralCoupons"), r.get("page"))));

		s.on("/customize/control/getMyCommentList", r -> {
			List<Object> found = new ArrayList<>();
			Map<String, Object> account = account(s, r);
			String done = r.get("type").equals("aldis") ? "1" : "0";
			for (Map<String, Object> c : account == null ? List.<Map<String, Object>>of() : (List<Map<String, Object>>) account.get("comments"))
				if (c.get("isEvaluation").equals(done))
					found.add(c);
			return map("result", "success", "commentlist", page(found, r.get("page")));
		});

		s.on("/customize/control/getMobAllChoice", r -> page((List<Object>) shop.get("themes"), r.get("page")));

		s.on("/customize/control/getMobAllRecord", r -> r.get("tag").equals("store")
				? page((List<Object>) shop.get("stores"), r.get("page")) : List.of());

		s.on("/customize/control/searchHistoricalrecords", r -> {
			Map<String, Object> account = account(s, r);
			return map("hotlable", shop.get("hotSearch"), "pfhislable", account == null ? List.of() : account.get("history"));
		});
	}

	/** The shop data of the request's signed-in account, or null. */
	static Map<String, Object> account(StubServer s, StubServer.Request r) {
		String account = r.session == null ? null : s.sessions.get(r.session);
		return account == null ? null : (Map<String, Object>) ((Map<String, Object>) s.map("shop").get("accounts")).get(account);
	}

	static List<Map<String, Object>> list(StubServer s, StubServer.Request r, String name) {
		Map<String, Object> account = account(s, r);
		return account == null ? List.of() : (List<Map<String, Object>>) account.get(name);
	}

	static List<Map<String, Object>> cart(StubServer s, StubServer.Request r) {
		return list(s, r, "cart");
	}

	static List<Map<String, Object>> orders(StubServer s, StubServer.Request r) {
		return list(s, r, "orders");
	}

	static List<Map<String, Object>> addresses(StubServer s, StubServer.Request r) {
		return list(s, r, "addresses");
	}

	/** A product as the lists and the detail read it; islike tells whether the signed-in user collected it. */
	static Map<String, Object> product(StubServer s, StubServer.Request r, Map<String, Object> p) {
		Map<String, Object> copy = new LinkedHashMap<>(p);
		Map<String, Object> account = account(s, r);
		copy.put("islike", account != null && ((List<String>) account.get("collection")).contains(p.get("id")) ? "1" : "0");
		return copy;
	}

	static Map<String, Object> cartGoods(Map<String, Object> p, int num) {
		return map("name", p.get("name"), "spec_info", "", "product_id", p.get("id"), "pid", p.get("id"),
				"quantity", String.valueOf(num), "pimg", p.get("img"), "store", p.get("stock"),
				"subtotal", money(num * Double.parseDouble((String) p.get("price"))),
				"price", map("price", p.get("price"), "buy_price", p.get("price"), "mktprice", p.get("oldPrice")));
	}

	static Map<String, Object> store(StubServer s, String id) {
		return find((List<Map<String, Object>>) s.map("shop").get("stores"), "storeid", id);
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		for (Map<String, Object> m : list)
			if (m.get(key).equals(value))
				return m;
		return map();
	}

	static boolean matches(Map<String, Object> p, String words) {
		return ((String) p.get("name")).contains(words) || ((String) p.get("productTitle")).contains(words)
				|| ((List<String>) p.get("lables")).contains(words);
	}

	/** Page pg (1-based; empty or 0 is the first) of PAGE items. */
	static <T> List<T> page(List<T> all, String pg) {
		int n = pg.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pg));
		return all.subList(Math.min(all.size(), (n - 1) * PAGE), Math.min(all.size(), n * PAGE));
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
