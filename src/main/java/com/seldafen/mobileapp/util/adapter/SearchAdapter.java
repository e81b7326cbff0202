/*
 * Lists search suggestions, each row showing an HTML-formatted label and a product count. getView
 * inflates the supplied layout only when no recycled row is given and keeps both text views in a
 * holder tag. It then renders the item's tag string through Html.fromHtml, so any markup in it is
 * shown styled rather than as literal tags, and puts the total into a fixed sentence.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.Search;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Application mAppContext;
	private List<Search> mItems = new ArrayList<Search>();
	private int layout;
	private MyApp myapp;

	protected ImageLoader imageLoader;

	protected DisplayImageOptions options;

	public SearchAdapter(Application app, List<Search> items, MyApp _myapp, int _layout) {
		super();
		mAppContext = app;
		mItems = items;
		myapp = _myapp;
		layout = _layout;
		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		// A null list counts as empty.
		return mItems == null ? 0 : mItems.size();
	}

	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers that need a
		// row's data get it from their own list by position.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void clearMemoryCache() {
		// This clears the memory cache of the shared ImageLoader singleton, which affects images
		// loaded by every user of that instance.
		imageLoader.clearMemoryCache();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Search m = mItems.get(position);
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mAppContext, layout, null);

			holder.lable_txt = (TextView) convertView
					.findViewById(R.id.lable_txt);
			holder.lable_size = (TextView) convertView
					.findViewById(R.id.lable_size);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		@SuppressWarnings("deprecation")
		Spanned spt = Html.fromHtml(m.getTag());
		holder.lable_txt.setText(spt);
		// The total is placed between fixed text, so a total of 12 gives "有12个商品".
		holder.lable_size.setText("有" + m.getTotal() + "个商品");

		return convertView;
	}

	class Holder {
		TextView lable_txt;
		TextView lable_size;
	}
}
