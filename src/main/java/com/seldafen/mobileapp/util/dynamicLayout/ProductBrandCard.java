/*
 * Builds a brand card by filling fixed slots from a Card's detail list, by index. Entries 0 and 1
 * fill the two guangao images, 2 through 9 fill brand_img1 to brand_img8, and 10 through 12 fill
 * three product tiles with an image, a name and a ￥ price. Each slot's image is its entry's first
 * listed image, prefixed with the app's image address. Each tapped slot passes its own CardDetail,
 * with the value 2, to the inherited openNewActivity. Entries past index 12 are ignored, and slots
 * with no entry keep the layout's content. A footer row shows the card's visname only when that
 * name is non-empty.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.dataobject.CardListImg;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class ProductBrandCard extends DynameicParentClass
{
	private Context mContext;
	private MyApp myapp;
	
	/**
	 * Filled from entries 0 and 1; these slots get only an image and a click listener, with no
	 * text.
	 */
	private ImageView guangao_img;
	private ImageView guangao_img1;
	/**
	 * brand_img1 to brand_img8 take entries 2 through 9 in order, so brand_imgN shows entry N+1,
	 * e.g. brand_img5 shows entry 6.
	 */
	private ImageView brand_img1;
	private ImageView brand_img2;
	private ImageView brand_img3;
	private ImageView brand_img4;
	private ImageView brand_img5;
	private ImageView brand_img6;
	private ImageView brand_img7;
	private ImageView brand_img8;
	
	/**
	 * With the name, price and layout fields below, these form product tiles 1 to 3, bound from
	 * entries 10, 11 and 12.
	 */
	private ImageView prodict_img1;
	private ImageView prodict_img2;
	private ImageView prodict_img3;
	
	private TextView product_name1;
	private TextView product_name2;
	private TextView product_name3;
	
	private TextView price_txt1;
	private TextView price_txt2;
	private TextView price_txt3;
	
	/**
	 * move_layout and move_txt depend only on the card's visname, not on the detail list.
	 */
	private TextView move_txt;
	
	private LinearLayout product_layout1;
	private LinearLayout product_layout2;
	private LinearLayout product_layout3;
	private LinearLayout move_layout;
	
	protected DisplayImageOptions options;
	
	public ProductBrandCard(Context context, MyApp myapp)
	{
		mContext = context;
		this.myapp = myapp;
		
		// The options match the other cards: cached on disk only, decoded to exactly the target
		// size in RGB_565, and the old image is kept while a new one loads.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false).build();
	}
	
	public View getProductBrandCardView(Card item)
	{
		// Inflated fresh on each call with no parent, so the widget fields always refer to the
		// latest card, while each listener keeps its own CardDetail.
		View convertView =  LayoutInflater.from(mContext).inflate(R.layout.product_brand_card, null);
		try{
			guangao_img = (ImageView)convertView.findViewById(R.id.guangao_img);
			guangao_img1 = (ImageView)convertView.findViewById(R.id.guangao_img1);
			brand_img1 = (ImageView)convertView.findViewById(R.id.brand_img1);
			brand_img2 = (ImageView)convertView.findViewById(R.id.brand_img2);
			brand_img3 = (ImageView)convertView.findViewById(R.id.brand_img3);
			brand_img4 = (ImageView)convertView.findViewById(R.id.brand_img4);
			brand_img5 = (ImageView)convertView.findViewById(R.id.brand_img5);
			brand_img6 = (ImageView)convertView.findViewById(R.id.brand_img6);
			brand_img7 = (ImageView)convertView.findViewById(R.id.brand_img7);
			brand_img8 = (ImageView)convertView.findViewById(R.id.brand_img8);
			
			prodict_img1 = (ImageView)convertView.findViewById(R.id.prodict_img1);
			prodict_img2 = (ImageView)convertView.findViewById(R.id.prodict_img2);
			prodict_img3 = (ImageView)convertView.findViewById(R.id.prodict_img3);
			
			product_name1 = (TextView)convertView.findViewById(R.id.product_name1);
			product_name2 = (TextView)convertView.findViewById(R.id.product_name2);
			product_name3 = (TextView)convertView.findViewById(R.id.product_name3);
			
			price_txt1 = (TextView)convertView.findViewById(R.id.price_txt1);
			price_txt2 = (TextView)convertView.findViewById(R.id.price_txt2);
			price_txt3 = (TextView)convertView.findViewById(R.id.price_txt3);
			
			 
			move_layout = (LinearLayout)convertView.findViewById(R.id.move_layout);
			move_txt = (TextView)convertView.findViewById(R.id.move_txt);
			
			product_layout1 = (LinearLayout)convertView.findViewById(R.id.product_layout1);
			product_layout2 = (LinearLayout)convertView.findViewById(R.id.product_layout2);
			product_layout3 = (LinearLayout)convertView.findViewById(R.id.product_layout3);
			 
			List<CardDetail> configdetail = item.getConfigdetail();
			
			// A null or empty list binds no slots, but the footer check below still runs.
			if(configdetail != null && configdetail.size() > 0)
			{
				for(int i = 0; i < configdetail.size(); i++)
				{
					// The entry is final so each anonymous listener created in this iteration
					// captures this entry, not a later one.
					final CardDetail cd = configdetail.get(i);
					String name = cd.getDataname();
					String price = cd.getPrice();
					// A null price is treated as empty, so, like an empty price, it displays as
					// just ￥.
					if(price == null)
						price = "";
					String imgurl = "";
					// The URL stays empty when the entry has no images; otherwise the first
					// image's path is appended directly to the image address.
					if(cd.getListimg() != null && cd.getListimg().size() > 0)
					{
						imgurl = myapp.getImageAddressOld() + ((CardListImg) cd.getListimg().get(0)).getImgurl();	
					}
					// The index alone decides the slot. For example, a list of 12 entries fills
					// everything up to product tile 2 (entry 11) and leaves product tile 3
					// unbound. A list of 15 entries drops entries 13 and 14.
					if(i == 0)
					{
						ImageLoader.getInstance().displayImage(imgurl, guangao_img, options);
						guangao_img.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//广告类
								openNewActivity(mContext, cd, 2);
							}
						});
					}
					else if( i == 1)
					{
						ImageLoader.getInstance().displayImage(imgurl, guangao_img1, options);
						guangao_img1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//广告类
								openNewActivity(mContext, cd, 2);
							}
						});
					}
					else if( i == 2)
					{
						ImageLoader.getInstance().displayImage(imgurl, brand_img1, options);
						brand_img1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//品牌类
								openNewActivity(mContext, cd, 2);
								
							}
						});
					}
					else if( i == 3)
					{
						ImageLoader.getInstance().displayImage(imgurl, brand_img2, options);
						brand_img2.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//品牌类
								openNewActivity(mContext, cd, 2);
								
							}
						});
					}
					else if( i == 4)
					{
						ImageLoader.getInstance().displayImage(imgurl, brand_img3, options);
						brand_img3.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//品牌类
								openNewActivity(mContext, cd, 2);
								
							}
						});
					}
					else if( i == 5)
					{
						ImageLoader.getInstance().displayImage(imgurl, brand_img4, options);
						brand_img4.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//品牌类
								openNewActivity(mContext, cd, 2);
								
							}
						});
					}
					else if( i == 6)
					{
						ImageLoader.getInstance().displayImage(imgurl, brand_img5, options);
						brand_img5.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//品牌类
								openNewActivity(mContext, cd, 2);
								
							}
						});
					}
					else if( i == 7)
					{
						ImageLoader.getInstance().displayImage(imgurl, brand_img6, options);
						brand_img6.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//品牌类
								openNewActivity(mContext, cd, 2);
								
							}
						});
					}
					else if( i == 8)
					{
						ImageLoader.getInstance().displayImage(imgurl, brand_img7, options);
						brand_img7.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//品牌类
								openNewActivity(mContext, cd, 2);
								
							}
						});
					}
					else if( i == 9)
					{
						ImageLoader.getInstance().displayImage(imgurl, brand_img8, options);
						brand_img8.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//品牌类
								openNewActivity(mContext, cd, 2);
								
							}
						});
					}
					else if( i == 10)
					{
						ImageLoader.getInstance().displayImage(imgurl, prodict_img1, options);
						// Only the product tiles set text; the name goes in as given, and the
						// price is always prefixed with the ￥ sign, so "12.5" shows as ￥12.5.
						product_name1.setText(name);
						price_txt1.setText("￥"+price);
						product_layout1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//商品类
								openNewActivity(mContext, cd, 2);
							}
						});
					}
					else if( i == 11)
					{
						ImageLoader.getInstance().displayImage(imgurl, prodict_img2, options);
						product_name2.setText(name);
						price_txt2.setText("￥"+price);
						product_layout2.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//商品类
								openNewActivity(mContext, cd, 2);
							}
						});
					}
					else if( i == 12)
					{
						ImageLoader.getInstance().displayImage(imgurl, prodict_img3, options);
						product_name3.setText(name);
						price_txt3.setText("￥"+price);
						product_layout3.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{ 
								//商品类
								openNewActivity(mContext, cd, 2);
							}
						});
					}
				}
			}
			
			// Null and empty visname are treated the same. GONE removes the footer's space
			// entirely, unlike the INVISIBLE used for blank descriptions on the four-tile card.
			if(item.getVisname() != null && !item.getVisname().equals(""))
			{
				move_layout.setVisibility(View.VISIBLE);
				move_txt.setText(item.getVisname());
			}
			else
			{
				move_layout.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			// An exception while binding skips the rest of the loop and the footer step, so
			// move_layout keeps whatever visibility the layout gives it; the partly bound view is
			// still returned.
			ex.printStackTrace(); 
		}
		
		return convertView;
	}
}
