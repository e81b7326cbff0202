/*
 * The stub server's (StubServer) names for a product's detail: adding to the cart (addEcCart, also from the home
 * tab, topic pages and the collection), collecting and un-collecting (addSasaProductCollection,
 * delSasaProductCollection, delAllSasaProductCollection), the arrival notice (addSasaProductCollection with
 * type=sto) and a product's evaluations (getProducECCommentList). Carts and collections are data.json's "carts"
 * and "collections" (see Home), arrival notices its "notices" (account -> product ids), evaluations its
 * "comments" (product id -> list).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Detail {

	static void register(StubServer s) {
		// a line per product: the number adds to the line the product has; no more than its stock
		s.on("/customize/control/addEcCart", r -> {
			if (s.user(r) == null)
				return failed("请先登录");
			Map<String, Object> p = Home.product(s, r.get("productid"));
			if (p.isEmpty())
				p = Shop.find(Home.products(s), "goodsid", r.get("goodsid"));
			if (p.isEmpty())
				return failed("没有这个商品");
			List<Map<String, Object>> cart = Shop.cart(s, r);
			Map<String, Object> line = Shop.find(cart, "productid", p.get("id"));
			int num = (int) Home.num(line.get("num")) + Math.max(1, (int) Home.num(r.get("number")));
			if (num > Home.num(p.get("stock")))
				return failed("库存不足");
			if (line.isEmpty()) {
				line = Shop.map("obj_ident", (r.get("type").isEmpty() ? "goods" : r.get("type")) + "_" + p.get("id") + "_1",
						"productid", p.get("id"), "spec", spec(s, p.get("id")));
				cart.add(line);
			}
			line.put("num", num);
			return Shop.map("retCode", "0", "msg", "succ");
		});

		// tag 0: collected already, 1: collected now, 2: not collected; type=sto: the arrival notice instead, kept
		// per member (a guest's under the phone or e-mail given) and product
		s.on("/customize/control/addSasaProductCollection", r -> {
			String pid = r.get("pid"), guest = r.get("phone").isEmpty() ? r.get("email") : r.get("phone");
			List<Object> list = Home.userList(s, r.get("type").equals("sto") ? "notices" : "collections", r);
			if (r.get("type").equals("sto") && s.user(r) == null && !guest.isEmpty())
				list = (List<Object>) s.map("notices").computeIfAbsent(guest, a -> new ArrayList<>());
			else if (s.user(r) == null)
				return Shop.map("tag", "2");
			if (Home.product(s, pid).isEmpty())
				return Shop.map("tag", "2");
			if (list.contains(pid))
				return Shop.map("tag", "0");
			list.add(pid);
			return Shop.map("tag", "1");
		});

		s.on("/customize/control/delSasaProductCollection", r -> {
			Home.userList(s, "collections", r).remove(r.get("pid"));
			return Shop.map("tag", "2");
		});

		s.on("/customize/control/delAllSasaProductCollection", r -> {
			if (s.user(r) == null)
				return Shop.map("tag", "0");
			Home.userList(s, "collections", r).clear();
			return Shop.map("tag", "1");
		});

		// the evaluations of the goods' products (goodId) or of a product (productId), a page of 20, newest first
		s.on("/customize/control/getProducECCommentList", r -> {
			Map<String, Object> comments = s.map("comments");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> p : Home.products(s))
				if (p.get("goodsid").equals(r.get("goodId")) || p.get("id").equals(r.get("productId")))
					found.addAll((List<Map<String, Object>>) comments.getOrDefault(p.get("id"), List.of()));
			found.sort((a, b) -> Double.compare(Home.num(b.get("time")), Home.num(a.get("time"))));
			double sum = 0;
			for (Map<String, Object> c : found)
				sum += Home.num(c.get("point"));
			return Shop.map("result", "success", "count", String.valueOf(found.size()),
					"avgscore", found.isEmpty() ? "" : String.format("%.1f", sum / found.size()), "comments", Shop.page(found, r.get("page")));
		});
	}

	/** The spec a product id stands for in its goods' priceMapping (e.g. "200ml"), or "". */
	static String spec(StubServer s, Object pid) {
		for (Map<String, Object> p : Home.products(s))
			for (Map<String, Object> m : (List<Map<String, Object>>) p.getOrDefault("priceMapping", List.of()))
				if (pid.equals(m.get("ecstoreId")))
					return String.valueOf(m.getOrDefault("META_SIZE", m.getOrDefault("META_COLOR", "")));
		return "";
	}

	static Map<String, Object> failed(String message) {
		return Shop.map("retCode", "1", "msg", message, "message", message);
	}
}
