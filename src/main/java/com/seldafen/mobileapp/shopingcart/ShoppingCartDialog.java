/*
 * Shows a bottom-anchored window where a shopper picks one value for each product specification
 * and a quantity, then reports the chosen SKU back over EventBus. onCreate fills the header from
 * the ProductInfo extra. initData flattens the price mapping into datamap, keyed by the chosen
 * values joined with "~". initLoadSpecificationsLayout builds one row of tappable text or image
 * values per specification and records each row's selection in currMap. clickTextView and
 * clickImageView change a row's selection, grey out values whose combination has no stock via
 * isStock, rebuild the SKU key with getSpceString and reload price, stock and discount through
 * getStockPrice, while the quantity, close and add-to-cart handlers post tagged events carrying
 * the current SKU fields.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.ProductColor;
import com.seldafen.mobileapp.util.dataobject.ProductColorValue;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.textslider.FlowLayout;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 商品规格与数量选择对话框
 */
public class ShoppingCartDialog extends SurveyFinalActivity {

	 
	@ViewInject(id=R.id.prodout_img)
	ImageView prodout_img;
	@ViewInject(id=R.id.pro_price_vip_icon)
	ImageView pro_price_vip_icon;
	@ViewInject(id=R.id.pro_price_vip_icon2)
	ImageView pro_price_vip_icon2;
	@ViewInject(id=R.id.product_price)
	TextView product_price;
	@ViewInject(id=R.id.product_stock)
	TextView product_stock;
	@ViewInject(id=R.id.size_tip_txt)
	TextView size_tip_txt;
	@ViewInject(id=R.id.guige_layout)
	LinearLayout guige_layout;
	/**
	 * onCreate also reassigns this field with findViewById. Tapping this area posts the current
	 * selection and closes the window.
	 */
	@ViewInject(id=R.id.exit_layout1)
	LinearLayout layout;
	@ViewInject(id=R.id.que_btn_layout)
	LinearLayout que_btn_layout;
	/**
	 * The shown quantity is what openAdd and openDel parse with Integer.valueOf, so it must hold a
	 * plain integer string. It starts from the currNumber extra.
	 */
	@ViewInject(id=R.id.number_txt)
	TextView number_txt;
	@ViewInject(id=R.id.delete_number_btn)
	ImageButton delete_number_btn;
	@ViewInject(id=R.id.add_number_btn)
	ImageButton add_number_btn;
	@ViewInject(id=R.id.product_name)
	TextView product_name;
	@ViewInject(id=R.id.old_price_txt)
	TextView old_price_txt;
	@ViewInject(id=R.id.pro_discount_txt)
	TextView pro_discount_txt;
	@ViewInject(id=R.id.product_price_txt)
	TextView product_price_txt;
	@ViewInject(id=R.id.product_price_lable)
	TextView product_price_lable;
	@ViewInject(id=R.id.no_vip_layout)
	LinearLayout no_vip_layout;
	
	/**
	 * onCreate dereferences this without a null check, so starting the activity without the
	 * "product" extra throws a NullPointerException in onCreate.
	 */
	private ProductInfo product;
	/**
	 * Flat SKU table filled by initData. Each key is the SKU's spec values, each followed by "~",
	 * then a field name: a SKU with values Red and L gets "Red~L~price", "Red~L~stock" and so on.
	 * Stock entries hold Integer values and the other fields hold String values.
	 */
	private HashMap<String,Object> datamap=new HashMap<String,Object>();
	/**
	 * Stock of the fully selected SKU, set by getStockPrice. While it is 0, openAdd refuses any
	 * increment, because a positive quantity can't be below it.
	 */
	private int currStock=0;
	/**
	 * Stock passed in by the caller. initData uses it in place of each mapping's own stock when
	 * the product has a purchase limit, that is, salePurchase other than "0".
	 */
	private int currSaleStore;
	/**
	 * Quantity as text. It comes from the caller, is reset to "1" on each user tap on a spec
	 * value, and is updated after each plus or minus.
	 */
	private String currNumber;
	/**
	 * Selected spec values joined by "~" in specilist order, as built by getSpceString. On entry
	 * it holds the caller's value, and initLoadSpecificationsLayout preselects the spec value
	 * whose name equals it. It is read without a null check, so a missing extra stops that method
	 * early.
	 */
	private String currSpecstr;
	private String currPname; 
	/**
	 * currPrice through currProductid hold the fields of the selected SKU, copied from datamap by
	 * getStockPrice. They stay null until a complete combination has been chosen, and keep their
	 * earlier values when a later selection is incomplete.
	 */
	private String currPrice;
	private String currVipPrice;
	private String currDiscount;
	private String currOldPrice;
	private String currGoodsid;
	private String currPid;
	private String currSeckillId;
	private String currProductid;
	private int specificationsSize=0;
	private List<ProductColor> specilist;
	private String specificationsTitle;
	
	/**
	 * Only "vip" and "nonVip" change the header icons here. Any other value, or none, leaves the
	 * layout defaults, though the displaytag check further down may still change them.
	 */
	private String productType=null;//标签类型
	
	 //存放控件对象
	 private Map<String, Map<String,Object>> currMap = new HashMap<String, Map<String,Object>>();
	
	/**
	 * Reads the extras, sizes the window, fills the header from the product, then builds the spec
	 * rows. initData must run before initLoadSpecificationsLayout, because the rows read datamap's
	 * stock entries to decide which values can be tapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart_dialog); 
		
		Intent intent=getIntent();
		if(intent.hasExtra("product")){
			product=(ProductInfo) intent.getSerializableExtra("product");
		}
		if(intent.hasExtra("productType")){
			productType=intent.getStringExtra("productType");
		}
		if(intent.hasExtra("currSaleStore")){
			currSaleStore=intent.getIntExtra("currSaleStore", 0);
		}
		currSpecstr=intent.getStringExtra("currSpecstr");
		currNumber=intent.getStringExtra("currNumber");
		currPname=intent.getStringExtra("currPname");
		// The confirm-button row is shown only when the caller passes tag "btnclick".
		if(intent.hasExtra("tag")&&intent.getStringExtra("tag").equals("btnclick"))
			que_btn_layout.setVisibility(View.VISIBLE);
		
		// Anchors the window to the bottom of the screen at full width and 60% of the height. A
		// 1080x1920 display gives a 1080x1152 window, since 1920*0.6 is cast to int.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();//为获取屏幕宽、高
		getWindow().setGravity(Gravity.BOTTOM); 
		LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width = d.getWidth();    //宽度设置为屏幕宽度
		p.height=(int)(d.getHeight()*0.6);//高度设置为屏幕的0.6
		getWindow().setAttributes(p);     //设置生效 
		
		layout=(LinearLayout)this.findViewById(R.id.exit_layout1);
		
		// Dismissing through this area still reports the quantity and current SKU with tag
		// "loadShoppingCartData", so the caller keeps what was chosen. The event is posted before
		// finish().
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String number=number_txt.getText().toString();
				Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
				event.setTag("loadShoppingCartData");
				event.setNumber(number);
				event.setCurrPid(currPid);
				event.setGoodsid(currGoodsid);
				event.setCurrProductid(currProductid);
				event.setCurrPrice(currPrice);
				event.setCurrSpecstr(currSpecstr);
				event.setName(getTipString());
				event.setSeckillid(currSeckillId);
				EventBus.getDefault().post(event);
				finish();
			}
		});
		
		//商品标签
		if(productType!=null){
			if(productType.equals("vip")){
				pro_price_vip_icon.setVisibility(View.VISIBLE);
				pro_price_vip_icon2.setVisibility(View.GONE);
				product_price_lable.setVisibility(View.VISIBLE);
				
			}else if(productType.equals("nonVip")){
				pro_price_vip_icon.setVisibility(View.GONE);
				pro_price_vip_icon2.setVisibility(View.VISIBLE);
				product_price_lable.setVisibility(View.GONE);
				
			}
		}
		// specilist sets the order of the spec rows and of the values inside each datamap key. An
		// empty list gives no rows and a bare prompt.
		specilist=product.getColor();
		specificationsSize=specilist.size();
		product_price_txt.setText("￥"+product.getPrice());
		old_price_txt.setText("￥"+product.getOldPrice()); 
		old_price_txt.getPaint().setFlags(old_price_txt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
		pro_discount_txt.setText(product.getDiscount());
		number_txt.setText(currNumber);
		specificationsTitle="请选择";
		// Builds a prompt listing every spec name: names A and B give 请选择"A"、"B". This text stays
		// until a tap replaces size_tip_txt.
		for(int i=0; i<specilist.size(); i++){
			ProductColor pc=specilist.get(i);
			String name=pc.getName();
			if(i==specilist.size()-1){
				 specificationsTitle=specificationsTitle+"\""+name+"\"";
			}else{
				specificationsTitle=specificationsTitle+"\""+name+"\"、";
			}
		}
		size_tip_txt.setText(specificationsTitle);
		
		// The main image URL is the app's image address prefix followed by the product's image
		// path.
		String url=myapp.getImageAddress()+product.getImg();
		ImageLoader.getInstance().displayImage(url,prodout_img, options);
		
		product_name.setText(currPname);
		
		// displaytag picks the primary price. "viplvprice" shows the member price large and the
		// regular price in the secondary slot, "lvprice" swaps the two, and any other tag hides
		// the secondary block.
		if(product.getDisplaytag().equals("viplvprice")){
			pro_price_vip_icon.setVisibility(View.VISIBLE);
			product_price_lable.setVisibility(View.VISIBLE);
			product_price.setText("￥"+product.getViplvprice());
			product_price_txt.setText("￥"+product.getPrice());
			
		}else if(product.getDisplaytag().equals("lvprice")){
			product_price.setText("￥"+product.getPrice());
			product_price_txt.setText("￥"+product.getViplvprice());
		}else{
			product_price.setText("￥"+product.getPrice());
			no_vip_layout.setVisibility(View.GONE);
		}
		
		
		initData();
		initLoadSpecificationsLayout();
	
	}
	
	 
 
	
	 /**
	  * Flattens product.getPriceMapping() into datamap. With spec key names color and size, an
	  * entry with color=Red, size=L, price=99 and stock=4 yields "Red~L~price"="99" and
	  * "Red~L~stock"=4. Entries are handled in list order, and a repeated combination overwrites
	  * the earlier one. An exception stops at the failing entry and leaves the earlier entries
	  * stored.
	  */
	 public void initData(){
		 try {
			List<Map<String, Object>> mapjobarry = product.getPriceMapping();
			for(int i=0;i<mapjobarry.size(); i++){
				Map<String, Object> mapjob = mapjobarry.get(i);
				String price=(String)mapjob.get("price");
				String pid=(String)mapjob.get("ecstoreId");
				String productid=(String)mapjob.get("productId");
				// Integer.valueOf needs a numeric string here. A missing or non-numeric stock
				// value throws NumberFormatException and ends the loop.
				int stock=Integer.valueOf((String)mapjob.get("stock"));
				String pname=(String)mapjob.get("pname");
				String viplvprice=(String)mapjob.get("viplvprice");
				String oldprice=(String)mapjob.get("oldprice");
				String goodsid=(String)mapjob.get("goodsid");
				String sseckill_id=(String)mapjob.get("sseckill_id");
				
				String keyvalue="";
				// The key prefix holds one value per spec, in specilist order, each followed by
				// "~". A missing value adds the text "null~".
				for(int j=0; j<specilist.size(); j++){
					ProductColor pc=specilist.get(j);
					String key=pc.getKeyName();
					String val=(String)mapjob.get(key);
					keyvalue=keyvalue+(val+"~");
				}
				//限购商品使用传入的库存
				if(!product.getSalePurchase().equals("0")){
					stock=currSaleStore;
				}
				datamap.put(keyvalue+"price", price);
				datamap.put(keyvalue+"stock", stock);
				datamap.put(keyvalue+"pid", pid);
				datamap.put(keyvalue+"goodsid", goodsid);
				datamap.put(keyvalue+"productid", productid);
				datamap.put(keyvalue+"pname", pname);
				datamap.put(keyvalue+"viplvprice", viplvprice);
				datamap.put(keyvalue+"oldprice", oldprice);
				datamap.put(keyvalue+"seckillid", sseckill_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	    
	   
   
	   /**
	    * Builds one inflated row per spec, each holding a FlowLayout of values. A value with a
	    * non-empty system image becomes an ImageView; any other value becomes a TextView. Each
	    * view carries its ProductColorValue as its tag, which the click handlers read back. After
	    * all rows exist, it replays a tap on the value named by currSpecstr with isbuf true, so
	    * the caller's quantity is kept. An exception, such as a null currSpecstr, stops the
	    * remaining rows from being built.
	    */
	   public void initLoadSpecificationsLayout(){
		   try {
			    int currindex = 0;
			   	String currkey="";
				String type="";
				for(int i=0; i<specilist.size(); i++){
					ProductColor pc=specilist.get(i);
					String name=pc.getName();
					String key=pc.getKeyName();
					List<ProductColorValue> valuelist=pc.getValue();
					
					LinearLayout speci_layout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.specifications_item, null);
					
					View line_view=speci_layout.findViewById(R.id.line_view);
					// The divider above a row is hidden only for the first row.
					if(i==0){
						line_view.setVisibility(View.GONE);
					}
					TextView specif_name=(TextView)speci_layout.findViewById(R.id.specif_name);
					specif_name.setText(name);
					FlowLayout content_layout=(FlowLayout)speci_layout.findViewById(R.id.content_layout);
					
					// Selection state for this row, stored in currMap under the spec's key name.
					// currindex is the selected child position or -1, layout is the row's
					// FlowLayout, currval is the selected value's name or "", and typename is the
					// row's display name. Child positions match valuelist positions because
					// exactly one view is added per value, in order.
					Map<String, Object> map = new HashMap<String,Object>();
					map.put("currindex", -1);
					map.put("layout", content_layout);
					map.put("currval", "");
					map.put("typename", name);
					currMap.put(key, map);
					ProductColorValue pcv;
					for(int j=0; j<valuelist.size(); j++){
						pcv=valuelist.get(j);
						String sname=pcv.getSpecName();
						String img=pcv.getSysImg();
						if(img!=null&&!img.equals("")){
							String imgurl=myapp.getImageAddress()+img;
							ImageView imageview=new ImageView(this);
							// Image values are 110x110 pixels with 17-pixel padding on each side,
							// which leaves a 76-pixel area for the picture.
							RelativeLayout.LayoutParams lp1= new RelativeLayout.LayoutParams(110,110);
							imageview.setPadding(17, 17, 17, 17);
				    		imageview.setLayoutParams(lp1);
				    		ImageLoader.getInstance().displayImage(imgurl,imageview);
				    		imageview.setBackgroundResource(R.drawable.po_detail_img_bg);
							imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
							imageview.setTag(pcv);
				    		content_layout.addView(imageview);
				    		
				    		// The anonymous listener captures this copy of j; key is captured the
				    		// same way as an effectively final local.
				    		final int index=j;
				    		//库存判断
				    		Integer stock=(Integer)datamap.get(sname+"~stock");
				    		// The lookup key is the value's name plus "~stock", so it matches only
				    		// a SKU whose key holds this single value, as with a product that has
				    		// one spec. A stock of exactly 0 makes the tap show a no-stock toast
				    		// instead of selecting. A missing entry leaves the value tappable.
				    		if(stock!=null&&stock==0){
				    			imageview.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										makeText("没有库存");
									}
								});
				    		}else{
					    		imageview.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) { 
										clickImageView(index, key,false);
									}
								});
				    		}
				    		
			    			// If several values carry currSpecstr's name, the last one scanned
			    			// wins. A currSpecstr containing "~" matches no value unless the
			    			// value's own name contains "~".
			    			if(currSpecstr.equals(sname)){
								currindex=j;
								currkey=key;
								type="image";
							}
			    			
						}else{
								TextView textview=new TextView(this);
								RelativeLayout.LayoutParams lp1= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								textview.setLayoutParams(lp1);
					    		textview.setText(sname);
					    		textview.setTag(pcv);
					    		textview.setTextColor(Color.parseColor("#000000"));
					    		textview.setTextSize(12);
					    		textview.setBackgroundResource(R.drawable.sku_popup_item_grey_bg);
					    		textview.setGravity(Gravity.CENTER); 
					    		content_layout.addView(textview);
					    		
					    		final int index=j;
					    		//库存判断
					    		Integer stock=(Integer)datamap.get(sname+"~stock");
					    		// Same single-value stock lookup as for images. A zero-stock text
					    		// value is also drawn in light grey.
					    		if(stock!=null&&stock==0){
					    			textview.setTextColor(Color.parseColor("#E0E0E0"));
					    			textview.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											makeText("没有库存");
										}
									});
					    		}else{
							    		textview.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) { 
											  clickTextView(index, key,false); 
											}
										});
					    		}
					    		
					    		if(currSpecstr.equals(sname)){
									currindex=j;
									currkey=key;
									type="text";
								}
						}
					}
					
					guige_layout.addView(speci_layout);
				}
				
				// When no value matched, type is empty and clickTextView gets index 0 and key "".
				// currMap has no row for "" unless a spec key name is empty, so that call ends in
				// its catch block and nothing is preselected.
				if(type.equals("image")){
					clickImageView(currindex,currkey,true);
				}else{
					clickTextView(currindex,currkey,true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	   }
	   
	   /**
		 * 代表字体的点击事件
		 */
		public void clickTextView(int index,String key,boolean isbuf){
			// Toggles a text value in row key: tapping the selected value clears it, and tapping
			// any other value makes it the selection. It then checks each other row against
			// isStock, rebuilds currSpecstr, loads the SKU fields through getStockPrice, posts
			// them with tag "loadSizeTipValue" and refreshes the header. isbuf true marks the
			// replayed first selection and keeps the quantity; a user tap resets it to 1.
			try {
				Map<String, Object> map = currMap.get(key);
				int currindex=(Integer)map.get("currindex");
				FlowLayout layout=(FlowLayout)map.get("layout");
				String currkey="";
				
				// A second tap on the selected value restores its grey style and marks the row
				// empty. currkey stays "", which tells the loop below to check the other rows
				// against all remaining selections rather than one value.
				if(index==currindex){
					 TextView nametxt=(TextView)layout.getChildAt(currindex);
					 nametxt.setTextColor(Color.parseColor("#000000"));
					 nametxt.setBackgroundResource(R.drawable.sku_popup_item_grey_bg);
					 ProductColorValue pcv=(ProductColorValue)nametxt.getTag();
					 //图片回滚
						String img=pcv.getSysImg();
						if(img!=null&&!img.equals("")){
							String url="http://"+myapp.getIpaddress()+product.getImg();
							ImageLoader.getInstance().displayImage(url,prodout_img, options);
						}
					 pcv.setSelected(false);
					 
					 map.put("currindex", -1);
					 map.put("currval", "");
				}else{
					//取消上一次的选中状态
					if(currindex>=0){
						TextView nametxt=(TextView)layout.getChildAt(currindex);
						 nametxt.setTextColor(Color.parseColor("#000000"));
						nametxt.setBackgroundResource(R.drawable.sku_popup_item_grey_bg);
					}
					TextView nametxt=(TextView)layout.getChildAt(index);
					nametxt.setTextColor(Color.parseColor("#ed476a"));
					nametxt.setBackgroundResource(R.drawable.sku_popup_item_red_bg);
					ProductColorValue pcv=(ProductColorValue)nametxt.getTag();
					
					//显示所选规格的图片
					String img=pcv.getSysImg();
					if(img!=null&&!img.equals("")){
						String url="http://"+myapp.getIpaddress()+"/upload/"+img;
						ImageLoader.getInstance().displayImage(url,prodout_img, options);
					}
					map.put("currindex", index);
					map.put("currval", pcv.getSpecName());
					pcv.setSelected(true);
					
					currkey=pcv.getSpecName();
				}
				
				if(!isbuf){
					number_txt.setText("1");
					currNumber="1";
				}
				
				// Rows are visited in HashMap order and the tapped row is skipped, so a row's
				// values are not greyed by its own selection.
				for (Map.Entry<String, Map<String,Object>> entry : currMap.entrySet()) {
			         String keyvalue = entry.getKey();
			         Map<String, Object> mapval = entry.getValue();
			         
			         FlowLayout layoutf=(FlowLayout)mapval.get("layout");
			         int currindexs=(Integer)mapval.get("currindex");
			         
			      if(keyvalue.equals(key)){
			    	  continue;
			      }
			      for(int j=0; j<layoutf.getChildCount(); j++){
			    	 if(layoutf.getChildAt(j) instanceof TextView){
			    		 TextView tv=(TextView)layoutf.getChildAt(j);
			    		 ProductColorValue pcv2 = (ProductColorValue)tv.getTag();
				    		// When the tapped row was just cleared: if no row has a selection,
				    		// each disabled value is re-enabled. Otherwise each remaining
				    		// selection is tested against this value, and the last test in
				    		// getCurrSelectView's order decides whether it ends enabled or
				    		// disabled.
				    		if(currkey.equals("")){
								List<String> vallist=getCurrSelectView();
								if(vallist.size()==0){
									 if(tv.isEnabled()){
							    			 
							    		 }else{
							    			 tv.setTextColor(Color.parseColor("#000000"));
							    			 tv.setEnabled(true);
							    		 }
								}else{
									for(int k=0; k<vallist.size(); k++){
										String valkey=vallist.get(k);
										if(valkey.equals(pcv2.getSpecName())){
											continue;
										}
										boolean stock=isStock(valkey,pcv2.getSpecName());
										if(!stock){
											setTextVisibility(j, currindexs, tv, mapval);
										}else{
											if(tv.isEnabled()){
									    			  
								    		 }else{
								    			 tv.setTextColor(Color.parseColor("#000000"));
								    			 tv.setEnabled(true);
								    		 }
										}
									}
								}
							}else{
							    // With a value chosen, each value in the other rows stays enabled
							    // only if some SKU containing both names has stock, or if no SKU
							    // contains both.
							    boolean stock=isStock(currkey,pcv2.getSpecName());
								if(!stock){
									setTextVisibility(j, currindexs, tv, mapval);
								}else{
									if(tv.isEnabled()){
							    			  
						    		 }else{
						    			 tv.setTextColor(Color.parseColor("#000000"));
						    			 tv.setEnabled(true);
						    		 }
								}
						  }
			    	 }else if(layoutf.getChildAt(j) instanceof ImageView){
			    		 ImageView tv=(ImageView)layoutf.getChildAt(j);
			    		 ProductColorValue pcv2 = (ProductColorValue)tv.getTag();
				    		if(currkey.equals("")){
								List<String> vallist=getCurrSelectView();
								if(vallist.size()==0){
									 if(!tv.isEnabled()){
							    			tv.setEnabled(true);
							    		 }
								}else{
									for(int k=0; k<vallist.size(); k++){
										String valkey=vallist.get(k);
										if(valkey.equals(pcv2.getSpecName())){
											continue;
										}
										boolean stock=isStock(valkey,pcv2.getSpecName());
										if(!stock){
											setImageVisibility(j, currindexs, tv, mapval);
										}else{
											if(tv.isEnabled()){
									    			  
								    		 }else{
								    			tv.setEnabled(true);
								    		 }
										}
									}
								}
							}else{
							    boolean stock=isStock(currkey,pcv2.getSpecName());
								if(!stock){
									setImageVisibility(j, currindexs, tv, mapval);
								}else{
									if(tv.isEnabled()){
							    			  
						    		 }else{
						    			tv.setEnabled(true);
						    		 }
								}
						  }
			    	 }
			       }
			    }
				// getSpceString must run before getStockPrice, because getStockPrice looks up
				// datamap with the rebuilt currSpecstr.
				currSpecstr=getSpceString();
				String tipstr=getTipString();
				boolean isstock=getStockPrice();
				
				// The event carries the whole SKU so the caller can mirror the selection. When the
				// combination is incomplete, the curr* fields still hold their earlier values.
				Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
				event.setTag("loadSizeTipValue");
				event.setName(tipstr);
				event.setNumber(currNumber);
				event.setCurrStock(currStock);
				event.setCurrPname(currPname);
				event.setCurrPrice(currPrice);
				event.setCurrOldPrice(currOldPrice);
				event.setCurrPid(currPid);
				event.setGoodsid(currGoodsid);
				event.setSeckillid(currSeckillId);
				event.setCurrProductid(currProductid);
				event.setCurrVipPrice(currVipPrice);
				event.setCurrDiscount(currDiscount);
				EventBus.getDefault().post(event);
				
				size_tip_txt.setText(tipstr);
				product_price.setText("￥"+currPrice);
				product_stock.setText("(库存:"+currStock+"件)");
				product_name.setText(currPname);
				old_price_txt.setText("￥"+currOldPrice);
				// currDiscount is on a ten-point scale, so "7.9" with the 折 suffix means 79% of
				// the old price.
				pro_discount_txt.setText(currDiscount+"折");
				//vip等级
				if(myapp.getGradeid()!=null&&!myapp.getGender().equals("")){
					if(!currVipPrice.equals("0")){
						no_vip_layout.setVisibility(View.GONE);
						product_price.setText("￥"+currVipPrice);
						pro_price_vip_icon.setVisibility(View.VISIBLE);
					}else{
						pro_price_vip_icon.setVisibility(View.GONE);
						no_vip_layout.setVisibility(View.GONE);
					}
				}else{
					if(!currVipPrice.equals("0")){
						no_vip_layout.setVisibility(View.VISIBLE);
						product_price_txt.setText("￥"+currVipPrice);
						pro_price_vip_icon.setVisibility(View.GONE);
					}else{
						pro_price_vip_icon.setVisibility(View.GONE);
						no_vip_layout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	   
	   
	   /**
	    * Image counterpart of clickTextView, with the same toggle, row check, event and header
	    * refresh. It restyles by background only. On selection it swaps the main picture to the
	    * value's image, and on deselection back to the product image. It skips the state change
	    * when a view has no ProductColorValue tag. Here getStockPrice runs before getTipString;
	    * the order does not matter because getTipString reads only currMap.
	    */
	   public void clickImageView(int index,String key,boolean isbuf){
			try {
				Map<String, Object> map = currMap.get(key);
				int currindex=(Integer)map.get("currindex");
				FlowLayout layout=(FlowLayout)map.get("layout");
				String currkey="";
				
				if(index==currindex){
					 ImageView nametxt=(ImageView)layout.getChildAt(currindex);
					 nametxt.setBackgroundResource(R.drawable.po_detail_img_bg);
					 ProductColorValue pcv=(ProductColorValue)nametxt.getTag();
					 // Without a tag the row keeps its selection, since currindex is cleared only
					 // inside this check.
					 if(pcv!=null){
						 String img=pcv.getSysImg();
							if(img!=null&&!img.equals("")){
								String url=myapp.getImageAddress()+product.getImg();
								ImageLoader.getInstance().displayImage(url,prodout_img, options);
							}
							pcv.setSelected(false);
							 
							map.put("currindex", -1);
							map.put("currval", "");
					 }
				}else{
					//取消上一次的选中状态
					if(currindex>=0){
						ImageView nametxt=(ImageView)layout.getChildAt(currindex);
						nametxt.setBackgroundResource(R.drawable.po_detail_img_bg);
					}
					ImageView nametxt=(ImageView)layout.getChildAt(index);
					nametxt.setBackgroundResource(R.drawable.po_detail_img_select_bg);
					ProductColorValue pcv=(ProductColorValue)nametxt.getTag();
					if(pcv!=null){
						String img=pcv.getSysImg();
						if(img!=null&&!img.equals("")){
							String url=myapp.getImageAddress()+img;
							ImageLoader.getInstance().displayImage(url,prodout_img, options);
						}
						map.put("currindex", index);
						map.put("currval", pcv.getSpecName());
						pcv.setSelected(true);
						currkey=pcv.getSpecName();
					}
				}
				if(!isbuf){
					number_txt.setText("1");
					currNumber="1";
				}
				for (Map.Entry<String, Map<String,Object>> entry : currMap.entrySet()) {
			         String keyvalue = entry.getKey();
			         Map<String, Object> mapval = entry.getValue();
			         FlowLayout layoutf=(FlowLayout)mapval.get("layout");
			         int currindexs=(Integer)mapval.get("currindex");
			         
			      if(keyvalue.equals(key)){
			    	  continue;
			      }
			      for(int j=0; j<layoutf.getChildCount(); j++){
			    	 if(layoutf.getChildAt(j) instanceof TextView){
			    		 TextView tv=(TextView)layoutf.getChildAt(j);
			    		 ProductColorValue pcv2 = (ProductColorValue)tv.getTag();
				    		if(currkey.equals("")){
								List<String> vallist=getCurrSelectView();
								if(vallist.size()==0){
									 if(layoutf.getChildAt(j) instanceof TextView&&!tv.isEnabled()){
										 tv.setTextColor(Color.parseColor("#000000"));
							    			tv.setEnabled(true);
							    		 }
								}else{
									for(int k=0; k<vallist.size(); k++){
										String valkey=vallist.get(k);
										if(valkey.equals(pcv2.getSpecName())){
											continue;
										}
										boolean stock=isStock(valkey,pcv2.getSpecName());
										if(!stock){
											setTextVisibility(j, currindexs, tv, mapval);
										}else{
											if(tv.isEnabled()){
									    			  
								    		 }else{
								    			 tv.setTextColor(Color.parseColor("#000000"));
								    			 tv.setEnabled(true);
								    		 }
										}
									}
								}
							}else{
							    boolean stock=isStock(currkey,pcv2.getSpecName());
								if(!stock){
									setTextVisibility(j, currindexs, tv, mapval);
								}else{
									if(tv.isEnabled()){
							    			  
						    		 }else{
						    			 tv.setTextColor(Color.parseColor("#000000"));
						    			 tv.setEnabled(true);
						    		 }
								}
						  }
			    	 }else if(layoutf.getChildAt(j) instanceof ImageView){
			    		 ImageView tv=(ImageView)layoutf.getChildAt(j);
			    		 ProductColorValue pcv2 = (ProductColorValue)tv.getTag();
				    		if(currkey.equals("")){
								List<String> vallist=getCurrSelectView();
								if(vallist.size()==0){
									 if(layoutf.getChildAt(j) instanceof TextView&&!tv.isEnabled()){
							    			tv.setEnabled(true);
							    		 }
								}else{
									for(int k=0; k<vallist.size(); k++){
										String valkey=vallist.get(k);
										if(valkey.equals(pcv2.getSpecName())){
											continue;
										}
										boolean stock=isStock(valkey,pcv2.getSpecName());
										if(!stock){
											setImageVisibility(j, currindexs, tv, mapval);
										}else{
											if(tv.isEnabled()){
									    			  
								    		 }else{
								    			tv.setEnabled(true);
								    		 }
										}
									}
								}
							}else{
							    boolean stock=isStock(currkey,pcv2.getSpecName());
								if(!stock){
									setImageVisibility(j, currindexs, tv, mapval);
								}else{
									if(tv.isEnabled()){
							    			  
						    		 }else{
						    			tv.setEnabled(true);
						    		 }
								}
						  }
			    	 }
			       }
			    }
				currSpecstr=getSpceString();
				boolean isstock=getStockPrice();
				String tipstr=getTipString();
				Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
				event.setTag("loadSizeTipValue");
				event.setName(tipstr);
				event.setNumber(currNumber);
				event.setCurrStock(currStock);
				event.setCurrPname(currPname);
				event.setCurrPrice(currPrice);
				event.setCurrOldPrice(currOldPrice);
				event.setCurrPid(currPid);
				event.setGoodsid(currGoodsid);
				event.setSeckillid(currSeckillId);
				event.setCurrProductid(currProductid);
				event.setCurrVipPrice(currVipPrice);
				event.setCurrDiscount(currDiscount);
				EventBus.getDefault().post(event);
				
				size_tip_txt.setText(tipstr);
				product_price.setText("￥"+currPrice);
				product_stock.setText("(库存:"+currStock+"件)");
				product_name.setText(currPname);
				old_price_txt.setText("￥"+currOldPrice);
				pro_discount_txt.setText(currDiscount+"折");
				//vip等级
				if(myapp.getGradeid()!=null&&!myapp.getGender().equals("")){
					if(!currVipPrice.equals("0")){
						no_vip_layout.setVisibility(View.GONE);
						product_price.setText("￥"+currVipPrice);
						pro_price_vip_icon.setVisibility(View.VISIBLE);
					}else{
						pro_price_vip_icon.setVisibility(View.GONE);
						no_vip_layout.setVisibility(View.GONE);
					}
				}else{
					if(!currVipPrice.equals("0")){
						no_vip_layout.setVisibility(View.VISIBLE);
						product_price_txt.setText("￥"+currVipPrice);
						pro_price_vip_icon.setVisibility(View.GONE);
					}else{
						pro_price_vip_icon.setVisibility(View.GONE);
						no_vip_layout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	   
	   
	   /**
		 * 获取选中的属性集合
		 * @return
		 */
		public List<String> getCurrSelectView(){
			// Collects the non-empty currval of each row in HashMap iteration order, so the list
			// has at most one entry per spec.
			List<String> list=new ArrayList<String>();
			try {
				for (Map.Entry<String, Map<String,Object>> entry : currMap.entrySet()) {
			         String key = entry.getKey();
			         Map<String, Object> map = entry.getValue();
			         String currval=(String)map.get("currval");
			         if(!currval.equals("")){
			        	 list.add(currval);
			         }
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		
		/**
		 * 是否有库存
		 * @return
		 */
		public boolean isStock(String key1,String key2){
			// Reports whether some SKU containing both values has stock. It splits each datamap
			// key on "~" and counts only "…~stock" keys that hold key1 and key2 as whole segments.
			// With "Red~L~stock"=0 and "Red~M~stock"=5: ("Red","L") gives false, ("Red","M") gives
			// true, and ("Blue","L") gives true because no SKU matches. If key1 equals key2, only
			// the first counter rises, so the pair never matches and the result is true. An
			// exception gives false.
			boolean b=false;
			try {
				List<Boolean> blist=new ArrayList<Boolean>();
				for (Map.Entry<String,Object> entry : datamap.entrySet()) {
			         String keyvalue = entry.getKey();
			         String[] keys=keyvalue.split("~");
			         int jisu=0;
			         int jisu2=0;
			         int jisu3=0;
			         for(int i=0; i<keys.length; i++){
			        	 String key=keys[i];
			        	  if(key.equals(key1)){
			        		  jisu++;
			        	  } else if(key.equals(key2)){
			        		  jisu2++;
			        	  }else if(key.equals("stock")){
			        		  jisu3++;
			        	  }
			         }
			         if(jisu>0&&jisu2>0&&jisu3>0){
			        	Integer stock=(Integer)datamap.get(keyvalue);
			        	if(stock>0){
			        		blist.add(true);
			        	}else{
			        		blist.add(false);
			        	}
			         }
			    }
				if(blist.size()>0){
					for(int i=0; i<blist.size(); i++){
		        		boolean bb=blist.get(i);
		        		if(bb){
		        			return true;
		        		}
		        	}
					return b;
				}else{
					return true;
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}
		
		/**
		 * 库存与价格重新设置
		 * @return
		 */
		public boolean getStockPrice(){
			// Copies the selected SKU's fields from datamap, using currSpecstr plus "~" and the
			// field name. If the selection is incomplete, the stock key is absent and unboxing the
			// null Integer throws, so no field changes. Discount is price / old price * 10
			// formatted with "#.0" and half-even rounding: 79 over 100 gives "7.9", 80 over 100
			// gives "8.0", and a ratio under 1 prints with no leading zero, such as ".5". The
			// returned flag is false on every path.
			boolean b=false;
			try {
				List<String> vallist=new ArrayList<String>();
				for (Map.Entry<String, Map<String,Object>> entry : currMap.entrySet()) {
			         Map<String, Object> map = entry.getValue();
			         String currval=(String)map.get("currval");
			         if(currval!=null&&!currval.equals("")){
			        	 vallist.add(currval);
			         }
			    }
				currStock=(Integer)datamap.get(currSpecstr+"~stock");
				currPrice=(String)datamap.get(currSpecstr+"~price");
				currPid=(String)datamap.get(currSpecstr+"~pid");
				currGoodsid=(String)datamap.get(currSpecstr+"~goodsid");
				currSeckillId=(String)datamap.get(currSpecstr+"~seckillid");
				currProductid=(String)datamap.get(currSpecstr+"~productid");
				currPname=(String)datamap.get(currSpecstr+"~pname");
				currOldPrice=(String)datamap.get(currSpecstr+"~oldprice");
				
				DecimalFormat decimalFormat=new DecimalFormat("#.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
				currDiscount=decimalFormat.format((Float.valueOf(currPrice)/Float.valueOf(currOldPrice))*10);//format 返回的是字符串
				
				currVipPrice=(String)datamap.get(currSpecstr+"~viplvprice");
				// A member with a non-zero member price gets the discount recomputed from that
				// price: member price 70 over old price 100 gives "7.0".
				if(!currVipPrice.equals("0")&&myapp.getGradeid()!=null&&!myapp.getGender().equals("")){
					currDiscount=decimalFormat.format((Float.valueOf(currVipPrice)/Float.valueOf(currOldPrice))*10);//format 返回的是字符串
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}
		
		
		
		/**
		 * 置灰并禁用没库存的商品标签
		 * @param index
		 * @param currindex
		 * @param tv
		 * @param map
		 */
		public void setTextVisibility(int index,int currindex,TextView tv,Map<String,Object> map){
			// Greys a text value with no stock to #E0E0E0 and disables it. If it was its row's
			// current selection, the row is cleared, and the new prompt is posted with tag
			// "loadSizeTipValue" and shown, so a selected value that becomes unavailable is
			// unselected. Re-enabling happens in the click handlers, not here.
			try {
				if(index==currindex){
					 map.put("currindex", -1);
					 map.put("currval", "");
					 
					 String tipstr=getTipString();
					 Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
						event.setTag("loadSizeTipValue");
						event.setName(tipstr);
						EventBus.getDefault().post(event);
						
						 size_tip_txt.setText(tipstr);
						 tv.setTextColor(Color.parseColor("#E0E0E0"));
						 tv.setEnabled(false);
						 tv.setBackgroundResource(R.drawable.sku_popup_item_grey_bg);
				} else{
					 tv.setTextColor(Color.parseColor("#E0E0E0"));
			    	 tv.setEnabled(false);
			    	 tv.setBackgroundResource(R.drawable.sku_popup_item_grey_bg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * 禁用没库存的商品图片标签
		 * @param index
		 * @param currindex
		 * @param tv
		 * @param map
		 */
		public void setImageVisibility(int index,int currindex,ImageView tv,Map<String,Object> map){
			// Image counterpart of setTextVisibility. It disables the view and gives it the grey
			// item background, and it clears the row's selection and posts the new prompt when the
			// view was selected.
			try {
				if(index==currindex){
					 map.put("currindex", -1);
					 map.put("currval", "");
					 
					 String tipstr=getTipString();
					 Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
						event.setTag("loadSizeTipValue");
						event.setName(tipstr);
						EventBus.getDefault().post(event);
						size_tip_txt.setText(tipstr);
						 tv.setEnabled(false);
						//换成灰色背景
						 tv.setBackgroundResource(R.drawable.sku_popup_item_grey_bg);
				} else{
					tv.setEnabled(false);
					//换成灰色背景
					tv.setBackgroundResource(R.drawable.sku_popup_item_grey_bg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Builds the spec prompt from currMap in HashMap order. str ends as the last non-empty
		 * selection met, and typename as the last row's display name. With two rows chosen only
		 * one value is returned, and with none chosen it returns 请选择, a space and that name.
		 */
		public String getTipString(){
			String str="";
			try {
				 String typename="";
				 for (Map.Entry<String,Map<String,Object>> entry : currMap.entrySet()) {
			         String key = entry.getKey();
			         Map<String, Object> value=entry.getValue();
			         String currval=(String)value.get("currval");
			          typename=(String)value.get("typename");
			        
			         if(currval!=null&&!currval.equals("")){
			        	 str=currval;
			         }
				 }
				 if(str.equals("")){
					 str="请选择 "+typename;
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return  str;
		}
		
		/**
		 * Rows with no choice are skipped. Choosing Red and L gives "Red~L", but choosing only Red
		 * in a two-spec product gives "Red", and getStockPrice then finds no "Red~stock" key. A
		 * key name missing from currMap throws, and the method returns what was built so far.
		 */
		public String getSpceString(){
			String str="";
			try {
				 // The chosen values are joined with "~" in specilist order, the same order as the
				 // datamap keys built in initData.
				 for (ProductColor pc : specilist) {
			         String key = pc.getKeyName();
			         Map<String, Object> value=currMap.get(key);
			         String currval=(String)value.get("currval");
			         String s=(String)value.get("typename");
			         if(currval!=null&&!currval.equals("")){
			        	 str=str.equals("")?currval:str+"~"+currval;
			         }
			      }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}
		
	   
		 /**
		  * Closes the window and reports the shown quantity and current SKU with tag
		  * "loadShoppingCartData", as tapping the exit area does. finish() does not end this
		  * method, so the event below is still posted.
		  */
		 public void openClose(View v){
			 finish();
			 String number=number_txt.getText().toString();
			 Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
			 event.setTag("loadShoppingCartData");
			 event.setNumber(number);
			 event.setCurrPid(currPid);
			 event.setGoodsid(currGoodsid);
			 event.setSeckillid(currSeckillId);
			 event.setCurrProductid(currProductid);
			 event.setCurrPrice(currPrice);
			 event.setCurrSpecstr(currSpecstr);
			 event.setName(getTipString());
			 EventBus.getDefault().post(event);
		 }
		 
		 
		 /**
		  * Closes the window and posts tag "addShoppingCartAm" with the quantity and SKU fields.
		  * Unlike openClose, it sends no prompt text. If no complete selection was made, the SKU
		  * fields are whatever getStockPrice last set, possibly null.
		  */
		 public void addShoppingCart(View v){ 
			 finish();
			 String number=number_txt.getText().toString();
			 Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
			 event.setTag("addShoppingCartAm");
			 event.setNumber(number);
			 event.setCurrPid(currPid);
			 event.setGoodsid(currGoodsid);
			 event.setSeckillid(currSeckillId);
			 event.setCurrProductid(currProductid);
			 event.setCurrPrice(currPrice);
			 event.setCurrSpecstr(currSpecstr);
			 EventBus.getDefault().post(event);
		 }
		
		 /**
		  * Raises the shown quantity by one when it is below currStock and, for a limited product,
		  * below the salePurchase limit. The plus button is disabled once the new value equals
		  * currStock. With stock 5 and limit 3: a shown 2 becomes 3 and plus stays enabled, while
		  * a shown 3 brings up the limit toast and disables plus. At or above the stock, a toast
		  * names the stock, and plus is disabled only if the stock is positive.
		  */
		 public void openAdd(View v){
			 // Integer.valueOf throws on a non-numeric quantity, and this handler has no catch.
			 int number=Integer.valueOf(number_txt.getText().toString());
			 if(number<currStock){
				//限购判断
				 if(!product.getSalePurchase().equals("0")){
					 if(number<Integer.valueOf(product.getSalePurchase())){
						 number_txt.setText(String.valueOf(number+1));
				    	  if((number+1)==currStock){
				    			 add_number_btn.setImageResource(R.drawable.num_picker_increment_dis);
				    			 add_number_btn.setEnabled(false);
				    	  }else{
				    		 add_number_btn.setImageResource(R.drawable.num_picker_increment);
				    	  }
					 }else{
						 makeText("不能超过限购数量");
						 add_number_btn.setImageResource(R.drawable.num_picker_increment_dis);
						 add_number_btn.setEnabled(false);
					 }
				 }else{
					 //判断库存
					 number_txt.setText(String.valueOf(number+1));
			    	  if((number+1)==currStock){
			    			 add_number_btn.setImageResource(R.drawable.num_picker_increment_dis);
			    			 add_number_btn.setEnabled(false);
			    	  }else{
			    		 add_number_btn.setImageResource(R.drawable.num_picker_increment);
			    	  }
				 }
			 }else{
				 makeText("不能超过库存数"+currStock);
				 if(currStock>0){
					 add_number_btn.setImageResource(R.drawable.num_picker_increment_dis);
					 add_number_btn.setEnabled(false);
				 }
			 }
			 
			 // This check uses the quantity from before the increment, so minus is re-enabled
			 // whenever that value was at least 1.
			 if(number>0){
				 delete_number_btn.setImageResource(R.drawable.num_picker_decrement);
				 delete_number_btn.setEnabled(true);
			 }
			 // The quantity is posted with tag "productNumberChang" even when it did not change.
			 currNumber=number_txt.getText().toString();
			 Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
				event.setTag("productNumberChang");
				event.setNumber(currNumber);
				EventBus.getDefault().post(event);
		 }
		 
		 /**
		  * Lowers the shown quantity by one only when it is above 1, and disables minus when it
		  * reaches 1: 2 becomes 1 and minus is disabled. At 1 the value stays and minus is
		  * disabled.
		  */
		 public void openDel(View v){
			 int number=Integer.valueOf(number_txt.getText().toString());
			 if(number>1){
				 number_txt.setText(String.valueOf(number-1));
				 if((number-1)==1){
					 delete_number_btn.setImageResource(R.drawable.num_picker_decrement_dis);
					 delete_number_btn.setEnabled(false);
				 }else{
					 delete_number_btn.setImageResource(R.drawable.num_picker_decrement);
				 }
			 }else{
				 delete_number_btn.setImageResource(R.drawable.num_picker_decrement_dis);
				 delete_number_btn.setEnabled(false);
			 }
			 // The add button is re-enabled whenever the shown quantity is under the stock.
			 if(Integer.valueOf(number_txt.getText().toString())<currStock){
				 if(add_number_btn.isEnabled()){
					 
				 }else{
					 add_number_btn.setImageResource(R.drawable.num_picker_increment);
					 add_number_btn.setEnabled(true);
				 }
			 }
			 
			 // As in openAdd, the quantity is posted with tag "productNumberChang", changed or
			 // not.
			 currNumber=number_txt.getText().toString();
			 Event.ProductDetailedImageClickEvent event=new Event.ProductDetailedImageClickEvent();
				event.setTag("productNumberChang");
				event.setNumber(currNumber);
				EventBus.getDefault().post(event);
		 }
		

		@Override
		public void makeText(String str) {
			// Shows the message as a long toast centred on screen with the app's own background
			// drawable. The no-stock and limit messages above use it.
			Toast toast= Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			 View  view = toast.getView() ;   
			 view.setBackgroundResource(R.drawable.im_waterfall_refresh_bg); //设置toast的背景       
			 toast.setView(view);   
			toast.show();
		}
	
}
