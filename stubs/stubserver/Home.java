/*
 * The stub server's (StubServer) names for the main tabs: version check, the home page's cards, product
 * lists by label, the signed-in user's cart and collection. Products, cards, carts and collections start
 * from data.json ("products", "cards", "carts", "collections", "version").
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Home {

	@SuppressWarnings("unchecked")
	static void register(StubServer s) {
		// an update is offered when the app's versionCode is below the server's
		s.on("/customize/control/checkVersion", r -> {
			Map<String, Object> version = s.map("version");
			Map<String, Object> answer = new LinkedHashMap<>();
			boolean newer = num(r.get("versionCode")) < num(version.get("versionCode"));
			answer.put("code", newer ? version.get("versionCode").toString() : "");
			answer.put("des", newer ? version.get("des") : "");
			answer.put("url", newer ? version.get("url") : "");
			return answer;
		});

		// the cards of one page (vispage), as YHTHomePageFragment reads them
		s.on("/customize/control/getCardInfoList", r -> {
			Object cards = s.map("cards").get(r.get("vispage"));
			return cards == null ? new ArrayList<>() : cards;
		});

		// tag "typelable": the products carrying the label searchval, sorted by orderby/order, 20 a page (pg)
		s.on("/customize/control/searchSaProduct", r -> {
			if (!r.get("tag").equals("typelable"))
				return record("01", "unknown tag " + r.get("tag"));
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> p : products(s))
				for (Map<String, Object> tag : (List<Map<String, Object>>) p.get("producttagtype"))
					if (r.get("searchval").equals(tag.get("producttagname")))
						found.add(p);
			if (!r.get("orderby").isEmpty()) {
				Comparator<Map<String, Object>> by = Comparator.comparingDouble(p -> num(p.get(r.get("orderby"))));
				found.sort(r.get("order").equals("asc") ? by : by.reversed());
			}
			int from = Math.max(0, ((int) num(r.get("pg")) - 1) * 20);
			return from >= found.size() ? new ArrayList<>() : found.subList(from, Math.min(found.size(), from + 20));
		});

		// the signed-in user's cart: each line's product fields, its count and its line id
		s.on("/customize/control/getEcCartInfo", r -> {
			List<Map<String, Object>> lines = new ArrayList<>();
			for (Map<String, Object> line : Home.<Map<String, Object>>userList(s, "carts", r)) {
				Map<String, Object> p = product(s, line.get("productid"));
				Map<String, Object> cart = new LinkedHashMap<>();
				cart.put("obj_ident", line.get("obj_ident"));
				cart.put("supplier_id", p.get("supplier_id"));
				cart.put("supplier_name", p.get("supplier_name"));
				cart.put("goodsid", p.get("goodsid"));
				cart.put("productid", p.get("id"));
				cart.put("pid", p.get("id"));
				cart.put("pname", p.get("name"));
				cart.put("img", p.get("img"));
				cart.put("saspec", line.get("spec"));
				cart.put("num", (int) num(line.get("num")));
				cart.put("price", p.get("price"));
				lines.add(cart);
			}
			Map<String, Object> answer = new LinkedHashMap<>();
			answer.put("dataCart", lines);
			return answer;
		});

		// the signed-in user's collected products
		s.on("/customize/control/getSasaProductCollection", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Object id : userList(s, "collections", r)) {
				Map<String, Object> p = product(s, id);
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("productid", p.get("id"));
				item.put("goodsid", p.get("goodsid"));
				item.put("productName", p.get("name"));
				item.put("img", p.get("img"));
				item.put("price", p.get("price"));
				item.put("oldprice", p.get("oldPrice"));
				item.put("discount", p.get("discount"));
				list.add(item);
			}
			return list;
		});
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> products(StubServer s) {
		return (List<Map<String, Object>>) s.data.get("products");
	}

	static Map<String, Object> product(StubServer s, Object id) {
		for (Map<String, Object> p : products(s))
			if (p.get("id").equals(id))
				return p;
		return new LinkedHashMap<>();
	}

	/** The list kept under the request's signed-in account in a part of the data file (carts, collections). */
	@SuppressWarnings("unchecked")
	static <T> List<T> userList(StubServer s, String part, StubServer.Request r) {
		String account = r.session == null ? null : s.sessions.get(r.session);
		if (account == null)
			return new ArrayList<>();
		return (List<T>) s.map(part).computeIfAbsent(account, a -> new ArrayList<>());
	}

	static double num(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, Object> record(String record, String msg) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("RECORD", record);
		answer.put("MSG", msg);
		return answer;
	}
}
