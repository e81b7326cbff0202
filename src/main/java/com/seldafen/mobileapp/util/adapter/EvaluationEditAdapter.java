/*
 * Lists CartDetailed items with product image, name, star text, and either a price or a points
 * value. Rows already evaluated show the evaluation date and a rating bar. Other rows show a
 * button that posts an EvaluationEvent tagged "openEvaluationAddView" on the default EventBus.
 * Images load through Universal Image Loader from the app's image address, the item path and a
 * thumbnail query.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EvaluationEditAdapter extends BaseAdapter {
	protected DisplayImageOptions options;
	private Context mContext;
	private List<CartDetailed> mList;
	private LayoutInflater inflater;
	private String type;
	private MyApp myapp;

	public EvaluationEditAdapter(Context _context, List<CartDetailed> _list,
			MyApp _myapp) {
		mContext = _context;
		mList = _list;
		myapp = _myapp;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No loading or empty-URL placeholders are set. Because resetViewBeforeLoading is false, a
		// recycled row keeps its previous picture until the new one arrives.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();

	}

	/**
	 * Only the list reference is swapped; the caller must call notifyDataSetChanged for the rows
	 * to refresh.
	 */
	public void setData(List<CartDetailed> _list) {
		mList = _list;

	}

	public int getCount() {
		// Requires a non-null list.
		return mList.size();
	}

	public CartDetailed getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.evaluation_edit_item, parent, false);
			holder.lable_txt = (TextView) convertView
					.findViewById(R.id.lable_txt);
			holder.creat_time_txt = (TextView) convertView
					.findViewById(R.id.creat_time_txt);
			holder.evaluation_start_txt = (TextView) convertView
					.findViewById(R.id.evaluation_start_txt);
			holder.product_img = (ImageView) convertView
					.findViewById(R.id.product_img);
			holder.product_name_txt = (TextView) convertView
					.findViewById(R.id.product_name_txt);
			holder.product_price_txt = (TextView) convertView
					.findViewById(R.id.product_price_txt);
			holder.evaluation_btn = (TextView) convertView
					.findViewById(R.id.evaluation_btn);
			holder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			holder.product_integral_txt = (TextView) convertView
					.findViewById(R.id.product_integral_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CartDetailed item = getItem(position);
		// A null flag, or any value other than the exact string "true", counts as not yet
		// evaluated.
		if (item.getIsEvaluation() == null
				|| !item.getIsEvaluation().equals("true")) {
			// Both branches set every visibility explicitly because a recycled row may come from
			// the other state.
			holder.lable_txt.setVisibility(View.GONE);
			holder.creat_time_txt.setVisibility(View.GONE);
			holder.ratingbar.setVisibility(View.GONE);
			holder.evaluation_btn.setVisibility(View.VISIBLE);
			// The posted event carries only its tag; no item is set on it.
			holder.evaluation_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Event.EvaluationEvent event = new Event.EvaluationEvent();
					event.setTag("openEvaluationAddView");
					EventBus.getDefault().post(event);
				}
			});
		} else {
			holder.lable_txt.setVisibility(View.VISIBLE);
			holder.creat_time_txt.setVisibility(View.VISIBLE);
			holder.ratingbar.setVisibility(View.VISIBLE);
			holder.evaluation_btn.setVisibility(View.GONE);
			holder.creat_time_txt.setText(item.getEvaluationDate());
			// Float.valueOf throws NumberFormatException for non-numeric text and
			// NullPointerException for null.
			holder.ratingbar.setRating(Float.valueOf(item.getEvaluationGrade()));
		}
		// getType must be non-null; only the exact value "integral" selects the points text over
		// the price.
		if (item.getType().equals("integral")) {
			holder.product_integral_txt.setVisibility(View.VISIBLE);
			holder.product_price_txt.setVisibility(View.GONE);
			holder.product_integral_txt.setText(item.getIntegral());
		} else {
			holder.product_integral_txt.setVisibility(View.GONE);
			holder.product_price_txt.setVisibility(View.VISIBLE);
			// The price text is shown as received with a ￥ prefix, without reformatting.
			holder.product_price_txt.setText("￥" + item.getPrice());
		}
		// The three parts are concatenated without separators, so the image address must end
		// exactly where the item path begins.
		String imgurl=myapp.getImageAddress()+item.getImgurl()+"?imageMogr2/thumbnail/"+"100x";
		ImageLoader.getInstance().displayImage(imgurl, holder.product_img, options);
		holder.product_name_txt.setText(item.getPname());
		holder.evaluation_start_txt.setText(item.getEvaluationStar());
		return convertView;
	}

	/**
	 * Caches one row's child views and is stored as the row's tag, so findViewById runs only once
	 * per inflated row.
	 */
	public class ViewHolder {
		TextView lable_txt;
		TextView creat_time_txt;
		TextView evaluation_start_txt;
		ImageView product_img;
		TextView product_name_txt;
		TextView product_price_txt;
		TextView evaluation_btn;
		RatingBar ratingbar;
		TextView product_integral_txt;
		public ViewHolder() {
		}
	}
}
