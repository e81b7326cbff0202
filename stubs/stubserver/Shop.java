/*
 * The stub server's (StubServer) shop names that the main-tab cycle's screens request on opening: product
 * search and detail, cart and check-out, orders, addresses, collection, points, reviews, themes, stores and
 * search history. Products, carts and collections are data.json's (see Home); the rest starts from its
 * "shop" (stores, themes, and per account: orders, addresses, history, comments, points). A search by a
 * signed-in user joins that user's history; its suggestions (tag=relation) and the product list's filter are
 * Catalog's.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Shop {
	static final int PAGE = 20;

	static void register(StubServer s) {
		Map<String, Object> shop = s.map("shop");
		List<Map<String, Object>> products = Home.products(s);

		StubServer.Handler search = r -> {
			if (r.get("tag").equals("relation")) // the words typed so far
				return Catalog.suggest(s, r);
			List<Map<String, Object>> found = found(s, r);
			String tag = r.get("tag"), val = r.get("searchval");
			String by = r.get("orderby");
			if (Arrays.asList("paycount", "likenum", "score", "price", "lastupdate").contains(by)) {
				Comparator<Map<String, Object>> order = Comparator.comparingDouble(p -> Home.num(p.get(by)));
				found.sort(r.get("order").equals("asc") ? order : order.reversed());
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
					Map<String, Object> store = store(s, p);
					List<Map<String, Object>> other = new ArrayList<>();
					for (Map<String, Object> q : products)
						if (q.get("supplier_id").equals(p.get("supplier_id")) && q != p)
							other.add(product(s, r, q));
					detail.put("lian", map("sname", store.get("storename"), "sicon", store.get("sicon"),
							"productnum", other.size() + 1, "dataother", other));
					return detail;
				}
			return map();
		});

		s.on("/customize/control/getSasaProductCollection", r -> {
			List<Map<String, Object>> liked = new ArrayList<>();
			for (Object id : Home.userList(s, "collections", r)) {
				Map<String, Object> p = Home.product(s, id);
				liked.add(map("goodsid", p.get("goodsid"), "pid", id, "productid", id, "productName", p.get("name"),
						"productname", p.get("name"), "img", p.get("img"), "brand", p.get("supplier_name"),
						"price", p.get("price"), "oldprice", p.get("oldPrice"), "discount", p.get("discount")));
			}
			return page(liked, r.get("pg"));
		});

		s.on("/customize/control/getEcCartInfo", r -> {
			List<Map<String, Object>> dataCart = new ArrayList<>(), goods = new ArrayList<>();
			double total = 0;
			int number = 0;
			for (Map<String, Object> item : cart(s, r)) {
				Map<String, Object> p = Home.product(s, item.get("productid"));
				int num = (int) Home.num(item.get("num"));
				dataCart.add(map("obj_ident", item.get("obj_ident"), "storeid", p.get("supplier_id"), "storename", p.get("supplier_name"),
						"supplier_id", p.get("supplier_id"), "supplier_name", p.get("supplier_name"), "goodsid", p.get("goodsid"),
						"productid", p.get("id"), "pid", p.get("id"), "pname", p.get("name"), "img", p.get("img"), "spec", item.get("spec"),
						"saspec", item.get("spec"), "num", num, "price", p.get("price"), "priceold", p.get("oldPrice"), "isselect", "0"));
				goods.add(map("obj_ident", item.get("obj_ident"), "obj_items", map("products", List.of(cartGoods(p, num)))));
				total += num * Home.num(p.get("price"));
				number += num;
			}
			double off = Member.off(s, r, total);
			Map<String, Object> result = goods.isEmpty() ? map() : map("cart_number", String.valueOf(number),
					"items_quantity", String.valueOf(number), "promotion_subtotal", money(total - off), "subtotal", money(total),
					"subtotal_consume_score", "0", "object", map("goods", goods));
			return map("message", goods.isEmpty() ? "购物车还是空的" : "", "discountamount", money(off), "dataCart", dataCart, "result", result);
		});

		s.on("/customize/control/gotoEccount", r -> {
			List<String> chosen = Arrays.asList(r.get("objIdent").split(","));
			List<Object> lines = new ArrayList<>(); // the lines that getCartProduct, loadPice and createEcOrder take
			for (Map<String, Object> item : cart(s, r)) // none named (a purchase from a product): the whole cart
				if (r.get("objIdent").isEmpty() || chosen.contains(item.get("obj_ident")))
					lines.add(item.get("obj_ident"));
			Map<String, Object> checkout = Checkout.checkout(s, r);
			checkout.put("lines", lines);
			double total = Checkout.total(s, r);
			Map<String, Object> addr = map();
			for (Map<String, Object> a : addresses(s, r))
				if (a.get("def_addr").equals("1"))
					addr = a;
			List<Map<String, Object>> shipping = new ArrayList<>();
			for (Map<String, Object> d : (List<Map<String, Object>>) shop.get("shippings"))
				shipping.add(map("dt_name", d.get("dt_name"), "dt_id", d.get("dt_id"), "has_cod", "false", "money", freight(total, d)));
			checkout.put("shipping", shipping.get(0).get("dt_id")); // the first, until loadPice names another
			double freight = freight(total, shipping.get(0)), off = Member.off(s, r, total); // the coupon in the cart
			return map("result", map("data", map("cart", map("promotion", total >= 249 ? "满￥249免运费" : ""), "addr", addr,
					"shipping", shipping, "payments", List.of(map("app_id", "alipay")),
					"total", map("cost_item", money(total), "cost_freight", money(freight), "pmt_order", off,
							"total_amount", money(total + freight - off), "totalGainScore", String.valueOf((int) total)))));
		});

		s.on("/customize/control/getCartProduct", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> item : Checkout.chosen(s, r)) {
				Map<String, Object> p = Home.product(s, item.get("productid"));
				int num = (int) Home.num(item.get("num"));
				list.add(map("obj_ident", item.get("obj_ident"), "obj_type", "goods", "productid", p.get("id"),
						"productname", p.get("name"), "productimg", p.get("img"), "oldPrice", p.get("oldPrice"),
						"storeid", p.get("supplier_id"), "storename", p.get("supplier_name"), "quantity", String.valueOf(num),
						"subtotal_prefilter_after", money(num * Home.num(p.get("price"))),
						"subtotal_consume_score", "0", "obj_items", map("products", List.of(cartGoods(p, num)))));
			}
			return map("result", map("data", list));
		});

		s.on("/customize/control/getECMaxdeductmember", r -> {
			Map<String, Object> account = account(s, r);
			int have = account == null ? 0 : (int) Home.num(account.get("point"));
			double amount = Home.num(r.get("totalamount"));
			return map("point", Math.min(have, (int) amount)); // a point takes off at most one yuan
		});

		s.on("/customize/control/getEcaddressInfo", r -> map("result", map("data", addresses(s, r))));

		s.on("/customize/control/getEcOrderList", r -> {
			List<Map<String, Object>> found = new ArrayList<>();
			String status = r.get("status").equals("history") ? "finish" : r.get("status");
			String pay = r.get("payStatus").equals("nopayed") ? "0" : r.get("payStatus").equals("payed") ? "1" : r.get("payStatus");
			for (Map<String, Object> o : orders(s, r))
				if ((status.isEmpty() || o.get("order_status").equals(status)) && (pay.isEmpty() || o.get("pay_status").equals(pay))) {
					Map<String, Object> listed = new LinkedHashMap<>(o);
					listed.put("tracklist", track(o));
					found.add(listed);
				}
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

		// the points mall's goods of a kind that the signed-in member's points reach
		s.on("/customize/control/getIntegralEcCommodity", r -> {
			List<Object> found = new ArrayList<>();
			Map<String, Object> account = account(s, r);
			for (Map<String, Object> g : (List<Map<String, Object>>) shop.get("integralGoods"))
				if (g.get("gifttype").equals(r.get("gifttype"))
						&& (account == null || Home.num(g.get("consume_score")) <= Home.num(account.get("point"))))
					found.add(g);
			return map("result", "success", "integrallist", page(found, r.get("page")));
		});

		// the points mall's coupons that the signed-in member has not exchanged yet (one each)
		s.on("/customize/control/getIntegralEcCouponList", r -> {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> c : (List<Map<String, Object>>) shop.get("integralCoupons"))
				if (find(Member.coupons(s, r), "couponid", c.get("couponid")).isEmpty())
					found.add(c);
			return map("result", "success", "couponlist", page(found, r.get("page")));
		});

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

	/** The products that a search asks for (its tag, words, category or store) and that pass the product list's filter. */
	static List<Map<String, Object>> found(StubServer s, StubServer.Request r) {
		List<Map<String, Object>> found = new ArrayList<>();
		String tag = r.get("tag"), val = r.get("searchval");
		String top = r.get("topCategory"), second = r.get("secondCategory").isEmpty() ? r.get("secondcategory") : r.get("secondCategory");
		for (Map<String, Object> p : Home.products(s)) {
			boolean ok;
			switch (tag) {
			case "store":
				ok = p.get("supplier_id").equals(r.get("storeid"));
				break;
			case "type":
				ok = (top.isEmpty() || top.equals(p.get("topCategory"))) && (val.isEmpty() || matches(p, val));
				break;
			case "typelable":
			case "mystyle": // a label of the product, or the name of one of its tags
				ok = lables(p).contains(val);
				for (Map<String, Object> t : (List<Map<String, Object>>) p.get("producttagtype"))
					ok |= val.equals(t.get("producttagname"));
				break;
			default: // like, keytitle: the name, title or a label holds the words
				ok = matches(p, val);
			}
			// a label search names its category by its own id, first or second level
			if (ok && Catalog.chosen(p, r) && (second.isEmpty() || second.equals(p.get("secondCategory")) || tag.equals("typelable") && second.equals(p.get("topCategory"))))
				found.add(product(s, r, p));
		}
		return found;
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

	/** The member's cart lines, kept store by store: by store id, a store's lines in the order they were added. */
	static List<Map<String, Object>> cart(StubServer s, StubServer.Request r) {
		List<Map<String, Object>> cart = Home.userList(s, "carts", r);
		cart.sort(Comparator.comparing(item -> String.valueOf(Home.product(s, item.get("productid")).get("supplier_id"))));
		return cart;
	}

	static List<Map<String, Object>> orders(StubServer s, StubServer.Request r) {
		return list(s, r, "orders");
	}

	static List<Map<String, Object>> addresses(StubServer s, StubServer.Request r) {
		return list(s, r, "addresses");
	}

	/** The order's logistics as the track page reads them: its logs, newest first and marked. */
	static List<Map<String, Object>> track(Map<String, Object> o) {
		List<Map<String, Object>> rows = new ArrayList<>();
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (Map<String, Object> log : (List<Map<String, Object>>) o.get("order_logs"))
			rows.add(0, map("trackTime", time.format(new Date((long) Home.num(log.get("log_time")) * 1000)),
					"trackTitle", log.get("log_text"), "trackContent", ((Map<String, Object>) o.get("shipping")).get("shipping_name"),
					"isSelect", "false"));
		if (!rows.isEmpty())
			rows.get(0).put("isSelect", "true");
		return rows;
	}

	/** A product as the lists and the detail read it (fields it lacks take their plain value); islike tells whether the signed-in user collected it; its detail photos are whole addresses on this server, which the detail shows as they are, with their size. */
	static Map<String, Object> product(StubServer s, StubServer.Request r, Map<String, Object> p) {
		Map<String, Object> copy = map("productTitle", p.get("name"), "ecstoreId", p.get("goodsid"), "notifynum", "5", "displaytag", "",
				"seckill_id", "", "topCategory", "", "secondCategory", "", "pics", List.of(), "deatilpics", List.of(), "attribute", List.of());
		copy.putAll(p);
		List<Map<String, Object>> photos = new ArrayList<>();
		for (Map<String, Object> photo : (List<Map<String, Object>>) copy.get("deatilpics")) {
			Map<String, Object> shown = new LinkedHashMap<>(photo);
			shown.put("img", "http://127.0.0.1:" + s.port() + photo.get("img"));
			shown.put("imgWidth", StubServer.IMAGE_SIZE); // the placeholder that the server serves there
			shown.put("imgHight", StubServer.IMAGE_SIZE);
			photos.add(shown);
		}
		copy.put("deatilpics", photos);
		copy.put("islike", Home.userList(s, "collections", r).contains(p.get("id")) ? "1" : "0");
		return copy;
	}

	static Map<String, Object> cartGoods(Map<String, Object> p, int num) {
		return map("name", p.get("name"), "spec_info", "", "product_id", p.get("id"), "pid", p.get("id"),
				"quantity", String.valueOf(num), "pimg", p.get("img"), "store", p.get("stock"),
				"subtotal", money(num * Home.num(p.get("price"))),
				"price", map("price", p.get("price"), "buy_price", p.get("price"), "mktprice", p.get("oldPrice")));
	}

	/** The store (supplier) that sells product p. */
	static Map<String, Object> store(StubServer s, Map<String, Object> p) {
		return find((List<Map<String, Object>>) s.map("shop").get("stores"), "storeid", p.get("supplier_id"));
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		for (Map<String, Object> m : list)
			if (m.get(key).equals(value))
				return m;
		return map();
	}

	static boolean matches(Map<String, Object> p, String words) {
		return ((String) p.get("name")).contains(words) || String.valueOf(p.get("productTitle")).contains(words)
				|| lables(p).contains(words);
	}

	static List<String> lables(Map<String, Object> p) {
		return p.containsKey("lables") ? (List<String>) p.get("lables") : List.of();
	}

	/** Page pg (1-based; empty or 0 is the first) of PAGE items. */
	static <T> List<T> page(List<T> all, String pg) {
		int n = Math.max(1, (int) Home.num(pg));
		return all.subList(Math.min(all.size(), (n - 1) * PAGE), Math.min(all.size(), n * PAGE));
	}

	/** The freight of an order of the given items' total by a shipping (data.json's shop.shippings): free from 249. */
	static double freight(double total, Map<String, Object> shipping) {
		return total >= 249 ? 0 : Home.num(shipping.get("money"));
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
