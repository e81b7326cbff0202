/*
 * Lets the user pick a province, then a city in it, then a district in that city, and sends that
 * choice to the rest of the app over EventBus. onCreate loads the region tree once into provinces
 * and gives each wheel an adapter over one level of it. Turning the province wheel refills the
 * city wheel, which then refills the district wheel. saveArea reads the three current positions
 * when Done is tapped, posts the event and closes.
 */
package com.seldafen.mobileapp.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.wheel.AbstractWheel;
import com.seldafen.mobileapp.util.wheel.AbstractWheelTextAdapter;
import com.seldafen.mobileapp.util.wheel.OnWheelChangedListener;
import com.seldafen.mobileapp.util.wheel.WheelVerticalView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity shown as a bottom dialog: three wheels pick a province, a city and a district from
 * the asset city_json.json (GBK, as DeliveryAddressActivity reads it) and post the choice as a
 * UserEditEvent tagged "updatecityaddress".
 */
public class LocalAreaWheelDialog extends SurveyFinalActivity implements OnWheelChangedListener {
	@ViewInject(id = R.id.id_province)
	WheelVerticalView mProvince;
	@ViewInject(id = R.id.id_city)
	WheelVerticalView mCity;
	@ViewInject(id = R.id.id_area)
	WheelVerticalView mArea;
	@ViewInject(id = R.id.cancel_txt, click = "clickCancel")
	TextView cancel_txt;
	@ViewInject(id = R.id.complete_txt, click = "saveArea")
	TextView complete_txt;

	// provinces; each holds its cities in "two", each city its districts in "sec"
	private JSONArray provinces = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_area_wheel_view);
		// Stretches the window to the full screen width so that the dialog-styled activity spans
		// the bottom edge.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = myapp.getScreenWidth();
		getWindow().setAttributes(p);
		try {
			InputStream is = getAssets().open("city_json.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			// If reading or parsing fails, provinces stays the empty array set at its declaration,
			// so every wheel shows nothing and Done closes without posting.
			provinces = new JSONArray(out.toString("gbk"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mProvince.setViewAdapter(new JsonWheelAdapter(this, provinces));
		// Only the province and city wheels get this listener, because turning the district wheel
		// needs nothing rebuilt.
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		// Gives the city and district wheels their first adapters, which follow the province
		// wheel's starting item.
		updateCities();
	}

	private JSONArray cities() {
		return children(provinces, mProvince.getCurrentItem(), "two");
	}

	private JSONArray areas() {
		return children(cities(), mCity.getCurrentItem(), "sec");
	}

	private static JSONArray children(JSONArray list, int index, String key) {
		JSONObject item = list.optJSONObject(index);
		// optJSONObject gives null for an index outside the array or for an entry that is not an
		// object. In either case, as with a missing key, the result is an empty array, so a
		// province without "two" leaves both lower wheels empty.
		JSONArray children = item == null ? null : item.optJSONArray(key);
		return children == null ? new JSONArray() : children;
	}

	private void updateCities() {
		mCity.setViewAdapter(new JsonWheelAdapter(this, cities()));
		// The city wheel goes back to 0 before updateAreas, because areas() reads this wheel's
		// position. A position left over from the previous province could point past the new list
		// or at the wrong city.
		mCity.setCurrentItem(0);
		updateAreas();
	}

	private void updateAreas() {
		mArea.setViewAdapter(new JsonWheelAdapter(this, areas()));
		mArea.setCurrentItem(0);
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view in the window consumes closes the dialog without posting a
		// choice.
		finish();
		return true;
	}

	public void saveArea(View v) {
		JSONArray areas = areas();
		// When the chosen city has no districts, nothing is posted, so such a city can't be
		// picked.
		if (areas.length() == 0) {
			finish();
			return;
		}
		Event.UserEditEvent event = new Event.UserEditEvent();
		event.setTag("updatecityaddress");
		// Because areas is not empty, the chosen province and city entries exist, so these lookups
		// find objects.
		event.setmCurrentProviceName(provinces.optJSONObject(mProvince.getCurrentItem()).optString("localname"));
		event.setmCurrentCityName(cities().optJSONObject(mCity.getCurrentItem()).optString("localname"));
		event.setmCurrentAreName(areas.optJSONObject(mArea.getCurrentItem()).optString("localname"));
		// The district's "regionid" is sent as the id. No id is sent for the province or the city,
		// only their names.
		event.setAreid(areas.optJSONObject(mArea.getCurrentItem()).optString("regionid"));
		EventBus.getDefault().post(event);
		finish();
	}

	public void clickCancel(View v) {
		finish();
	}

	/** Shows the "localname" of each region of a JSON array. */
	private static class JsonWheelAdapter extends AbstractWheelTextAdapter {
		private JSONArray items;

		JsonWheelAdapter(Context context, JSONArray items) {
			super(context);
			this.items = items;
		}

		@Override
		public CharSequence getItemText(int index) {
			// Returns null for a position outside the list rather than throwing.
			return index >= 0 && index < items.length() ? items.optJSONObject(index).optString("localname") : null;
		}

		@Override
		public int getItemsCount() {
			return items.length();
		}
	}
}
