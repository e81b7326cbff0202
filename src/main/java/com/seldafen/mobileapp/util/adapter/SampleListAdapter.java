/*
 * Renders a shopping cart as product rows grouped by store, and treats the last list entry as a
 * blank footer. For each real row, getView compares neighbouring rows' store names to decide
 * whether to show a store header and a bottom divider. It also loads the thumbnail, computes old
 * and current line totals, and wires buttons that post ShoppingCartEvent objects on the default
 * EventBus instead of changing mDlist. Two maps carry state across getView calls. viewmap
 * remembers which view shows each store's header, and storechackmap records whether a store is
 * fully selected, so the header checkbox can be set when that store's last row is bound. Selection
 * values are the strings "0" for selected and "1" for unselected.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CartInfo;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SampleListAdapter extends BaseAdapter {
	/**
	 * Grouping compares each row only with its direct neighbours, so two rows of one store that
	 * are separated by another store get two headers.
	 */
	private List<CartInfo> mDlist = new ArrayList<CartInfo>();
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	private final int TYPE_1 = 0;
	private int mResource;
	private Context mContext;
	private SimpleAdapter.ViewBinder mViewBinder;
	/**
	 * Maps a store id to the row view currently showing that store's header, so a product row
	 * further down can update the header checkbox.
	 */
	private Map<String, View> viewmap = new HashMap<String, View>();
	/**
	 * Maps a store id to "0" or "1". It is set to "0" when the store's header is bound, and to "1"
	 * when a product of that store is bound unselected or the store checkbox is unticked.
	 */
	private Map<String, String> storechackmap = new HashMap<String, String>();
	protected ImageLoader imageLoader;
	private MyApp myapp;
	protected DisplayImageOptions options;

	public SampleListAdapter(Context context, List<CartInfo> data,
			int resource, MyApp _myapp) {
		mContext = context;
		mDlist = data;
		mResource = resource;
		myapp = _myapp;
		imageLoader = ImageLoader.getInstance();
		// Unlike the other adapters, this one also caches thumbnails in memory, clears the view
		// before each load and applies EXIF orientation.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.favorites_picture_icon_2)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();

	}

	@Override
	public int getCount() {
		return mDlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mDlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// The layout is inflated only for a new view, and all child views are found once and
			// kept in a ViewHolder1 tag.
			convertView = inflater.inflate(mResource, null);
			ViewHolder1 viewHolder1 = new ViewHolder1();
			viewHolder1.title_layout = (LinearLayout) convertView
					.findViewById(R.id.title_layout);
			viewHolder1.store_name = (TextView) convertView
					.findViewById(R.id.store_name);
			viewHolder1.store_check = (ImageView) convertView
					.findViewById(R.id.store_check);
			viewHolder1.lin_view = convertView.findViewById(R.id.lin_view);
			viewHolder1.prodout_img = (ImageView) convertView
					.findViewById(R.id.prodout_img);
			viewHolder1.product_check = (ImageView) convertView
					.findViewById(R.id.product_check);
			viewHolder1.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			viewHolder1.color_size_txt = (TextView) convertView
					.findViewById(R.id.color_size_txt);
			viewHolder1.number_txt = (TextView) convertView
					.findViewById(R.id.number_txt);
			viewHolder1.del_btn = (ImageButton) convertView
					.findViewById(R.id.del_btn);
			viewHolder1.and_btn = (ImageButton) convertView
					.findViewById(R.id.and_btn);
			viewHolder1.old_price_txt = (TextView) convertView
					.findViewById(R.id.old_price_txt);
			viewHolder1.price_txt = (TextView) convertView
					.findViewById(R.id.price_txt);
			viewHolder1.del_img = (ImageView) convertView
					.findViewById(R.id.del_img);
			viewHolder1.bottom_line = convertView.findViewById(R.id.bottom_line);
			viewHolder1.contactitem_layout = (LinearLayout) convertView
					.findViewById(R.id.contactitem_layout);
			convertView.setTag(viewHolder1);
		}
		// A recycled view may still be registered as another store's header; removing it from the
		// map's values stops that store from later changing this view's checkbox.
		viewmap.values().remove(convertView);
		final CartInfo dataSet = mDlist.get(position);

		// Only indices below size minus one are products, and the last entry goes to the footer
		// branch, so a list of 4 entries shows 3 products.
		if (position < (mDlist.size() - 1)) {
			final String storename = dataSet.getStorename();
			final String storeid = dataSet.getStoreid();
			String productimg = myapp.getImageAddress() + dataSet.getImg();
			final String productname = dataSet.getPname();
			final String productid = dataSet.getPid();
			final String colorsizestr = dataSet.getSpec(); // 商品颜色、尺寸
			String number = dataSet.getNum(); // 购买数量
			String priceold = dataSet.getPriceold(); // 原价
			String price = dataSet.getPrice(); // 现价
			String isselect = dataSet.getIsselect(); // 是否被选中购买 0为选中 1为未选中
			// 此参数用来一个店铺只有一个商品时记录店铺是否选中 0为选中1为未选中
			String storechack = dataSet.getStorechack();

			final ViewHolder1 viewHolder1 = (ViewHolder1) convertView.getTag();
			// The first row always opens a store group, so its header is shown and its top
			// separator is hidden.
			if (position == 0) {
				viewHolder1.contactitem_layout.setVisibility(View.VISIBLE);
				viewHolder1.title_layout.setVisibility(View.VISIBLE);
				viewHolder1.store_name.setText(storename);
				viewHolder1.lin_view.setVisibility(View.GONE);
				viewmap.put(storeid, convertView);
				storechackmap.put(storeid, "0");
				// The bottom divider closes a group and is shown when the next index is the footer
				// or belongs to another store. With 3 entries, row 0 tests 1 >= 2, which is false,
				// and compares its store with row 1; with 2 entries, 1 >= 1 shows the divider at
				// once.
				if ((position + 1) >= (mDlist.size() - 1)) {
					viewHolder1.bottom_line.setVisibility(View.VISIBLE);
				} else {
					String lastCatalog2 = mDlist.get(position + 1)
							.getStorename();
					if (storename.equals(lastCatalog2)) {
						viewHolder1.bottom_line.setVisibility(View.GONE);
					} else {
						viewHolder1.bottom_line.setVisibility(View.VISIBLE);
					}
				}
			} else {
				viewHolder1.contactitem_layout.setVisibility(View.VISIBLE);
				// If the previous row's store name is empty, this whole header and divider block
				// is skipped, and those views keep the visibility the recycled view already had.
				if (!mDlist.get(position - 1).getStorename().equals("")) {
					String lastCatalog = mDlist.get(position - 1)
							.getStorename();

					// A row of the same store as the one above continues the group, so it gets a
					// thin separator and no header.
					if (storename.equals(lastCatalog)) {
						viewHolder1.title_layout.setVisibility(View.GONE);
						viewHolder1.lin_view.setVisibility(View.VISIBLE);
					} else {
						viewHolder1.title_layout.setVisibility(View.VISIBLE);
						viewHolder1.store_name.setText(storename);
						viewHolder1.lin_view.setVisibility(View.GONE);
						viewmap.put(storeid, convertView);
						storechackmap.put(storeid, "0");
					}
					if ((position + 1) >= (mDlist.size() - 1)) {
						viewHolder1.bottom_line.setVisibility(View.VISIBLE);
					} else {
						String lastCatalog2 = mDlist.get(position + 1)
								.getStorename();
						if (storename.equals(lastCatalog2)) {
							viewHolder1.bottom_line.setVisibility(View.GONE);
						} else {
							viewHolder1.bottom_line.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			// The thumbnail URL is the image host, then the product path, then a fixed 80x80
			// request.
			productimg += "?imageMogr2/thumbnail/80x80";

			// The image view's tag holds the URL last requested for it. When a recycled view held
			// a different URL, its bitmap is cleared first so the old picture does not show while
			// the new one loads.
			if (viewHolder1.prodout_img.getTag() != null) {
				if (viewHolder1.prodout_img.getTag().equals(productimg)) {
					viewHolder1.prodout_img.setTag(productimg);
					ImageLoader.getInstance().displayImage(productimg,
							viewHolder1.prodout_img, options);
				} else {
					viewHolder1.prodout_img.setImageBitmap(null);
					viewHolder1.prodout_img.setTag(productimg);
					ImageLoader.getInstance().displayImage(productimg,
							viewHolder1.prodout_img, options);
				}
			} else {
				viewHolder1.prodout_img.setTag(productimg);
				ImageLoader.getInstance().displayImage(productimg,
						viewHolder1.prodout_img, options);
			}

			// The ".00" pattern always prints two decimals and no forced integer digit: 2 × 12.5
			// prints "25.00", while a total of 0.5 prints ".50".
			DecimalFormat df = new DecimalFormat(".00");
			viewHolder1.product_name.setText(productname);
			viewHolder1.color_size_txt.setText(colorsizestr);
			viewHolder1.number_txt.setText(number);
			// Both totals are quantity times unit price. Here number and priceold must be numeric
			// strings, because Float.valueOf runs on them with no null check before it.
			viewHolder1.old_price_txt
					.setText("￥"
							+ df.format(Float.valueOf(number)
									* Float.valueOf(priceold)));
			// OR-ing into the existing flags adds strikethrough without dropping the paint flags
			// already set.
			viewHolder1.old_price_txt.getPaint().setFlags(
					viewHolder1.old_price_txt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			if (number != null && price != null) {
				viewHolder1.price_txt.setText("￥"
						+ df.format(Float.valueOf(number)
								* Float.valueOf(price)));
			}
			// isselect must be non-null. Any value other than "0" is shown as unselected and marks
			// the whole store as not fully selected.
			if (isselect.equals("0")) {
				viewHolder1.product_check
						.setImageResource(R.drawable.cart_checkbox_true);
				viewHolder1.product_check.setTag("0");

			} else {
				viewHolder1.product_check
						.setImageResource(R.drawable.cart_checkbox_false);
				viewHolder1.product_check.setTag("1");
				storechackmap.put(storeid, "1");
			}

			// A storechack value in the row data takes precedence; the running per-store value is
			// used only when the data value is null.
			if (storechack == null) {
				storechack = storechackmap.get(storeid);
			}

			if (viewmap.get(storeid) == null) {
				// No header view is currently bound for this store, so there is no checkbox to set.
			} else if ((position + 1) >= (mDlist.size() - 1)) {
				// This is the last product before the footer, so the header view stored in viewmap
				// gets the store checkbox image and tag. storechack cannot be null here, because a
				// viewmap entry is only added together with a storechackmap entry for the same
				// store.
				if (storechack.equals("0")) {
					View newview = viewmap.get(storeid);
					ViewHolder1 viewholder = (ViewHolder1) newview.getTag();
					viewholder.store_check
							.setImageResource(R.drawable.cart_checkbox_true);
					viewholder.store_check.setTag("0");
				} else {
					View newview = viewmap.get(storeid);
					ViewHolder1 viewholder = (ViewHolder1) newview.getTag();
					viewholder.store_check
							.setImageResource(R.drawable.cart_checkbox_false);
					viewholder.store_check.setTag("1");
				}
			} else {
				// Otherwise the store checkbox is updated only on the last row of a group. When
				// rows are bound from top to bottom, every product of that group has had its
				// chance to set the map to "1" by then.
				String lastCatalog2 = mDlist.get(position + 1).getStorename();
				if (!storename.equals(lastCatalog2)) {
					if (storechack.equals("0")) {
						View newview = viewmap.get(storeid);
						ViewHolder1 viewholder = (ViewHolder1) newview.getTag();
						viewholder.store_check
								.setImageResource(R.drawable.cart_checkbox_true);
						viewholder.store_check.setTag("0");
					} else {
						View newview = viewmap.get(storeid);
						ViewHolder1 viewholder = (ViewHolder1) newview.getTag();
						viewholder.store_check
								.setImageResource(R.drawable.cart_checkbox_false);
						viewholder.store_check.setTag("1");
					}
				}
			}

			// number must be an integer string here. A count of 1 shows the disabled decrement
			// icon, and anything above 1 shows the active one.
			if (Integer.valueOf(number) > 1) {
				viewHolder1.del_btn
						.setImageResource(R.drawable.num_picker_decrement);
			} else {
				viewHolder1.del_btn
						.setImageResource(R.drawable.num_picker_decrement_dis);
			}
			// Listeners are attached again on every bind, so each captures the position and holder
			// of the row now shown.
			viewHolder1.del_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Event.ShoppingCartEvent shoppingCartEvent = new Event.ShoppingCartEvent();
					shoppingCartEvent.setTag("openDeleteView");
					// Only the row index is posted; this adapter itself removes nothing.
					shoppingCartEvent.setIndex(position);
					EventBus.getDefault().post(shoppingCartEvent);
				}
			});

			viewHolder1.del_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count is read from the label, not from mDlist, so repeated taps build on
					// the shown value. For example "3" becomes "2" and is posted, while "1" stays
					// and nothing is posted; the decrement icon changes only on the next bind.
					String number = viewHolder1.number_txt.getText().toString();
					if (Integer.valueOf(number) > 1) {
						number = String.valueOf(Integer.valueOf(number) - 1);
						viewHolder1.number_txt.setText(number);
						Event.ShoppingCartEvent shoppingCartEvent = new Event.ShoppingCartEvent();
						shoppingCartEvent.setTag("updateProductNumber");
						shoppingCartEvent.setIndex(position);
						shoppingCartEvent.setNumber(number);
						EventBus.getDefault().post(shoppingCartEvent);
					}
				}
			});

			viewHolder1.and_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String number = viewHolder1.number_txt.getText().toString();
					// There is no upper bound: each tap adds one and posts the new count with the
					// row index.
					number = String.valueOf(Integer.valueOf(number) + 1);
					viewHolder1.number_txt.setText(number);
					Event.ShoppingCartEvent shoppingCartEvent = new Event.ShoppingCartEvent();
					shoppingCartEvent.setTag("updateProductNumber");
					shoppingCartEvent.setIndex(position);
					shoppingCartEvent.setNumber(number);
					EventBus.getDefault().post(shoppingCartEvent);
				}
			});

			viewHolder1.product_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current state is read from the view's tag, not from the data, so the
					// icon and tag flip at once and the new value is posted.
					if (viewHolder1.product_check.getTag().equals("0")) {
						viewHolder1.product_check
								.setImageResource(R.drawable.cart_checkbox_false);
						viewHolder1.product_check.setTag("1");
						Event.ShoppingCartEvent shoppingCartEvent = new Event.ShoppingCartEvent();
						shoppingCartEvent.setTag("updateProductIsSelect");
						shoppingCartEvent.setIndex(position);
						shoppingCartEvent.setIsselect("1");
						EventBus.getDefault().post(shoppingCartEvent);

					} else {
						viewHolder1.product_check
								.setImageResource(R.drawable.cart_checkbox_true);
						viewHolder1.product_check.setTag("0");
						Event.ShoppingCartEvent shoppingCartEvent = new Event.ShoppingCartEvent();
						shoppingCartEvent.setTag("updateProductIsSelect");
						shoppingCartEvent.setIndex(position);
						shoppingCartEvent.setIsselect("0");
						EventBus.getDefault().post(shoppingCartEvent);

					}
				}
			});

			viewHolder1.store_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// "0".equals accepts a null tag and treats it as unselected, so the first tap
					// on such a checkbox ticks it.
					if ("0".equals(viewHolder1.store_check.getTag())) {
						viewHolder1.store_check
								.setImageResource(R.drawable.cart_checkbox_false);
						Event.ShoppingCartEvent shoppingCartEvent = new Event.ShoppingCartEvent();
						shoppingCartEvent.setTag("updateStoreIsSelect");
						shoppingCartEvent.setIndex(position);
						shoppingCartEvent.setIsselect("1");
						EventBus.getDefault().post(shoppingCartEvent);
						v.setTag("1");
						// Updating the map keeps this state for later binds of the store's last
						// row, as long as the row data carries no storechack of its own.
						storechackmap.put(storeid, "1");
					} else {
						viewHolder1.store_check
								.setImageResource(R.drawable.cart_checkbox_true);
						Event.ShoppingCartEvent shoppingCartEvent = new Event.ShoppingCartEvent();
						shoppingCartEvent.setTag("updateStoreIsSelect");
						shoppingCartEvent.setIndex(position);
						shoppingCartEvent.setIsselect("0");
						EventBus.getDefault().post(shoppingCartEvent);
						v.setTag("0");
						storechackmap.put(storeid, "0");
					}
				}
			});

			viewHolder1.prodout_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Event.ShoppingCartEvent shoppingCartEvent = new Event.ShoppingCartEvent();
					shoppingCartEvent.setTag("openProductDetail");
					// The product id is sent instead of the row index.
					shoppingCartEvent.setProductid(productid);
					EventBus.getDefault().post(shoppingCartEvent);
				}
			});
		} else {
			// Footer entry: the content is made INVISIBLE rather than GONE, so it keeps its height
			// as blank space, while the header, separator and divider are removed.
			final ViewHolder1 viewHolder1 = (ViewHolder1) convertView.getTag();
			viewHolder1.title_layout.setVisibility(View.GONE);
			viewHolder1.lin_view.setVisibility(View.GONE);
			viewHolder1.contactitem_layout.setVisibility(View.INVISIBLE);
			viewHolder1.bottom_line.setVisibility(View.GONE);

		}
		return convertView;
	}

	static class ViewHolder1 {
		LinearLayout title_layout;
		TextView store_name;
		ImageView store_check;
		View lin_view;
		ImageView prodout_img;
		ImageView product_check;
		TextView product_name;
		TextView color_size_txt;
		TextView number_txt;
		ImageButton del_btn;
		ImageButton and_btn;
		TextView old_price_txt;
		TextView price_txt;
		ImageView del_img;
		View bottom_line;
		LinearLayout contactitem_layout;

	}

}
