package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** res.sh keeps the first commit's resource ids (R.4.java's hex, R.6.java's, R.7.java's decimal style ids). */
public class ResourceIdsTest {
	@Test
	public void idsKeepTheFirstCommitsValues() {
		assertEquals(0x7f030107, R.layout.start_main_view);
		assertEquals(0x7f0800c6, R.string.login_lable_6);
		assertEquals(2131296260, R.style.MyDialogNobg);
	}
}
