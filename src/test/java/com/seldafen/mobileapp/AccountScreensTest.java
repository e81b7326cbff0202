package com.seldafen.mobileapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.seldafen.mobileapp.integral.IntegralClauseInfoActivity;
import com.seldafen.mobileapp.integral.IntegralCouponsFragment;
import com.seldafen.mobileapp.setting.AboutSaSaInfoActivity;
import com.seldafen.mobileapp.setting.EmailVerificationActivity;
import com.seldafen.mobileapp.setting.PhoneVerificationActivity;
import com.seldafen.mobileapp.user.CouponsDetailedDialog;
import com.seldafen.mobileapp.user.MyCouponsListActivity;
import com.seldafen.mobileapp.user.PrivilegeViewActivity;
import com.seldafen.mobileapp.user.UserInfoHelpFeedBack;
import com.seldafen.mobileapp.user.UserInfoMyWallet;
import com.seldafen.mobileapp.user.YHTMyCouponsListActivity;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Account group's screens open from the intents their callers build and show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private static Activity open(Class<? extends Activity> cls, Intent intent, int viewId) {
		Activity a = Robolectric.buildActivity(cls, intent.setClassName("com.seldafen.mobileapp", cls.getName()))
				.setup().get();
		assertNotNull(cls.getSimpleName(), a.findViewById(viewId));
		assertFalse(cls.getSimpleName(), a.isFinishing());
		return a;
	}

	@Test
	public void screensShowTheirLayouts() {
		open(AboutSaSaInfoActivity.class, new Intent(), R.id.content_txt);
		open(PhoneVerificationActivity.class, new Intent(), R.id.verification_edit);
		open(EmailVerificationActivity.class, new Intent(), R.id.verification_edit);
		open(PrivilegeViewActivity.class, new Intent(), R.id.head_title_txt);
		open(UserInfoHelpFeedBack.class, new Intent(), R.id.head_title_txt);
		open(UserInfoMyWallet.class, new Intent(), R.id.head_title_txt);
		open(MyCouponsListActivity.class, new Intent(), R.id.list_view);
		open(YHTMyCouponsListActivity.class, new Intent(), R.id.pager);
		open(IntegralClauseInfoActivity.class, new Intent(), R.id.lable_txt);
		open(CouponsDetailedDialog.class, new Intent().putExtra("item", new CouponsItem())
				.putExtra("tag", "integraCuopons"), R.id.exchange_btn);
	}

	@Test
	public void integralCouponsShowInTheirHost() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, IntegralCouponsFragment.newInstance("1")).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(host.findViewById(R.id.list_view));
	}
}
