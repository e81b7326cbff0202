/*
 * Builds the rows of a product search filter list from ProductSearch items, where one special
 * label marks a price-range row and every other item is a selectable text option. getView reuses
 * rows via a Holder tag and switches between two sub-layouts: layout1 for a plain option with its
 * check mark, layout2 for the two price fields. Edits and focus in the price fields are reported
 * as ProductListSearchDetailedEvent posts on the default EventBus, tagged by kind and carrying the
 * row position and, for edits, the new text. Selection and prices are read from the items on each
 * bind.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.ProductSearch;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapter extends BaseAdapter {
	private List<ProductSearch> mItems = new ArrayList<ProductSearch>();
	private Application mAppContext;
	private int layout;
	private MyApp myapp;

	public ProductSearchAdapter(Application appContext,
			List<ProductSearch> items, MyApp myapp, int layout) {
		this.mAppContext = appContext;
		this.mItems = items;
		this.myapp = myapp;
		this.layout = layout;
	}

	public int getCount() {
		// A null list yields zero rows.
		return mItems == null ? 0 : mItems.size();
	}

	/**
	 * Returns null for every position; posted events carry the row position instead.
	 */
	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		ProductSearch item = mItems.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mAppContext, layout, null);
			holder.lable_txt = (TextView) convertView
					.findViewById(R.id.lable_txt);
			holder.check_img = (ImageView) convertView
					.findViewById(R.id.check_img);
			holder.check_img2 = (ImageView) convertView
					.findViewById(R.id.check_img2);
			holder.layout1 = (LinearLayout) convertView
					.findViewById(R.id.layout1);
			holder.layout2 = (LinearLayout) convertView
					.findViewById(R.id.layout2);
			holder.startPrice = (EditText) convertView
					.findViewById(R.id.startPrice);
			holder.endPrice = (EditText) convertView
					.findViewById(R.id.endPrice);
			convertView.setTag(holder);
		}

		else {
			holder = (Holder) convertView.getTag();
		}

		// The label "customziePrice" marks the price-range row and must match the data exactly; a
		// null label makes equals throw.
		if (item.getLable().equals("customziePrice")) {
			holder.layout1.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.VISIBLE);
			// The texts are set before this bind's watchers are attached below, so these two
			// setText calls post nothing through them.
			holder.startPrice.setText(item.getMinPrice());
			holder.endPrice.setText(item.getMaxPrice());
			// Each keystroke in the start field posts a "setStartPrice" event with the field's
			// whole current text, not just the change.
			holder.startPrice.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					Event.ProductListSearchDetailedEvent event = new Event.ProductListSearchDetailedEvent();
					event.setIndex(position);
					event.setTag("setStartPrice");
					event.setStr(s.toString());
					EventBus.getDefault().post(event);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					temp = s;
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// A final copy of the holder so the anonymous focus listeners can reach check_img2.
			final Holder holder1 = holder;
			holder.startPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Only gaining focus posts an event; losing focus does nothing. The check mark
					// is shown at once, before any item state changes.
					if (hasFocus) {
						Event.ProductListSearchDetailedEvent event = new Event.ProductListSearchDetailedEvent();
						event.setIndex(position);
						event.setTag("setEditTextFous");
						EventBus.getDefault().post(event);
						holder1.check_img2.setVisibility(View.VISIBLE);
					}
				}
			});
			// Mirrors the start field, tagging each edit "setEndPrice".
			holder.endPrice.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					Event.ProductListSearchDetailedEvent event = new Event.ProductListSearchDetailedEvent();
					event.setIndex(position);
					event.setTag("setEndPrice");
					event.setStr(s.toString());
					EventBus.getDefault().post(event);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					temp = s;
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// Same focus handling as the start field, with the same "setEditTextFous" tag.
			holder.endPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						Event.ProductListSearchDetailedEvent event = new Event.ProductListSearchDetailedEvent();
						event.setIndex(position);
						event.setTag("setEditTextFous");
						EventBus.getDefault().post(event);
						holder1.check_img2.setVisibility(View.VISIBLE);
					}
				}
			});
			// The check mark follows the item's select flag on every bind, overriding any
			// visibility set earlier by a focus change.
			if (item.isSelect()) {
				holder.check_img2.setVisibility(View.VISIBLE);
			} else {
				holder.check_img2.setVisibility(View.GONE);
			}
		} else {
			// A hidden item collapses layout1, so the row shows no option.
			if (item.isHid()) {
				holder.layout1.setVisibility(View.GONE);
			} else {
				holder.layout1.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.GONE);
				holder.lable_txt.setText(item.getLable());
				// Selected options get the accent color and the check mark, others the grey text
				// and no mark, so a reused row never keeps the previous row's state.
				if (item.isSelect()) {
					holder.lable_txt.setTextColor(Color.parseColor("#ec3e7b"));
					holder.check_img.setVisibility(View.VISIBLE);
				} else {
					holder.lable_txt.setTextColor(Color.parseColor("#444444"));
					holder.check_img.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	class Holder {

		TextView lable_txt;
		ImageView check_img;
		ImageView check_img2;
		EditText startPrice;
		EditText endPrice;
		LinearLayout layout1, layout2;

	}

}
