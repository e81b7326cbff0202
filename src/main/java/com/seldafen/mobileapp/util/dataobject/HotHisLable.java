/*
 * Pairs two string lists, hotlable and pfhislable, with plain accessors; unlike its neighbors, it
 * does not implement Serializable.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.util.List;

public class HotHisLable {
	
	private List<String> hotlable;

	private List<String> pfhislable;

	public List<String> getHotlable() {
		return hotlable;
	}

	public void setHotlable(List<String> hotlable) {
		this.hotlable = hotlable;
	}

	public List<String> getPfhislable() {
		return pfhislable;
	}

	public void setPfhislable(List<String> pfhislable) {
		this.pfhislable = pfhislable;
	}

}
