/*
 * Binds CouponsItemNew entries into coupon rows showing description, code and validity period,
 * using a ViewHolder kept in the view tag. On each bind the price, discount, image and
 * usage-message views are hidden and the two extra labels cleared, so recycled rows start from the
 * same state.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CouponsItemNew;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class YHTCouponsAdapter extends BaseAdapter
{
	private Context mContext;
	private List<CouponsItemNew> mList;
	private int resource;
	private MyApp myapp;
	protected DisplayImageOptions options;

	/**
	 * The list is kept by reference and must be non-null, since getCount and getItem use it
	 * without checks.
	 */
	public YHTCouponsAdapter(Context context, List<CouponsItemNew> couponsItems, MyApp myApp, int resource)
	{
		this.mContext = context;
		this.mList = couponsItems;
		this.myapp = myApp;
		this.resource = resource;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
				.build();
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged for the new data
	 * to show.
	 */
	public void setData(List<CouponsItemNew> couponsItems)
	{
		this.mList = couponsItems;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public CouponsItemNew getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Inflating against the parent without attaching gives the row the parent's layout
			// params while leaving the attach to the list view itself.
			convertView = LayoutInflater.from(mContext).inflate(resource, parent, false);
			holder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
			holder.desc_txt = (TextView) convertView.findViewById(R.id.desc_txt);
			holder.pice_rl = (LinearLayout) convertView.findViewById(R.id.pice_rl);
			holder.zhe_rl = (RelativeLayout) convertView.findViewById(R.id.zhe_rl);
			holder.zhe_txt = (TextView) convertView.findViewById(R.id.zhe_txt);
			holder.no_txt = (TextView) convertView.findViewById(R.id.no_txt);
			holder.lable_txt = (TextView) convertView.findViewById(R.id.lable_txt);
			holder.lable2_txt = (TextView) convertView.findViewById(R.id.lable2_txt);
			holder.lable3_txt = (TextView) convertView.findViewById(R.id.lable3_txt);
			holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			holder.use_msg_layout = (LinearLayout) convertView.findViewById(R.id.use_msg_layout);
			holder.use_msg_txt = (TextView) convertView.findViewById(R.id.use_msg_txt);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		CouponsItemNew item = getItem(position);

		holder.pice_rl.setVisibility(View.GONE);
		holder.zhe_rl.setVisibility(View.GONE);
		holder.goods_img.setVisibility(View.GONE);
		// Only the usage text is hidden; its container keeps whatever visibility the layout gives
		// it.
		holder.use_msg_txt.setVisibility(View.GONE);

		holder.desc_txt.setText(item.getCpns_desc());
		holder.no_txt.setText(item.getMemc_code());
		// The period is the start and end values joined by "~" after the label prefix, so "A" and
		// "B" give the prefix followed by "A~B".
		holder.lable_txt.setText("有效期:" + item.getFrom_time() + "~" + item.getTo_time());
		// Cleared on every bind so a recycled row does not keep text from an earlier item.
		holder.lable2_txt.setText("");
		holder.lable3_txt.setText("");

		return convertView;
	}

	public class ViewHolder
	{
		TextView price_txt;
		TextView desc_txt;
		LinearLayout pice_rl;
		RelativeLayout zhe_rl;
		TextView zhe_txt;
		TextView no_txt;
		TextView lable_txt;
		TextView lable2_txt;
		TextView lable3_txt;
		ImageView goods_img;
		LinearLayout use_msg_layout;
		TextView use_msg_txt;
	}


}
