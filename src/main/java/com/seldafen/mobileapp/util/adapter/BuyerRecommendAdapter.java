/*
 * Binds each BuyerRecommend to a recycled grid cell: the picture is a drawable resource id rather
 * than a URL, and the title is drawn in the colour string the item carries.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.BuyerRecommend;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

/** 买手推荐 grid: each cell its picture (a drawable) and its title in its colour. */
public class BuyerRecommendAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<BuyerRecommend> mUI;
	private MyApp myapp;

	public BuyerRecommendAdapter(List<BuyerRecommend> ui, Context context, MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		myapp = _myapp;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return mUI == null ? 0 : mUI.size();
	}

	@Override
	public BuyerRecommend getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.buyer_recommend_item, parent, false);
		}
		BuyerRecommend item = getItem(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		img.setImageResource(item.getImgid());
		TextView title_txt = (TextView) convertView.findViewById(R.id.title_txt);
		title_txt.setText(item.getTitle());
		// parseColor takes forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException
		// on anything else, so each item's colour must be in such a form.
		title_txt.setTextColor(Color.parseColor(item.getColor()));
		return convertView;
	}
}
