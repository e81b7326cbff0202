/*
 * Collects a receiver's name, mobile or landline, region, street address, email, zip, ID number,
 * ID kind and default flag, and posts them to the server to add a new address or update an
 * existing one. onCreate reads an optional AddressObj from the intent. When one is present,
 * initView fills the form and saveAddress later routes to updateAddressData; otherwise it routes
 * to saveAddressData. The region key addreKey is shared state set from three places: the existing
 * record, a UserEditEvent from the region wheel dialog, or reverse geocoding through
 * MySearchListener. After a successful save, or when leaving via back, DeliveryAddressEvent
 * messages go out on EventBus before the activity finishes.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.AddressObj;
import com.seldafen.mobileapp.util.dialog.LocalAreaWheelDialog;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAddressActivity extends SurveyFinalActivity {
	/**
	 * Initialised in onCreate with MySearchListener; setLatitude issues reverse geocode requests
	 * on it, and the answers arrive in onGetAddrResult.
	 */
	private MKSearch mMKSearch;

	/**
	 * Fields below are bound to layout views by id through ViewInject; the lable views hold each
	 * input's caption, which saveAddress swaps for a warning text in red when that input fails
	 * validation.
	 */
	@ViewInject(id = R.id.toggle_btn)
	ToggleButton toggle_btn;
	@ViewInject(id = R.id.user_name_lable)
	TextView user_name_lable;
	@ViewInject(id = R.id.phone_lable)
	TextView phone_lable;
	@ViewInject(id = R.id.telephone_lable)
	TextView telephone_lable;
	@ViewInject(id = R.id.email_lable)
	TextView email_lable;
	@ViewInject(id = R.id.zipcode_lable)
	TextView zipcode_lable;
	@ViewInject(id = R.id.idnumber_lable)
	TextView idnum_lable;
	@ViewInject(id = R.id.area_city_lable)
	TextView area_city_lable;
	@ViewInject(id = R.id.address_lable)
	TextView address_lable;

	@ViewInject(id = R.id.user_name)
	EditText user_name;
	@ViewInject(id = R.id.phone_txt)
	EditText phone_txt;
	@ViewInject(id = R.id.telephone_quhao_txt)
	EditText telephone_quhao_txt;
	@ViewInject(id = R.id.telephone_haoma_txt)
	EditText telephone_haoma_txt;
	@ViewInject(id = R.id.telephone_fenji_txt)
	EditText telephone_fenji_txt;
	@ViewInject(id = R.id.email_edit)
	EditText email_edit;
	@ViewInject(id = R.id.zipcode_txt)
	EditText zipcode_txt;
	@ViewInject(id = R.id.idnumber_edit)
	EditText idnum_edit;
	@ViewInject(id = R.id.criy_txt)
	TextView criy_txt;
	@ViewInject(id = R.id.address_txt)
	EditText address_txt;
	/**
	 * The click attribute wires this button to saveAddress, so that method must keep its name and
	 * its single View parameter.
	 */
	@ViewInject(id = R.id.save_btn, click = "saveAddress")
	Button save_btn;
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.head_string_txt)
	TextView head_string_txt;
	/**
	 * The three radio buttons map to credentials type "1", "2" and "3", both when filling the form
	 * in initView and when reading it back in saveAddress.
	 */
	@ViewInject(id = R.id.numtype_idnum)
	RadioButton numtype_idbtn;
	@ViewInject(id = R.id.numtype_passnum)
	RadioButton numtype_passbtn;
	@ViewInject(id = R.id.numtype_passnum1)
	RadioButton numtype_passbtn1;
	/**
	 * Record being edited, taken from the intent; non-null selects the update path and supplies
	 * addr_id for the request.
	 */
	private AddressObj dataSet = null;
	/**
	 * Read from the intent's "tag" extra; the value "settlement" changes the button and title text
	 * in onCreate.
	 */
	private String tag;
	/**
	 * Mirrors the toggle through its change listener; the requests read toggle_btn directly
	 * instead.
	 */
	private boolean isdufle = false;
	/**
	 * Region key in the form "mainland:Province/City/District:regionId", for example
	 * "mainland:P/C/D:123"; sent as the "area" parameter, and updateAddressData takes the text
	 * after the last colon as the area id.
	 */
	private String addreKey;
	/**
	 * Credentials type chosen in saveAddress; if no radio button is checked, it keeps its previous
	 * value, which starts as null.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_address_view);
		// Registration lets onEventMainThread receive the region picked in the wheel dialog;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);

		head_title_txt.setText("收货地址");

		mMKSearch = new MKSearch();
		mMKSearch.init(myapp.getmBMapManager(), new MySearchListener());
		Intent bundle = getIntent();
		if (bundle != null) {
			// Both extras must be present before the existing record is taken; otherwise dataSet
			// stays null and the screen adds a new address.
			if (bundle.hasExtra("index") && bundle.hasExtra("item")) {
				int index = bundle.getIntExtra("index", 0);
				dataSet = (AddressObj) bundle.getSerializableExtra("item");
			}
		}
		tag = bundle.getStringExtra("tag");
		// In the settlement flow, only the button and header texts change; the save logic is the
		// same.
		if (tag.equals("settlement")) {
			save_btn.setText("保存及确认收货地址");
			head_title_txt.setText("结账");
		}
		// Runs after dataSet is read so the form can be pre-filled from it.
		initView();

	}

	/**
	 * Back handler from the base class: it posts "loadAddressData" with no address so listeners
	 * reload their list, then closes the screen.
	 */
	@Override
	public void openbreak(View v) {
		Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent();
		event.setTag("loadAddressData");
		EventBus.getDefault().post(event);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back acts, since a held key repeats with a rising count; the
		// method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Event.DeliveryAddressEvent event1 = new Event.DeliveryAddressEvent();
			event1.setTag("loadAddressData");
			EventBus.getDefault().post(event1);
			this.finish();
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread; only the "updatecityaddress" tag is handled.
	 */
	public void onEventMainThread(Event.UserEditEvent ui) {
		if (ui.getTag().equals("updatecityaddress")) {
			String mCurrentProviceName = ui.getmCurrentProviceName();
			String mCurrentCity = ui.getmCurrentCityName();
			String mCurrentAre = ui.getmCurrentAreName();
			String areid = ui.getAreid();

			criy_txt.setText(mCurrentProviceName + " " + mCurrentCity + " "
					+ mCurrentAre);
			// For example, province P, city C, district D and id 42 give "mainland:P/C/D:42",
			// while the label shows "P C D".
			addreKey = "mainland:" + mCurrentProviceName + "/" + mCurrentCity
					+ "/" + mCurrentAre + ":" + areid;
		}
	}

	public void initView() {
		try {
			// These lookups rebind four views that are already injected, so they point at the same
			// widgets.
			user_name = (EditText) this.findViewById(R.id.user_name);
			phone_txt = (EditText) this.findViewById(R.id.phone_txt);
			criy_txt = (TextView) this.findViewById(R.id.criy_txt);
			address_txt = (EditText) this.findViewById(R.id.address_txt);
			if (dataSet != null) {
				String username = dataSet.getName();
				String phonevalue = dataSet.getMobile();
				String provinceCityvalue = dataSet.getAddr_area();
				String addressvalue = dataSet.getAddr();
				// A stored mobile without dashes goes to the mobile field; otherwise the parts
				// fill area code, number and extension in order, matching how the save methods
				// join them, e.g. "025-1234567-8".
				String[] phones = phonevalue.split("-");
				if (phones.length == 1) {
					phone_txt.setText(phonevalue);
				} else {
					telephone_quhao_txt.setText(phones[0]);
					telephone_haoma_txt.setText(phones[1]);
					telephone_fenji_txt.setText(phones[2]);
				}

				user_name.setText(username);
				criy_txt.setText(provinceCityvalue);
				address_txt.setText(addressvalue);
				addreKey = dataSet.getArea();
				email_edit.setText(dataSet.getEmail());
				zipcode_txt.setText(dataSet.getZip());
				idnum_edit.setText(dataSet.getCredentials_no());
				// A def_addr of exactly "1" switches the default toggle on; any other value or
				// null switches it off.
				if (dataSet.getDef_addr() != null
						&& dataSet.getDef_addr().equals("1")) {
					toggle_btn.setChecked(true);
				} else
					toggle_btn.setChecked(false);
				String type = dataSet.getCredentials_type();
				if (type.equals("1")) {
					numtype_idbtn.setChecked(true);
					numtype_passbtn.setChecked(false);
					numtype_passbtn1.setChecked(false);
				} else if (type.equals("2")) {
					numtype_idbtn.setChecked(false);
					numtype_passbtn.setChecked(true);
					numtype_passbtn1.setChecked(false);
				} else if (type.equals("3")) {
					numtype_idbtn.setChecked(false);
					numtype_passbtn.setChecked(false);
					numtype_passbtn1.setChecked(true);
				}
			}
			// Keeps isdufle in step with the toggle.
			toggle_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isdufle = isChecked;
				}

			});
			// Tapping the region text opens the wheel dialog, whose choice comes back as a
			// UserEditEvent.
			criy_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DeliveryAddressActivity.this,
							LocalAreaWheelDialog.class);
					startActivity(intent);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 保存地址
	 * 
	 * @param v
	 */
	public void saveAddress(View v) {
		try {
			String username = user_name.getText().toString();
			String email = email_edit.getText().toString();
			String idnum = idnum_edit.getText().toString();
			String phone = phone_txt.getText().toString();
			String quhao = telephone_quhao_txt.getText().toString();
			String haoma = telephone_haoma_txt.getText().toString();
			String fenji = telephone_fenji_txt.getText().toString();
			String city = criy_txt.getText().toString();
			String address = address_txt.getText().toString();
			String zipcode = zipcode_txt.getText().toString();

			// The checks that follow run in order: name, phone, region, then detailed address.
			// Each missing value turns its caption red, and a save starts only when all pass.
			// Phone failures return at once; the other failures stop the save through nesting.
			if (numtype_idbtn.isChecked()) {
				type = "1";
			} else if (numtype_passbtn.isChecked()) {
				type = "2";
			} else if (numtype_passbtn1.isChecked()) {
				type = "3";
			}
			if (username == null
					|| username.equals("")) {
				user_name_lable.setText("必须填写收件人");
				user_name_lable.setTextColor(Color.parseColor("#ee1c25"));
			} else {
				user_name_lable.setText("收件人");
				user_name_lable.setTextColor(Color.parseColor("#999999"));

				if (phone == null || phone.equals("")) {
					// With no mobile number, all three landline parts are required; if any is
					// empty, both phone captions turn red.
					if ((quhao == null || quhao.equals("")
							|| (haoma == null || haoma.equals("")) || (fenji == null || fenji
								.equals("")))) {
						phone_lable.setText("必须填写手机号");
						phone_lable.setTextColor(Color.parseColor("#ee1c25"));

						telephone_lable.setText("必须填写固定电话");
						telephone_lable.setTextColor(Color.parseColor("#ee1c25"));
						return;

					} else {
						telephone_lable.setText("固定电话");
						telephone_lable.setTextColor(Color.parseColor("#999999"));
					}
				} else {
					// A mobile number that is present must pass isMobileNO; the landline fields
					// are then not checked.
					if (!isMobileNO(phone)) {
						phone_lable.setText("手机号格式不正确");
						phone_lable.setTextColor(Color.parseColor("#ee1c25"));
						return;
					} else {
						phone_lable.setText("手机号");
						phone_lable.setTextColor(Color.parseColor("#999999"));
					}
				}

				if (city == null || city.equals("")) {
					area_city_lable.setText("必须填写省份、城市、县区");
					area_city_lable.setTextColor(Color.parseColor("#ee1c25"));
				} else {
					area_city_lable.setText("省份、城市、县区");
					area_city_lable.setTextColor(Color.parseColor("#999999"));

					if (address == null || address.equals("")) {
						address_lable.setText("必须填写详细地址");
						address_lable.setTextColor(Color.parseColor("#ee1c25"));
					} else {
						address_lable.setText("详细地址");
						address_lable.setTextColor(Color.parseColor("#999999"));

						// dataSet decides between creating and updating.
						if (dataSet == null) {
							saveAddressData();
						} else {
							updateAddressData();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 保存地址
	 */
	public void saveAddressData() {
		try {
			String phone = phone_txt.getText().toString();
			String quhao = telephone_quhao_txt.getText().toString();
			String haoma = telephone_haoma_txt.getText().toString();
			String fenji = telephone_fenji_txt.getText().toString();
			String zipcode = zipcode_txt.getText().toString();
			// With no mobile number, the landline parts are joined with dashes, e.g. "025",
			// "1234567" and "8" become "025-1234567-8".
			if (phone == null || phone.equals("")) {
				phone = quhao + "-" + haoma + "-" + fenji;
			}
			// The progress dialog shown here is dismissed in the response callbacks below.
			showProgressDialog();
			String area = criy_txt.getText().toString();

			area = "mainland:" + area.replaceAll(" ", "/");
			// The session id is appended to the path as a jsessionid parameter, and the access
			// token goes in the form body.
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/addECReceiverInfo;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("name", user_name.getText().toString());
			params.put("accesstoken", myapp.getAccesstoken());
			// The area is sent as addreKey, not as the displayed region text.
			params.put("area", addreKey);
			params.put("addr", address_txt.getText().toString());
			params.put("mobile", phone);
			if (zipcode == null || zipcode.equals("")) {
				// An empty zip is replaced by a fixed default before sending.
				zipcode = "210000";
			}
			params.put("zipcode", zipcode);
			params.put("email", email_edit.getText().toString());
			params.put("idnumber", idnum_edit.getText().toString());
			// The default flag is sent as "1" or "0" from the toggle's current state.
			if (toggle_btn.isChecked()) {
				params.put("isDufle", "1");
			} else {
				params.put("isDufle", "0");
			}
			params.put("pfid", myapp.getPfprofileId());
			params.put("type", type);
			params.put("versionno", "yihaitao001");
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						// The body is expected to be JSON with string fields "message" and "flag";
						// only the text "true" counts as success.
						if (responseString != null && !responseString.equals("")) {
							JSONObject job = new JSONObject(responseString);
							String message = job.getString("message");
							String flag = job.getString("flag");
							if (flag.equals("true")) {
								// The new address is built from the form fields as they stand now,
								// after the request.
								AddressObj addr = new AddressObj();
								addr.setName(user_name.getText().toString());
								addr.setMobile(phone_txt.getText()
										.toString());
								addr.setAddr_area(addreKey);
								addr.setAddr(address_txt.getText().toString());
								addr.setId(idnum_edit.getText().toString());
								// "loadSettlement" is posted first, then "loadAddressData"
								// carrying the address, and then the screen closes.
								Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent();
								event.setTag("loadSettlement");
								EventBus.getDefault().post(event);

								Event.DeliveryAddressEvent event1 = new Event.DeliveryAddressEvent();
								event1.setTag("loadAddressData");
								event1.setAddress(addr);
								EventBus.getDefault().post(event1);
								DeliveryAddressActivity.this.finish();
							} else {
								// On failure, the server's message is shown after a fixed prefix
								// and the screen stays open.
								makeText("添加地址失败：" + message);
							}
						}
						// When the body is empty or the flag is not "true", the dialog is
						// dismissed and the screen stays open.
						if (mypDialog != null) {

							mypDialog.dismiss();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 更新地址
	 */
	public void updateAddressData() {
		try {
			String phone = phone_txt.getText().toString();
			String quhao = telephone_quhao_txt.getText().toString();
			String haoma = telephone_haoma_txt.getText().toString();
			String fenji = telephone_fenji_txt.getText().toString();
			if (phone == null || phone.equals("")) {
				phone = quhao + "-" + haoma + "-" + fenji;
			}
			showProgressDialog();
			String area = criy_txt.getText().toString();

			area = "mainland:" + area.replaceAll(" ", "/");
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/updateEcReceiverInfo;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			// addrId names the record being changed on the server; no default is applied to the
			// zip here, unlike the add path.
			params.put("addrId", dataSet.getAddr_id());
			params.put("name", user_name.getText().toString());
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("area", addreKey);
			params.put("addr", address_txt.getText().toString());
			params.put("mobile", phone);
			params.put("zipcode", zipcode_txt.getText().toString());
			params.put("email", email_edit.getText().toString());
			params.put("idnumber", idnum_edit.getText().toString());
			params.put("versionno", "yihaitao001");
			if (toggle_btn.isChecked()) {
				params.put("isDufle", "1");
			} else {
				params.put("isDufle", "0");
			}
			params.put("pfid", myapp.getPfprofileId());
			params.put("type", type);
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						if (responseString != null
								&& !responseString.equals("")) {
							JSONObject job = new JSONObject(responseString);
							String message = job.getString("message");
							String flag = job.getString("flag");
							// The server message is shown for both success and failure.
							makeText(message);

							if (flag.equals("true")) {

								AddressObj addr = new AddressObj();
								addr.setAddr_id(dataSet.getAddr_id());
								addr.setName(user_name.getText().toString());
								addr.setMobile(phone_txt.getText()
										.toString());
								// The area id is the text after the last colon of addreKey, e.g.
								// "mainland:P/C/D:123" gives "123".
								addr.setArea_id(addreKey.substring(addreKey.lastIndexOf(":") + 1));
								// addr_area here takes the displayed region text, whereas the add
								// path stores addreKey in it.
								addr.setAddr_area(criy_txt.getText().toString());
								addr.setAddr(address_txt.getText().toString());
								Event.DeliveryAddressEvent event1 = new Event.DeliveryAddressEvent();
								event1.setTag("loadAddressData");
								event1.setAddress(addr);
								EventBus.getDefault().post(event1);
								DeliveryAddressActivity.this.finish();
							}
						}
						if (mypDialog != null) {

							mypDialog.dismiss();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 经纬度获取省市区
	 * 
	 * @param v
	 */
	public void setLatitude(View v) {
		// The dialog is dismissed in onGetAddrResult, which handles the result only when it is
		// non-null.
		showProgressDialog();
		// 通过经纬度获取地理位置信息
		mMKSearch.reverseGeocode(new GeoPoint(myapp.getLatitude(), myapp
				.getLongitude()));

	}

	/**
	 * Reads the bundled asset in 1024-byte chunks, decodes each chunk as GBK and parses the whole
	 * text as a JSON array; returns null on an I/O or parse error.
	 */
	private JSONArray initJsonData() {
		JSONArray jsonArray = null;
		try {
			InputStream is = getAssets().open("city_json.json");
			byte[] buffer = new byte[1024];
			StringBuffer sb = new StringBuffer();
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				String text = new String(buffer, 0, len, "gbk");
				sb.append(text);
			}
			is.close();
			jsonArray = new JSONArray(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;

	}

	/**
	 * Only the reverse geocoding callback does work; the other callbacks are left empty.
	 */
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// 详细地址
			if (result != null) {
				MKGeocoderAddressComponent addressComponent = result.addressComponents;
				String city = addressComponent.city;
				String district = addressComponent.district;
				String province = addressComponent.province;
				String street = addressComponent.street;
				String streetNumber = addressComponent.streetNumber;
				// Drops the two suffix characters so the province name can match the "localname"
				// entries in the asset.
				province = province.replace("市", "");
				province = province.replace("省", "");
				String areid = null;
				try {
					// Walks provinces, then their "two" cities, then their "sec" districts,
					// matching each level by localname and stopping at the first match. areid
					// stays null when any level has no match, or when the asset could not be
					// loaded, since that error is caught below.
					JSONArray jaonarry = initJsonData();
					for (int i = 0; i < jaonarry.length(); i++) {
						JSONObject job = jaonarry.getJSONObject(i);
						String localname = job.getString("localname");
						if (localname.equals(province)) {
							JSONArray twoarray = job.getJSONArray("two");
							for (int j = 0; j < twoarray.length(); j++) {
								JSONObject twojob = twoarray.getJSONObject(j);
								String localname2 = twojob
										.getString("localname");
								if (localname2.equals(city)) {
									JSONArray secarray = twojob
											.getJSONArray("sec");
									for (int k = 0; k < secarray.length(); k++) {
										JSONObject job3 = secarray
												.getJSONObject(k);
										String localname3 = job3
												.getString("localname");
										if (localname3.equals(district)) {
											areid = job3.getString("regionid");
											break;
										}
									}
									break;
								}
							}
							break;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The key is built even when no region id was found.
				addreKey = "mainland:" + province + "/" + city + "/" + district
						+ ":" + areid;
				criy_txt.setText(province + " " + city + " " + district);
				// The street and street number are joined without a separator to fill the detailed
				// address.
				address_txt.setText(street + streetNumber);

				if (mypDialog != null) {
					mypDialog.dismiss();
				}
			}
		}

		/**
		 * The remaining callbacks are required by the listener interface; this screen only asks
		 * for reverse geocoding.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

	}
}
