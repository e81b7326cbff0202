/*
 * Shows contacts from the phone address book as rows with an avatar, a nickname, the contact's
 * name after "来自手机通讯录", and follow controls. Following is not done here. Tapping follow_img posts
 * a MyFollowEvent tagged "userfollow", and tapping yfoolow_txt posts one tagged "userNfollow".
 * Both events carry the profile id and the row position and go to the default EventBus for a
 * subscriber to handle. setData only swaps the list, so the list view refreshes only after
 * notifyDataSetChanged.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.ContactList;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactFriendAdapter extends BaseAdapter
{
	private List<ContactList> mList;
	private Context mContext;
	private DisplayImageOptions options;
	private ImageSize imagesize;

	private MyApp myapp;

	public ContactFriendAdapter(Context _context, List<ContactList> _list, MyApp _myapp)
	{
		mContext = _context;
		mList = _list;
		myapp = _myapp;

		imagesize = new ImageSize(320, 480);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).build();
	}

	public void setData(List<ContactList> _list)
	{
		mList = _list;
	}

	@Override
	public int getCount()
	{
		// There is no null check, so the list must be non-null before the adapter is shown.
		return mList.size();
	}

	@Override
	public ContactList getItem(int position)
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
		// Copied to a final local so the click listeners created below can capture the row
		// position.
		final int index = position;
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.participants_item_view, parent, false);
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.user_name_txt = (TextView) convertView.findViewById(R.id.user_name_txt);
			holder.signature_txt = (TextView) convertView.findViewById(R.id.signature_txt);
			holder.follow_img = (ImageView) convertView.findViewById(R.id.follow_img);
			holder.yfoolow_txt = (TextView) convertView.findViewById(R.id.yfoolow_txt);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactList item = getItem(position);
		holder.user_name_txt.setText(item.getNickname());
		holder.signature_txt.setText("来自手机通讯录: " + item.getName());

		String url = "";
		// The avatar URL is the image address prefix joined to the contact's relative image path.
		url = myapp.getImageAddress() + item.getImg();
		ImageLoader.getInstance().displayImage(url, holder.user_img, options);

		// Only the exact string "true" hides the follow button; any other value, such as "false"
		// or "1", shows it, and a null value throws.
		if (item.getFollowing().equals("true"))
		{
			holder.follow_img.setVisibility(View.GONE);
		} else
		{
			holder.follow_img.setVisibility(View.VISIBLE);
		}

		// New listeners are set on every bind, so a recycled row posts the current item's id and
		// index, not those of its previous item.
		holder.follow_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Event.MyFollowEvent event = new Event.MyFollowEvent();
				event.setTag("userfollow");
				event.setPkid(item.getProfileId());
				event.setPubid("");
				event.setIndex(index);
				EventBus.getDefault().post(event);
			}
		});

		// yfoolow_txt's visibility is never changed here; only the event tag differs from
		// follow_img's handler.
		holder.yfoolow_txt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Event.MyFollowEvent event = new Event.MyFollowEvent();
				event.setTag("userNfollow");
				event.setPkid(item.getProfileId());
				event.setPubid("");
				event.setIndex(index);
				EventBus.getDefault().post(event);
			}
		});

		return convertView;
	}

	public class ViewHolder
	{
		ImageView user_img;
		TextView user_name_txt;
		TextView signature_txt;
		ImageView follow_img;
		TextView yfoolow_txt;
	}

}
