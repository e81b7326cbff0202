/*
 * Binds each ArrivalObj to a recycled row, loading its image from the application's image address
 * and filling the texts. The buttons leave the list untouched: they post a CollectionEvent with a
 * tag and the item's ids, and the subscriber does the work. Which rows show their delete button is
 * kept in opened by position; a long press adds to it and closeAllItems empties it, each followed
 * by a redraw.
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
import com.seldafen.mobileapp.util.dataobject.ArrivalObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of browsed or collected products: image, brand, name and prices, an "add to cart" button
 * and a delete button that a long press opens; both post a CollectionEvent.
 */
public class BrowseCollectionsAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<ArrivalObj> mUI;
	private MyApp myapp;
	/**
	 * Positions whose delete button is open; entries stay until closeAllItems, and getView reads
	 * it on every bind.
	 */
	private Set<Integer> opened = new HashSet<Integer>();
	protected DisplayImageOptions options;

	public BrowseCollectionsAdapter(Context context, List<ArrivalObj> ui, MyApp _myapp) {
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
	public ArrivalObj getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.browse_collections_item, parent, false);
		}
		final ArrivalObj item = getItem(position);
		String img = item.getImg();
		// A null or empty image name loads null, so the empty-URI placeholder shows instead of a
		// request to the bare image address.
		ImageLoader.getInstance().displayImage(img == null || img.equals("") ? null : myapp.getImageAddress() + img,
				(ImageView) convertView.findViewById(R.id.img), options);
		((TextView) convertView.findViewById(R.id.brand_txt)).setText(item.getBrand());
		((TextView) convertView.findViewById(R.id.title_txt)).setText(item.getProductName());
		((TextView) convertView.findViewById(R.id.price_txt)).setText(item.getPrice());
		((TextView) convertView.findViewById(R.id.oldprice_txt)).setText(item.getOldprice());
		View del_btn = convertView.findViewById(R.id.del_btn);
		// Set on every bind, since a recycled row may still carry another row's visibility.
		del_btn.setVisibility(opened.contains(position) ? View.VISIBLE : View.GONE);
		del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post("delCollection", item);
			}
		});
		convertView.findViewById(R.id.add_cart_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post("addShoppingCart", item);
			}
		});
		// a long press on a row opens its delete button (the list's own listener keeps row clicks)
		((AdapterView<?>) parent).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> list, View view, int pos, long id) {
				// Ids are positions (getItemId), so a negative id is a row the adapter did not
				// supply and is not handled.
				if (id < 0)
					return false;
				opened.add((int) id);
				notifyDataSetChanged();
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Copies pid, goodsid and productid (as ecstoreid) into the event and posts it on the default
	 * EventBus; the tag tells the subscriber the action.
	 */
	private void post(String tag, ArrivalObj item) {
		Event.CollectionEvent event = new Event.CollectionEvent();
		event.setTag(tag);
		event.setPid(item.getPid());
		event.setGoodsid(item.getGoodsid());
		event.setEcstoreid(item.getProductid());
		EventBus.getDefault().post(event);
	}
}
