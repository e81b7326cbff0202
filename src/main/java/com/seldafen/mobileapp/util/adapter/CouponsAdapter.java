/*
 * Shows coupons in rows of the coupons_item layout with price, description, start time and end
 * time. A used coupon shows log_img over a gray background; an unused one hides log_img and uses a
 * red background. setData only replaces the list, so callers must call notifyDataSetChanged to see
 * the change.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class CouponsAdapter extends BaseAdapter
{
	private List<CouponsItem> mList;
	private Context mContext;

	private MyApp myapp;

	public CouponsAdapter(Context _context, List<CouponsItem> _list, MyApp _myapp)
	{
		mContext = _context;
		mList = _list;
		myapp = _myapp;
	}

	public void setData(List<CouponsItem> _list)
	{
		mList = _list;
	}

	@Override
	public int getCount()
	{
		// There is no null check, so the list must be set before the adapter is shown.
		return mList.size();
	}

	@Override
	public CouponsItem getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupons_item, parent, false);
			holder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
			holder.desc_txt = (TextView) convertView.findViewById(R.id.desc_txt);
			holder.star_time_txt = (TextView) convertView.findViewById(R.id.star_time_txt);
			holder.end_time_txt = (TextView) convertView.findViewById(R.id.end_time_txt);
			holder.log_img = (ImageView) convertView.findViewById(R.id.log_img);
			holder.coupon_gray_layout = (LinearLayout) convertView.findViewById(R.id.coupon_gray_layout);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final CouponsItem item = getItem(position);
		// Fields are set as strings as they come from the item, with no formatting.
		holder.price_txt.setText(item.getPrice());
		holder.desc_txt.setText(item.getDesc());
		holder.star_time_txt.setText(item.getStartTime());
		holder.end_time_txt.setText(item.getEndTime());

		// Only the exact string "true" counts as used; "false", any other value or an empty string
		// gives the red style, and a null value throws.
		if (item.getIsUsed().equals("true"))
		{
			// Both branches set both the visibility and the background, because a recycled row
			// keeps the previous coupon's state.
			holder.log_img.setVisibility(View.VISIBLE);
			holder.coupon_gray_layout.setBackgroundResource(R.drawable.coupon_cash_use_gray);
		} else
		{
			holder.log_img.setVisibility(View.GONE);
			holder.coupon_gray_layout.setBackgroundResource(R.drawable.coupon_cash_red);
		}

		return convertView;
	}

	public class ViewHolder
	{
		TextView price_txt;
		TextView desc_txt;
		TextView star_time_txt;
		TextView end_time_txt;
		ImageView log_img;
		LinearLayout coupon_gray_layout;
	}
}
