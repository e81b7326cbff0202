/*
 * Lists YHTComment records showing order number, product image, name, price and a date. Evaluated
 * rows show the creation date and the score on a rating bar. Other rows show the order date and a
 * button that posts an EvaluationEvent carrying the item and tagged "openEvaluationAddView" on the
 * default EventBus. Tapping the product image posts the same event type tagged
 * "openProductDetail", so one EvaluationEvent subscriber handles both actions by tag.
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
import com.seldafen.mobileapp.util.dataobject.YHTComment;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EvaluationItemAdapter extends BaseAdapter {
	protected DisplayImageOptions options;
	private Context mContext;
	private List<YHTComment> mList;
	private LayoutInflater inflater;
	private String type;
	private MyApp myapp;

	public EvaluationItemAdapter(Context _context, List<YHTComment> _list,MyApp _myapp) {
		mContext = _context;
		mList = _list;
		myapp=_myapp;
		inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
		.build();

	}

	/**
	 * Only the list reference is swapped; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setData(List<YHTComment> _list) {
		mList = _list;

	}

	public int getCount() {
		return mList.size();
	}

	public YHTComment getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_evaluation_list_item,
					parent, false);
			holder.lable_txt = (TextView) convertView
					.findViewById(R.id.lable_txt);
			holder.creat_time_txt = (TextView) convertView
					.findViewById(R.id.creat_time_txt);
			holder.order_no_txt = (TextView) convertView
					.findViewById(R.id.order_no_txt);
			holder.product_img = (ImageView) convertView
					.findViewById(R.id.product_img);
			holder.product_name_txt = (TextView) convertView
					.findViewById(R.id.product_name_txt);
			holder.product_price_txt = (TextView) convertView
					.findViewById(R.id.product_price_txt);
			holder.evaluation_btn = (TextView) convertView
					.findViewById(R.id.evaluation_btn);
			holder.ratingbar=(RatingBar) convertView
					.findViewById(R.id.ratingbar);
			holder.product_integral_txt = (TextView) convertView
					.findViewById(R.id.product_integral_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final YHTComment item = getItem(position);
		// A new formatter is created on each bind. The pattern leaves hour and minute unpadded, so
		// 9:05 shows as 9:5.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日 H:m");

		// getIsEvaluation must be non-null because equals is called on it; only "true" selects the
		// evaluated layout.
		if (item.getIsEvaluation().equals("true")) {
			// The label reads "creation date" here and "order date" in the other branch.
			holder.lable_txt.setText("建立日期");
			// createtime is parsed as seconds since the epoch and multiplied by 1000 into the
			// milliseconds Date expects. For example, 60 becomes 60000, one minute past the epoch.
			// The result is formatted in the device's default time zone.
			holder.creat_time_txt.setText(simpleDateFormat.format(new Date(Long
					.valueOf(item.getCreatetime()) * 1000)));
			holder.ratingbar.setVisibility(View.VISIBLE);
			holder.evaluation_btn.setVisibility(View.GONE);
			
			// The score must be numeric text, or Float.valueOf throws.
			holder.ratingbar.setRating(Float.valueOf(item.getScore()));
			
		} else {
			holder.lable_txt.setText("订单日期");
			holder.creat_time_txt.setText(simpleDateFormat.format(new Date(Long
					.valueOf(item.getCreatetime()) * 1000)));
			holder.ratingbar.setVisibility(View.GONE);
			holder.evaluation_btn.setVisibility(View.VISIBLE);
			// The listener captures this row's final item and is replaced on every bind, so a
			// recycled row posts its current item.
			holder.evaluation_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Event.EvaluationEvent event = new Event.EvaluationEvent();
					event.setItem(item);
					event.setTag("openEvaluationAddView");
					EventBus.getDefault().post(event);
				}
			});
		}

		
			// The pattern keeps exactly two decimals and at least one integer digit, so "12.5"
			// shows as 12.50 and "0.456" as 0.46. A non-numeric price makes Double.valueOf throw.
			DecimalFormat df = new DecimalFormat("######0.00");
			holder.product_price_txt.setText("￥"
					+ df.format(Double.valueOf(item.getPrice())));

		holder.order_no_txt.setText(item.getOrderno());
		// No thumbnail query is appended here, so the image is requested at its stored size.
		String imgurl=myapp.getImageAddress()+item.getPimg();
		ImageLoader.getInstance().displayImage(imgurl, holder.product_img, options);
		holder.product_name_txt.setText(item.getName());
		holder.product_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Event.EvaluationEvent event = new Event.EvaluationEvent();
				event.setItem(item);
				event.setTag("openProductDetail");
				EventBus.getDefault().post(event);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView lable_txt;
		TextView creat_time_txt;
		TextView order_no_txt;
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
