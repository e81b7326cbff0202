/*
 * The stub server's (StubServer) names for searching the catalogue: suggestions for the words typed so far
 * (searchSaProduct's tag=relation, searchPageProduct), clearing a member's search history (deletepfIndex) and
 * the product list's filter (getProductFilterContent: the kinds, brands and labels of the products that the
 * list shows, which searchSaProduct then honours). Products are data.json's; kinds are named by the shop's
 * "categories"; the history is the shop account's, as Shop keeps it.
 */
package stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Catalog {

	static void register(StubServer s) {
		s.on("/customize/control/searchPageProduct", r -> suggest(s, r));

		// answered as plain text: the app compares the whole answer with "success"
		s.on("/customize/control/deletepfIndex", r -> {
			Map<String, Object> account = Shop.account(s, r);
			if (account == null)
				return "";
			((List<String>) account.get("history")).clear();
			return "success";
		});

		// what the list's products offer to filter by; the filter's own choices leave the offer as it is
		s.on("/customize/control/getProductFilterContent", r -> {
			StubServer.Request list = new StubServer.Request();
			list.session = r.session;
			for (String field : List.of("tag", "searchval", "topCategory", "secondCategory", "secondcategory", "storeid"))
				list.form.put(field, r.get(field));
			Map<String, Object> names = (Map<String, Object>) s.map("shop").get("categories");
			Map<Object, Object> kinds = new LinkedHashMap<>(), brands = new LinkedHashMap<>(), lables = new LinkedHashMap<>();
			for (Map<String, Object> p : Shop.found(s, list)) {
				Object kind = p.get("secondCategory");
				if (names.containsKey(kind))
					kinds.putIfAbsent(kind, Shop.map("lable", names.get(kind), "key", kind));
				Map<String, Object> store = Shop.store(s, p);
				String name = (String) store.get("storename");
				brands.putIfAbsent(store.get("storeid"), Shop.map("storeid", store.get("storeid"), "storename", name,
						"img", store.get("imgurl"), "firstword", name.substring(0, 1).toUpperCase()));
				for (String lable : Shop.lables(p))
					lables.putIfAbsent(lable, Shop.map("lable", lable, "key", lable));
			}
			return Shop.map("typelist", kinds.values(), "brandlist", brands.values(), "discountlist", List.of(),
					"taglist", lables.values(), "effectlist", List.of(), "valuemaps", List.of());
		});
	}

	/** Up to 10 names and labels of the catalogue that hold the typed words, the words marked, each with the count of products it finds. */
	static List<Map<String, Object>> suggest(StubServer s, StubServer.Request r) {
		String words = r.get("searchval");
		Map<String, Map<String, Object>> found = new LinkedHashMap<>();
		for (Map<String, Object> p : Home.products(s)) {
			List<String> keys = new ArrayList<>(Shop.lables(p));
			keys.add(0, (String) p.get("name"));
			for (String key : keys)
				if (!words.isEmpty() && key.contains(words) && !found.containsKey(key) && found.size() < 10) {
					int total = 0;
					for (Map<String, Object> q : Home.products(s))
						if (Shop.matches(q, key))
							total++;
					found.put(key, Shop.map("key", key, "tag", key.replace(words, "<font color='#e63030'>" + words + "</font>"),
							"total", String.valueOf(total)));
				}
		}
		return new ArrayList<>(found.values());
	}

	/** Whether product p passes the product list's filter: brands (store ids), kinds (second categories), price range and fileterstr's labels. */
	static boolean chosen(Map<String, Object> p, StubServer.Request r) {
		Map<String, Object> filter = r.get("fileterstr").isEmpty() ? Map.of() : new Gson().fromJson(r.get("fileterstr"), Map.class);
		double price = Home.num(p.get("price"));
		return in(r.get("brand"), p.get("supplier_id")) && in(r.get("producttype"), p.get("secondCategory"))
				&& (r.get("sprice").isEmpty() || price >= Home.num(r.get("sprice")))
				&& (r.get("eprice").isEmpty() || price <= Home.num(r.get("eprice")))
				&& (!filter.containsKey("lable") || !Collections.disjoint(Shop.lables(p), Arrays.asList(((String) filter.get("lable")).split(","))));
	}

	/** Whether a comma-separated list of choices (empty: no choice) holds the value. */
	static boolean in(String choices, Object value) {
		return choices.isEmpty() || Arrays.asList(choices.split(",")).contains(value);
	}
}
