/*
 * Holds one phone-contact friend as five Strings, each null until its setter runs, with no checks
 * tying them together.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A friend from the phone contacts; following is "true" when already followed.
 */
public class ContactList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String profileId;
	private String nickname;
	private String name;
	private String img;
	/**
	 * Kept as text, so a check must compare it with "true"; an unset value is null, and
	 * "true".equals(following) then reads it as not followed.
	 */
	private String following;

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}
}
