/*
 * Routes a tap on a dynamic-layout card to the screen it points at. openNewActivity opens a web
 * view for html cards and hands native cards to clickJump, which picks a target by the card's
 * type: product detail, a classify screen built from the card's second-level categories, or
 * CategoryThemeActivity for activity and store cards depending on layoutType. Cards with other
 * forward or card types, and activity or store cards with layout types other than 1 and 3, open
 * nothing. Two static helpers split the gap between two timestamp strings into days, hours,
 * minutes and seconds, and convert dp to pixels.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.tab.framentTab.triple.TripleTwoActivity;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.dataobject.CardSecond;
import com.seldafen.mobileapp.util.dataobject.CategoryTwo;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.html.HtmlWebViewActivity;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynameicParentClass {
	//根据跳转类型打开网页或原生界面
	public  void openNewActivity(Context  context,CardDetail  cardDetail,int layoutType){
		   String  forwordtype = cardDetail.getForwordtype();
		   // Only html and native are handled; any other value, including null, leaves the tap
		   // without effect.
		   if(forwordtype!=null && "html".equals(forwordtype)){
			   Intent intent = new Intent(context, HtmlWebViewActivity.class);					
			   intent.putExtra("url", cardDetail.getForwordurl());
			   intent.putExtra("name", cardDetail.getDataname());
			   context.startActivity(intent);
			   
		   }else if(forwordtype!=null && "native".equals(forwordtype)){
			   
			   clickJump( cardDetail, context , layoutType);
		   }
		   
	    }
		
		public  void  clickJump(CardDetail  cardDetail , Context context , int layoutType){
			
			
			if("product".equals(cardDetail.getType())){
				
				Intent intent = new Intent(context,ProductDetailedActivity.class);
				// The product screen receives a ProductInfo holding only the card's data id.
				ProductInfo pinfo = new ProductInfo();
				pinfo.setId(cardDetail.getDataid());
				intent.putExtra("product",pinfo);
							  		
				context.startActivity(intent);
								
				
			}else if("classify".equals(cardDetail.getType())){  //跳到集市分类页
				
				openClassifyAcitvity(context,cardDetail ,layoutType);
				
				
			}else if("activity".equals(cardDetail.getType())){
				openActionActivity( context,  cardDetail, layoutType);
				
			}else if("store".equals(cardDetail.getType())){
				openStoreActivity( context,  cardDetail,  layoutType);
			}
	   	              
		}
		
	   public void openClassifyAcitvity(Context  context ,CardDetail item, int layoutType ){
		   
		    List<CategoryTwo>   categorytwo = new ArrayList<CategoryTwo>();
		    // secategorylist must be non-null; each CardSecond is copied into a CategoryTwo with
		    // its tag flag, category name and image url, so a card with 4 subcategories yields 4
		    // entries in the same order.
		    List<CardSecond>  seccategorylist = item.getSecategorylist();
		    for(int i = 0 ; i <seccategorylist.size() ; i++){
				CardSecond  cardsecond = seccategorylist.get(i);
				CategoryTwo  ctwo  = new CategoryTwo();
				ctwo.setIftag(cardsecond.getIftag());
				ctwo.setName(cardsecond.getCategoryname());
				ctwo.setImg(cardsecond.getImgurl());
				categorytwo.add(ctwo);
			}
		    Intent  intent = new Intent(context , TripleTwoActivity.class);
		    Bundle  bundle = new Bundle();
		    // The cast relies on ArrayList being Serializable; its CategoryTwo elements must be
		    // serializable too for the intent to be delivered.
		    intent.putExtra("categorytwolist", (Serializable)categorytwo);
			intent.putExtra("name",item.getDataname());
			intent.putExtra("categoryid",item.getDeatilpkid());
		    intent.putExtras(bundle);
		    context.startActivity(intent);
	   }
	
	
		
	 public  void openActionActivity(Context context, CardDetail cardDetail, int layoutType){
			 // Layout types 1 and 3 open the same themed screen with the card's label and name;
			 // any other layout type ignores the tap.
			 switch(layoutType){  //根据布局的类型，确定点击的含义
			      case 1:
			    	    Intent intent = new Intent(context,CategoryThemeActivity.class);	
			  			intent.putExtra("lable", cardDetail.getLable());
			  			intent.putExtra("name",cardDetail.getDataname());
			  			intent.putExtra("loadType", "category");
			  			context.startActivity(intent);
			           break;
			      case 3:
			    	  Intent  acticityintent = new Intent(context,CategoryThemeActivity.class);	
				  		acticityintent.putExtra("lable", cardDetail.getLable());
				  		acticityintent.putExtra("name",cardDetail.getDataname());
				  		acticityintent.putExtra("loadType", "category");
				  		context.startActivity(acticityintent);
			           break;
			     
			 
			 }
			 
		 
		 }
	
	 public  void openStoreActivity(Context context,  CardDetail pr,  int layoutType){
		 
		 
		 switch (layoutType) {
			case 1:
				Intent intent = new Intent(context,CategoryThemeActivity.class);	
				   	
				// Extras are added only for store cards, which is the only type clickJump sends
				// here; otherwise the screen starts without them.
				if("store".equals(pr.getType())){
			     	
					intent.putExtra("storeid", pr.getDataid());		    	
				    intent.putExtra("tag", "store");
							
				    intent.putExtra("name", pr.getDataname());
							
			  	}
				context.startActivity(intent);
						
			break;
			case 3:
				Intent  littleintent = new Intent(context,CategoryThemeActivity.class);	
				if("store".equals(pr.getType())){
					
					littleintent.putExtra("storeid", pr.getDataid());		    	
					littleintent.putExtra("tag", "store");
								
					littleintent.putExtra("name", pr.getDataname());
								
				}
				context.startActivity(littleintent);
				break;
		 
		 
		 
		 
		 }
		 
		 
		 
	 }
	 
	 
	   
		// 计算两个日期的差值
		public static long[] getDistanceTimes(String str1, String str2) {
	
			// Both strings must match yyyy-MM-dd HH:mm:ss; if either fails to parse, the method
			// returns four zeros.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date one;
			Date two;
			long day = 0;
			long hour = 0;
			long min = 0;
			long sec = 0;
			try {
				one = df.parse(str1);
				two = df.parse(str2);
				long time1 = one.getTime();
				long time2 = two.getTime();
				long diff;
				// The absolute difference is used, so the order of the two arguments does not
				// matter.
				if (time1 < time2) {
					diff = time2 - time1;
				} else {
					diff = time1 - time2;
				}
				// Each unit subtracts the larger units already counted: a diff of 90061000 ms
				// gives day 1, hour 25-24=1, minute 1501-1440-60=1 and second
				// 90061-86400-3600-60=1.
				day = diff / (24 * 60 * 60 * 1000);
				hour = (diff / (60 * 60 * 1000) - day * 24);
				min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
				sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long[] times = { day, hour, min, sec };
			return times;
		}

/**

* DP 转换为 PX

* */
		public static int dip2px(Context context, float dpValue) {

			// density is the screen's pixels per dp; adding 0.5 before the int cast rounds to
			// nearest for non-negative results, so 11 dp at density 1.5 is 16.5 and becomes 17.
			final float scale = context.getResources().getDisplayMetrics().density;

			return (int) (dpValue * scale + 0.5f);

		}
}
