/*
 * Binds each CartDetailed in list order; a supplier header appears where the supplier id differs
 * from the previous row's, so rows of one supplier must sit together. No button changes the list:
 * each posts a ShoppingCartEvent with an action tag and the row's position, and the subscriber
 * updates the data and redraws. Open delete buttons are kept in opened by position, added by a
 * long press and cleared by closeAllItems.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cart rows. A "sales" row shows its promotion title; a product row shows the supplier (with
 * its count, total and settle button) above the first of its products, then image, name, spec,
 * price and a number that - and + change. A long press opens the row's delete button. Every
 * action posts a ShoppingCartEvent with the row's index.
 */
public class ShoppingCartAdater extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CartDetailed> mUI;
	private MyApp myapp;
	/**
	 * Positions whose delete button shows; entries stay until closeAllItems.
	 */
	private Set<Integer> opened = new HashSet<Integer>();
	protected DisplayImageOptions options;

	public ShoppingCartAdater(Context context, List<CartDetailed> ui, MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		myapp = _myapp;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_item_bg_small)
				.showImageForEmptyUri(R.drawable.default_item_bg_small)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** Closes every row's delete button. */
	public void closeAllItems() {
		opened.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mUI == null ? 0 : mUI.size();
	}

	@Override
	public CartDetailed getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.cart_goods_item, parent, false);
		}
		final CartDetailed item = getItem(position);
		// A "sales" row hides the goods part and shows only its promotion title; any other type
		// shows the goods part.
		boolean sales = "sales".equals(item.getType());
		TextView sales_txt = (TextView) convertView.findViewById(R.id.sales_txt);
		sales_txt.setVisibility(sales ? View.VISIBLE : View.GONE);
		sales_txt.setText(item.getSalesTitle());
		convertView.findViewById(R.id.goods_layout).setVisibility(sales ? View.GONE : View.VISIBLE);

		String sid = item.getSupplier_id();
		// With supplier ids A, A, B rows 0 and 2 show the header and row 1 does not; sales rows
		// and rows without a supplier id never show it.
		boolean head = !sales && sid != null && !sid.equals("")
				&& (position == 0 || !sid.equals(getItem(position - 1).getSupplier_id()));
		convertView.findViewById(R.id.supplier_layout).setVisibility(head ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.supplier_txt)).setText(item.getSupplier_name() + "  " + item.getPnum()
				+ "件  ￥" + item.getPprice());
		convertView.findViewById(R.id.jiesuan_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settle event also carries the supplier id, which names the goods to settle.
				Event.ShoppingCartEvent event = event("jiesuanBySupplier", position);
				event.setSupplier_id(item.getSupplier_id());
				EventBus.getDefault().post(event);
			}
		});

		String img = item.getImgurl();
		ImageLoader.getInstance().displayImage(img == null || img.equals("") ? null : myapp.getImageAddress() + img,
				(ImageView) convertView.findViewById(R.id.img), options);
		((TextView) convertView.findViewById(R.id.title_txt)).setText(item.getPname());
		((TextView) convertView.findViewById(R.id.spec_txt)).setText(item.getSpec());
		((TextView) convertView.findViewById(R.id.price_txt)).setText("￥" + item.getPrice());
		((TextView) convertView.findViewById(R.id.num_txt)).setText(item.getNum());
		convertView.findViewById(R.id.minus_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNumber(position, -1);
			}
		});
		convertView.findViewById(R.id.plus_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNumber(position, 1);
			}
		});
		View del_btn = convertView.findViewById(R.id.del_btn);
		// Reset on every bind, since rows are recycled.
		del_btn.setVisibility(opened.contains(position) ? View.VISIBLE : View.GONE);
		del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String type = item.getType();
				// group rows post delGroup, integral rows delIntegral, all others delGoods.
				EventBus.getDefault().post(event("group".equals(type) ? "delGroup"
						: "integral".equals(type) ? "delIntegral" : "delGoods", position));
			}
		});
		convertView.findViewById(R.id.goods_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Event.ShoppingCartEvent event = event("openProductDetail", position);
				event.setProductid(item.getPid());
				// Integral-exchange products also send the goods type and the item's integral.
				if ("integral".equals(item.getType())) {
					event.setGoodstype("integralExchange");
					event.setIntegral(item.getIntegral());
				}
				EventBus.getDefault().post(event);
			}
		});
		convertView.findViewById(R.id.goods_layout).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				opened.add(position);
				notifyDataSetChanged();
				return true;
			}
		});
		return convertView;
	}

	/** Asks for the row's number plus step; never below 1 nor above the stock when it is known. */
	private void changeNumber(int position, int step) {
		CartDetailed item = getItem(position);
		// Number 3 with stock 3: plus gives 4, above the stock, so nothing is posted, and minus
		// posts 2; number 1 with minus gives 0 and nothing is posted.
		int num = Integer.parseInt(item.getNum()) + step;
		// -1 means unknown: a stock that does not parse leaves only the lower bound.
		int stock = -1;
		try {
			stock = Integer.parseInt(item.getStockNum());
		} catch (Exception ex) {
		}
		if (num < 1 || (stock >= 0 && num > stock))
			return;
		// The item itself is not changed here; the subscriber must apply the number and redraw.
		Event.ShoppingCartEvent event = event("updateProductNumber", position);
		event.setNumber(String.valueOf(num));
		EventBus.getDefault().post(event);
	}

	/**
	 * Every cart event starts with its action tag and the row index.
	 */
	private static Event.ShoppingCartEvent event(String tag, int index) {
		Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
		event.setTag(tag);
		event.setIndex(index);
		return event;
	}
}
