/*
 * The stub server's (StubServer) names for the main tabs: version check and the home page's cards (the
 * product lists, cart and collection that the tabs also show are Shop's). Products, cards, carts and
 * collections start from data.json ("products", "cards", "carts", "collections", "version").
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Home {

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
}
