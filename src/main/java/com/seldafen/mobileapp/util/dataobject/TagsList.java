/*
 * Holds one tag entry: its name, two string-valued states and a boolean customization flag, all
 * exposed through plain getters and setters.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class TagsList implements Serializable {
	private static final long serialVersionUID = 1L;
	 private boolean isCustomize; // 是否自定义
	 /**
	  * partake and isclick stay unparsed Strings, while isCustomize defaults to false when never
	  * set.
	  */
	 private String partake;
	 private String isclick;
	 private String tagname;
	 public boolean isCustomize() {
	   return isCustomize;
	 }
	 public void setCustomize(boolean isCustomize) {
	   this.isCustomize = isCustomize;
	 }
	public String getIsclick() {
		return isclick;
	}

	public void setIsclick(String isclick) {
		this.isclick = isclick;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getPartake() {
		return partake;
	}

	public void setPartake(String partake) {
		this.partake = partake;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
