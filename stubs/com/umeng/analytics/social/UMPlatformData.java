// Stand-in for Umeng analytics (com.umeng.analytics.social), which can't be had: who shared, on which
// platform, for a social event (which is recorded nowhere).
package com.umeng.analytics.social;

public class UMPlatformData {
	public enum UMedia {
		SINA_WEIBO
	}

	public enum GENDER {
		MALE
	}

	private final UMedia media;
	private final String usid;
	private GENDER gender;
	private String name;

	public UMPlatformData(UMedia media, String usid) {
		this.media = media;
		this.usid = usid;
	}

	public void setGender(GENDER gender) {
		this.gender = gender;
	}

	public void setName(String name) {
		this.name = name;
	}
}
