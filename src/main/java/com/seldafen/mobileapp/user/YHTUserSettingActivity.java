/*
 * Settings screen that shows the image-loader disk cache size, keeps a notification toggle in step
 * with the "isNotice" preference, and sends row clicks to other screens. Logout and cache clearing
 * share one confirmation dialog, and the `tag` field records which action the open dialog is for.
 * The address row fetches the user's addresses over HTTP and opens the address list with them. The
 * client, preferences, app object and progress dialog it uses come from its base activity.
 */
package com.seldafen.mobileapp.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.setting.AboutSaSaInfoActivity;
import com.seldafen.mobileapp.setting.ThirdPartyBindingLoginActivity;
import com.seldafen.mobileapp.setting.YHTSecurityCenterActivity;
import com.seldafen.mobileapp.shopingcart.DeliveryAddressListActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.AddressObj;
import com.seldafen.mobileapp.util.dialog.HGAlertDlg;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.file.FileSizeUtil;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog listener so that openDelView can pass this activity as the target of the
 * confirm and cancel callbacks.
 */
public class YHTUserSettingActivity extends SurveyFinalActivity implements
		HGAlertDlg.HGAlertDlgClickListener
{
	/**
	 * Created on the first openDelView call and reused after that. A cancel sets it back to null,
	 * so the next open builds a fresh dialog.
	 */
	private HGAlertDlg dlg;
	/**
	 * Holds "logout" or "cache". A click listener sets it just before it opens the dialog, and
	 * onAlertDlgClicked reads it to choose the action.
	 */
	private String tag;
	/**
	 * Filled by the address request's success handler, then handed to the address list screen as a
	 * Serializable extra.
	 */
	public List<AddressObj> addrlist = new ArrayList<AddressObj>();
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;

	@ViewInject(id = R.id.user_edit_layout)
	LinearLayout user_edit_layout;

	/**
	 * The click attribute names the handler method openSecurityCenterView(View) further down. The
	 * same scheme routes third_party_binding_layout to openThirdPartyBindingView.
	 */
	@ViewInject(id = R.id.security_center_layout, click = "openSecurityCenterView")
	LinearLayout security_center_layout;

	@ViewInject(click = "openThirdPartyBindingView", id = R.id.third_party_binding_layout)
	LinearLayout third_party_binding_layout;

	@ViewInject(id = R.id.address_layout)
	LinearLayout address_layout;

	@ViewInject(id = R.id.toggle_btn)
	ToggleButton toggle_btn;
	@ViewInject(id = R.id.cache_layout)
	LinearLayout cache_layout;
	@ViewInject(id = R.id.disk_size_txt)
	TextView disk_size_txt;

	@ViewInject(id = R.id.login_out_layout)
	LinearLayout login_out_layout;
	@ViewInject(id = R.id.about_sasa_layout)
	LinearLayout about_sasa_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is set before head_title_txt or any other injected view is touched.
		setContentView(R.layout.sasa_user_setting_frament);
		head_title_txt.setText("设置");
		initView();
	}

	public void initView()
	{

		try
		{
			ImageLoader imageLoader = ImageLoader.getInstance();
			String filepath = imageLoader.getDiskCache().getDirectory()
					.getAbsolutePath();
			// The label shows the current size of the image loader's disk cache directory,
			// formatted by FileSizeUtil.
			String sizetxt = FileSizeUtil.getAutoFileOrFilesSize(filepath);
			disk_size_txt.setText(sizetxt);
			// The flag is stored as the string "true" or "false". A missing key falls back to
			// "false", so the toggle starts unchecked.
			if (share.getString("isNotice", "false").equals("true"))
			{
				toggle_btn.setChecked(true);
			}
			else
			{
				toggle_btn.setChecked(false);
			}
			login_out_layout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// The tag must be set before the dialog opens, because the confirm callback
					// only reads it.
					tag = "logout";
					openDelView("确定退出?");

				}
			});

			cache_layout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					tag = "cache";
					openDelView("确定清除缓存?");

				}
			});

			about_sasa_layout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					Intent intent = new Intent(YHTUserSettingActivity.this,
							AboutSaSaInfoActivity.class);
					startActivity(intent);
				}
			});
			address_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The spinner shown here is dismissed by either the failure or the success
					// handler of the request.
					showProgressDialog();
					loadAddressData();
				}
			});

			user_edit_layout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					Intent intent = new Intent(YHTUserSettingActivity.this,
							YHTUserInfoEditActivity.class);
					startActivity(intent);
				}
			});

			// This listener is attached after setChecked has already run above, so setting the
			// starting state does not write the preference back.
			toggle_btn
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked)
						{

							if (isChecked)
							{
								saveSharedPerferences("isNotice", "true");
							}
							else
							{
								saveSharedPerferences("isNotice", "false");
							}

						}
					});

		}
		catch (Exception ex)
		{
			// If any step throws, the step is printed and every listener after the failing step
			// stays unattached.
			ex.printStackTrace();
		}
	}

	public void openDelView(String message)
	{
		// The first call builds and shows the dialog. Later calls only swap in the new message and
		// show the same dialog again.
		if (dlg == null)
		{
			dlg = HGAlertDlg.showDlg(null, message, this, this);
		}
		else
		{
			dlg.setMessageContentText(message);
			dlg.show();
		}
	}

	@Override
	public void onAlertDlgClicked(boolean isConfirm)
	{
		if (isConfirm)
		{
			if (this.tag.equals("cache"))
			{
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();

				// The size is measured again after both caches are cleared, so the label reflects
				// the emptied directory.
				String sizetxt = FileSizeUtil.getAutoFileOrFilesSize(ImageLoader
						.getInstance().getDiskCache().getDirectory()
						.getAbsolutePath());
				disk_size_txt.setText(sizetxt);
			}
			else if (this.tag.equals("logout"))
			{
				// Logout blanks the stored "user" and "pwa" values and clears the avatar in both
				// the app object and the preferences. It then posts a "loginout" event for
				// EventBus subscribers and closes this screen.
				saveSharedPerferences("user", "");
				saveSharedPerferences("pwa", "");
				myapp.setUserimg(null);
				SharedPreferences.Editor editor = share.edit();
				editor.putString("userimg", null);
				editor.commit();
				Event.HometClassBtnClickEvent event = new Event.HometClassBtnClickEvent();
				event.setTag("loginout");
				EventBus.getDefault().post(event);
				finish();
			}
		}
		else
		{
			// A cancel drops the dialog reference, so the next openDelView creates a new dialog.
			dlg = null;
		}
	}

	private void loadAddressData()
	{
		try
		{
			// The host comes from the app object, and the session id is appended as a
			// ";jsessionid=" path parameter rather than as a query parameter.
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/getEcaddressInfo;jsessionid="
					+ myapp.getSessionId();

			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("pfid", myapp.getPfprofileId());
			params.put("versionno", "yihaitao001");

			client.get(url, params, new TextHttpResponseHandler()
			{

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable)
				{
					// A failed request only closes the spinner, and no list screen is opened.
					if (mypDialog != null)
						mypDialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String result)
				{
					try
					{
						// The response is expected to look like {"result":{"data":[...]}}. A
						// missing key throws JSONException, which the catch below handles by
						// closing the spinner.
						JSONObject object = new JSONObject(result);
						JSONObject jobof = object.getJSONObject("result");
						JSONArray arr = jobof.getJSONArray("data");
						if (arr != null)
						{
							// The list is cleared first, so tapping the row again replaces the old
							// entries instead of adding duplicates.
							addrlist.clear();
							for (int i = 0; i < arr.length(); i++)
							{
								JSONObject cjob = arr.getJSONObject(i);
								// Each array element is converted back to its JSON text and then
								// mapped to an AddressObj with Gson.
								AddressObj addr = GsonUtils.fromJson(
										cjob.toString(), AddressObj.class);
								addrlist.add(addr);
							}
						}

						if (mypDialog != null)
							mypDialog.dismiss();

						Intent intent = new Intent();
						intent.setClass(YHTUserSettingActivity.this,
								DeliveryAddressListActivity.class);
						Bundle bundle = new Bundle();
						// The cast holds because the field is an ArrayList, which is Serializable.
						// The screen also receives tag "setting".
						bundle.putSerializable("addrlist", (Serializable) addrlist);
						bundle.putString("tag", "setting");
						intent.putExtras(bundle);
						startActivity(intent);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						if (mypDialog != null)
							mypDialog.dismiss();
					}
				}
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void openSecurityCenterView(View v)
	{
		Intent intent = new Intent();
		intent.setClass(YHTUserSettingActivity.this,
				YHTSecurityCenterActivity.class);
		startActivity(intent);
	}

	public void openThirdPartyBindingView(View v)
	{
		Intent intent = new Intent();
		intent.setClass(YHTUserSettingActivity.this,
				ThirdPartyBindingLoginActivity.class);
		startActivity(intent);
	}
}
