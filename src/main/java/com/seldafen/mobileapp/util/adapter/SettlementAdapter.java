/*
 * Binds an ordered list of CartDetailed items into checkout rows, reusing each inflated row
 * through a Holder stored as the view's tag. Each row's decoration depends on its neighbours: a
 * combination header opens each run of "group" items sharing a group id, a section label opens
 * each run of same-type non-group items, and separator lines close runs. Items of one group or one
 * type must therefore be adjacent for each header to appear once. Product images load through the
 * ImageLoader singleton with disk caching only, and every image view used is remembered so
 * clearImgMemory can later recycle their bitmaps.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SettlementAdapter extends BaseAdapter
{
	/**
	 * Held by reference, not copied, so changes the caller makes to the list show after the
	 * adapter is refreshed; getCount treats a null list as empty.
	 */
	private List<CartDetailed> mItems = new ArrayList<CartDetailed>();

	private Application mAppContext;
	private int newPos = 19;
	/**
	 * Every distinct goods image view bound so far; clearImgMemory walks this list, and nothing
	 * here ever removes entries.
	 */
	private List<ImageView> imgviewlist = new ArrayList<ImageView>();
	/**
	 * Layout resource inflated for each new row; it must contain every id looked up in getView,
	 * since the header, line and text views are dereferenced without null checks.
	 */
	private int layout;
	private MyApp myapp;
	protected ImageLoader imageLoader;
	/**
	 * Disk caching on, memory caching off, decoded at the exact target size in RGB_565, which
	 * takes two bytes per pixel.
	 */
	protected DisplayImageOptions options;

	public SettlementAdapter(Application app, List<CartDetailed> list, MyApp myapp, int layout)
	{
		mAppContext = app;
		mItems = list;
		this.myapp = myapp;
		this.layout = layout;

		imageLoader = ImageLoader.getInstance();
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

	@Override
	public int getCount()
	{
		return (null != mItems) ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Clears the memory cache of the shared ImageLoader singleton, which affects every other user
	 * of that instance, not only this adapter's rows.
	 */
	public void clearMemoryCache()
	{

		imageLoader.clearMemoryCache();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;

		final CartDetailed item = mItems.get(position);

		// A new row is inflated and its Holder filled once; recycled rows reuse the Holder, so
		// every branch below must set each visibility explicitly or a recycled row keeps the
		// previous item's state.
		if (null == convertView)
		{
			holder = new Holder();
			convertView = View.inflate(mAppContext, layout, null);
			holder.combination_rlayout = (RelativeLayout) convertView.findViewById(R.id.combination_rlayout);
			holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			holder.combination_txt = (TextView) convertView.findViewById(R.id.combination_txt);
			holder.combination_price_txt = (TextView) convertView.findViewById(R.id.combination_price_txt);
			holder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
			holder.integral_txt = (TextView) convertView.findViewById(R.id.integral_txt);
			holder.number_txt = (TextView) convertView.findViewById(R.id.number_txt);
			holder.product_name_txt = (TextView) convertView.findViewById(R.id.product_name_txt);
			holder.sales_layout_arrow = (LinearLayout) convertView.findViewById(R.id.sales_layout_arrow);
			holder.sales_layout_up_arrow = (LinearLayout) convertView.findViewById(R.id.sales_layout_up_arrow);
			holder.coupons_val_txt = (TextView) convertView.findViewById(R.id.coupons_val_txt);
			holder.straight_down_val_txt = (TextView) convertView.findViewById(R.id.straight_down_val_txt);
			holder.gift_val_txt = (TextView) convertView.findViewById(R.id.gift_val_txt);
			holder.arrow_img = (LinearLayout) convertView.findViewById(R.id.arrow_img);
			holder.up_arrow_img = (LinearLayout) convertView.findViewById(R.id.up_arrow_img);
			holder.coupons_layout = (LinearLayout) convertView.findViewById(R.id.coupons_layout);
			holder.straight_down_layout = (LinearLayout) convertView.findViewById(R.id.straight_down_layout);
			holder.gift_layout = (LinearLayout) convertView.findViewById(R.id.gift_layout);

			holder.coupons_txt = (TextView) convertView.findViewById(R.id.coupons_txt);
			holder.straight_down_txt = (TextView) convertView.findViewById(R.id.straight_down_txt);
			holder.gift_txt = (TextView) convertView.findViewById(R.id.gift_txt);
			holder.line = convertView.findViewById(R.id.line);
			holder.line2 = convertView.findViewById(R.id.line2);
			holder.text_labl = (TextView) convertView.findViewById(R.id.text_lable);

			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		// The image URL is the app-wide image base address joined directly with the item's
		// relative path, with no separator added.
		String goodsurl = myapp.getImageAddress() + item.getImgurl();

		ImageLoader.getInstance().displayImage(goodsurl, holder.goods_img, options);

		// Recycled rows hand back the same ImageView, so the contains check keeps each view listed
		// once.
		if (!imgviewlist.contains(holder.goods_img))
			imgviewlist.add(holder.goods_img);

		DecimalFormat df = new DecimalFormat("0.00");

		// The type string must be non-null here. Worked example for the order goods A, goods B,
		// group g1 X, group g1 Y, gift Z: A gets the goods label and line2; B gets no label and
		// line, since a group follows; X shows the combination header because its predecessor is
		// not a group and hides both lines because Y shares g1; Y hides the header and shows line
		// before the gift; Z gets the gift label and no lines as the last row.
		if (item.getType().equals("group"))
		{// 组合商品
			holder.text_labl.setVisibility(View.GONE);
			if (0 == position)
			{
				holder.combination_rlayout.setVisibility(View.VISIBLE);
				holder.combination_txt.setText(item.getTitle());
				// The group total is a string parsed as a float and shown with two decimals, so
				// "12.5" becomes "12.50"; a non-numeric value throws NumberFormatException.
				holder.combination_price_txt.setText("￥" + df.format(Float.valueOf(item.getGroupTolePrice())));
			}
			else
			{
				// The header is shown only when this item starts a group: the previous row is not
				// a group, or it belongs to a different group id.
				if (!mItems.get(position - 1).getType().equals("group"))
				{
					holder.combination_rlayout.setVisibility(View.VISIBLE);
					holder.combination_txt.setText(item.getTitle());
					holder.combination_price_txt.setText("￥" + df.format(Float.valueOf(item.getGroupTolePrice())));
				}
				else
				{
					if (mItems.get(position - 1).getGroupid().equals(item.getGroupid()))
					{
						holder.combination_rlayout.setVisibility(View.GONE);
					}
					else
					{
						holder.combination_rlayout.setVisibility(View.VISIBLE);
						holder.combination_txt.setText(item.getTitle());
						holder.combination_price_txt.setText("￥" + df.format(Float.valueOf(item.getGroupTolePrice())));
					}
				}
			}
			// Group rows never show line2; line marks the end of a group only when another row
			// follows it.
			if (position == mItems.size() - 1)
			{
				holder.line2.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}
			else if (!mItems.get(position + 1).getType().equals("group"))
			{
				holder.line2.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
			}
			else
			{
				if (mItems.get(position + 1).getGroupid().equals(item.getGroupid()))
				{
					holder.line2.setVisibility(View.GONE);
					holder.line.setVisibility(View.GONE);
				}
				else
				{
					holder.line2.setVisibility(View.GONE);
					holder.line.setVisibility(View.VISIBLE);
				}
			}
			/**
			 * 组合商品不显示单价和积分
			 */

			holder.price_txt.setVisibility(View.GONE);
			holder.integral_txt.setVisibility(View.GONE);

			holder.number_txt.setText("x" + item.getNum());
			// The spec is appended in parentheses only when non-null and non-empty, so name "Tea"
			// with spec "500g" shows "Tea(500g)".
			if (item.getSpec() == null || item.getSpec().equals(""))
			{
				holder.product_name_txt.setText(item.getPname());
			}
			else
			{
				holder.product_name_txt.setText(item.getPname() + "(" + item.getSpec() + ")");
			}

		}
		else
		{
			// Non-group rows always hide the combination block, since a recycled view may come
			// from a group row.
			holder.combination_rlayout.setVisibility(View.GONE);
			if (item.getType().equals("integral"))
			{
				if (0 == position)
				{
					holder.text_labl.setVisibility(View.VISIBLE);
					holder.text_labl.setText("积分兑换");
				}
				else
				{
					// The section label shows only when the type changes from the previous row, so
					// a run of integral items is labelled once.
					if (!item.getType().equals(mItems.get(position - 1).getType()))
					{
						holder.text_labl.setVisibility(View.VISIBLE);
						holder.text_labl.setText("积分兑换");
					}
					else
					{
						holder.text_labl.setVisibility(View.GONE);
					}
				}

				holder.integral_txt.setVisibility(View.VISIBLE);
				holder.price_txt.setVisibility(View.GONE);
				holder.integral_txt.setText(item.getIntegral());
				holder.number_txt.setText("x" + item.getNum());
				if (item.getSpec() == null || item.getSpec().equals(""))
				{
					holder.product_name_txt.setText(item.getPname());
				}
				else
				{
					holder.product_name_txt.setText(item.getPname() + "(" + item.getSpec() + ")");
				}
			}
			else if (item.getType().equals("gift"))
			{
				// 礼品处理
				if (0 == position)
				{
					holder.text_labl.setVisibility(View.VISIBLE);
					holder.text_labl.setText("赠品");
				}
				else
				{
					if (!item.getType().equals(mItems.get(position - 1).getType()))
					{
						holder.text_labl.setVisibility(View.VISIBLE);
						holder.text_labl.setText("赠品");
					}
					else
					{
						holder.text_labl.setVisibility(View.GONE);
					}
				}

				holder.integral_txt.setVisibility(View.GONE);
				holder.price_txt.setVisibility(View.VISIBLE);
				// Gift rows show a fixed zero price whatever the item holds.
				holder.price_txt.setText("￥" + "0") ;

				holder.number_txt.setText("x" + item.getNum());
				if (item.getSpec() == null || item.getSpec().equals(""))
				{
					holder.product_name_txt.setText(item.getPname());
				}
				else
				{
					holder.product_name_txt.setText(item.getPname() + "(" + item.getSpec() + ")");
				}

			}
			else
			{// 普通商品,特卖商品处理

				if (0 == position)
				{
					holder.text_labl.setVisibility(View.VISIBLE);
					// The first row of a run gets one label when the type is exactly "goods" and
					// the other label for any other type reaching this branch.
					if (item.getType().equals("goods"))
					{
						holder.text_labl.setText("商品清单");
					}
					else
					{
						holder.text_labl.setText("特卖商品");
					}
				}
				else
				{
					if (!item.getType().equals(mItems.get(position - 1).getType()))
					{
						holder.text_labl.setVisibility(View.VISIBLE);
						if (item.getType().equals("goods"))
						{
							holder.text_labl.setText("商品清单");
						}
						else
						{
							holder.text_labl.setText("特卖商品");
						}
					}
					else
					{
						holder.text_labl.setVisibility(View.GONE);
					}
				}

				holder.integral_txt.setVisibility(View.GONE);
				holder.price_txt.setVisibility(View.VISIBLE);
				holder.price_txt.setText("￥" + item.getGoosPrice());

				holder.number_txt.setText("x" + item.getNum());
				if (item.getSpec() == null || item.getSpec().equals(""))
				{
					holder.product_name_txt.setText(item.getPname());
				}
				else
				{
					holder.product_name_txt.setText(item.getPname() + "(" + item.getSpec() + ")");
				}
			}
			/**
			 * 单个商品
			 */
			if (position == mItems.size() - 1)
			{
				// For single items, the last row shows no separator, a type change after this row
				// shows line, and a following row of the same type shows line2.
				holder.line2.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}
			else if (!mItems.get(position + 1).getType().equals(item.getType()))
			{
				holder.line2.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.line2.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
			}
		}

		// Reapplies the last-row rule after both branches, so the final row never shows a
		// separator whichever branch ran.
		if (position == mItems.size() - 1)
		{
			holder.line2.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class Holder
	{
		RelativeLayout combination_rlayout;
		ImageView goods_img;
		TextView combination_txt;
		TextView combination_price_txt;
		TextView price_txt;
		TextView integral_txt;
		TextView number_txt;
		TextView product_name_txt;

		LinearLayout sales_layout_arrow;
		LinearLayout sales_layout_up_arrow;
		TextView coupons_val_txt;
		TextView straight_down_val_txt;
		TextView gift_val_txt;

		LinearLayout arrow_img;
		LinearLayout up_arrow_img;
		LinearLayout coupons_layout;
		LinearLayout straight_down_layout;
		LinearLayout gift_layout;

		TextView coupons_txt;
		TextView straight_down_txt;
		TextView gift_txt;
		View line;
		View line2;

		TextView text_labl;
	}

	/**
	 * 清理图片内存
	 */
	public void clearImgMemory()
	{
		// Recycles the bitmap behind every remembered image view, then empties the view so it does
		// not draw a recycled bitmap; images return only when getView loads them again.
		if (imgviewlist != null)
		{
			for (ImageView imgview : imgviewlist)
			{
				Drawable bd = imgview.getDrawable();
				if (bd != null && bd instanceof BitmapDrawable)
				{
					Bitmap bmp = ((BitmapDrawable) bd).getBitmap();
					if (bmp != null)
						bmp.recycle();
				}
				imgview.setImageBitmap(null);
				// Detaching the callback drops the drawable's reference back to the view.
				if (bd != null)
					bd.setCallback(null);
			}
		}
	}
}
