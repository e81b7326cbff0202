package com.seldafen.mobileapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.seldafen.mobileapp.integral.IntegralClauseInfoActivity;
import com.seldafen.mobileapp.integral.IntegralCouponsFragment;
import com.seldafen.mobileapp.login.RegisterAction;
import com.seldafen.mobileapp.setting.AboutSaSaInfoActivity;
import com.seldafen.mobileapp.setting.ThirdPartyBindingLoginActivity;
import com.seldafen.mobileapp.setting.YHTContactUsActivity;
import com.seldafen.mobileapp.setting.YHTSecurityCenterActivity;
import com.seldafen.mobileapp.user.CouponsDetailedDialog;
import com.seldafen.mobileapp.user.PrivilegeViewActivity;
import com.seldafen.mobileapp.user.UserInfoHelpFeedBack;
import com.seldafen.mobileapp.user.UserInfoMyWallet;
import com.seldafen.mobileapp.user.YHTMyBrowseRecordActivity;
import com.seldafen.mobileapp.user.YHTMyCouponsListActivity;
import com.seldafen.mobileapp.user.YHTUserInfoEditActivity;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Account group's screens open from the intents their callers build and show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private static Activity open(Intent intent, int viewId) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		assertNotNull(cls.getSimpleName(), a.findViewById(viewId));
		assertFalse(cls.getSimpleName(), a.isFinishing());
		return a;
	}

	private static Intent to(Class<?> cls) {
		return new Intent().setClassName("com.seldafen.mobileapp", cls.getName());
	}

	/** The intent that a click on the view starts. */
	private static Intent click(Activity a, int viewId) {
		a.findViewById(viewId).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void screensShowTheirLayouts() throws Exception {
		// The callers of these (log-in, settings, my-info and points screens) build plain intents.
		Activity security = open(to(YHTSecurityCenterActivity.class), R.id.email_layout);
		open(click(security, R.id.login_pwa_layout), R.id.old_paw_edit);
		open(click(security, R.id.phone_layout), R.id.verification_edit);
		open(click(security, R.id.email_layout), R.id.verification_edit);
		Activity contact = open(to(YHTContactUsActivity.class), R.id.user_info_layout);
		open(click(contact, R.id.item_one_layout), R.id.wheel_view);
		open(to(AboutSaSaInfoActivity.class), R.id.content_txt);
		open(to(PrivilegeViewActivity.class), R.id.head_title_txt);
		open(to(UserInfoHelpFeedBack.class), R.id.head_title_txt);
		UserInfoMyWallet wallet = (UserInfoMyWallet) open(to(UserInfoMyWallet.class), R.id.head_title_txt);
		wallet.openCouponsView(null);
		open(shadowOf(wallet).getNextStartedActivity(), R.id.list_view);
		open(to(IntegralClauseInfoActivity.class), R.id.lable_txt);
		open(to(YHTMyCouponsListActivity.class), R.id.list_view); // a CouponsFragment in its pager
		open(to(YHTMyBrowseRecordActivity.class), R.id.list_view);
		open(to(RegisterAction.class), R.id.phone_edit);
		open(to(ThirdPartyBindingLoginActivity.class), R.id.qq_login_layout);
		open(to(YHTUserInfoEditActivity.class), R.id.my_lable_flow);
		// IntegralCouponsFragment opens the detail of a coupon that it marked as type "1".
		CouponsItem coupon = new CouponsItem();
		coupon.setType("1");
		open(to(CouponsDetailedDialog.class).putExtra("item", coupon).putExtra("tag", "integraCuopons"),
				R.id.exchange_btn);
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
