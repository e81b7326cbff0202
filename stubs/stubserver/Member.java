/*
 * The stub server's (StubServer) member names of the my tab: coupons and their exchange for points, the
 * points mall's use of a coupon, the collection's and the unopened screens' writes, and the member's delivery
 * addresses (add, edit, delete). All keep their state in data.json's "shop" -> "accounts" -> <account>
 * (point, addresses, coupons).
 */
package stubserver;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Member {

	static void register(StubServer s) {
		// a new address from the address form: area is "mainland:province/city/district:id", isDufle the default flag
		s.on("/customize/control/addECReceiverInfo", r -> {
			List<Map<String, Object>> addresses = Shop.addresses(s, r);
			if (Shop.account(s, r) == null)
				return Shop.map("flag", "false", "message", "请先登录");
			int id = 0;
			for (Map<String, Object> a : addresses)
				id = Math.max(id, (int) Home.num(a.get("addr_id")));
			Map<String, Object> a = Shop.map("addr_id", String.valueOf(id + 1), "id", String.valueOf(id + 1));
			address(a, r);
			if (a.get("def_addr").equals("1"))
				for (Map<String, Object> other : addresses)
					other.put("def_addr", "0");
			addresses.add(a);
			return Shop.map("flag", "true", "message", "添加成功");
		});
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
