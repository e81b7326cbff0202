/*
 * Shows an order-history web page inside a WebView, chosen by the "tag" argument: "2" gives the
 * paid view and "3" the other view. Once the view exists, loadView sets the title and configures
 * the WebView, then getToken posts a member id, a minute-resolution time and an MD5 signature.
 * Only a "00" reply for the same member loads the page URL, which is built from the returned token
 * and the same signature. loadindex counts started page loads and advancestar gates forward,
 * together driving the back and forward buttons.
 */
package com.seldafen.mobileapp.order;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

public class HtmlWebViewFragment extends BaseFragment{
	
	@ViewInject(id=R.id.head_title_txt)TextView head_title_txt;
	@ViewInject(id = R.id.bottom_layout)LinearLayout bottom_layout;
	@ViewInject(id = R.id.webview1)WebView webview;
	@ViewInject(id=R.id.load_progressBar)ProgressBar load_progressBar;
	@ViewInject(id = R.id.retreat_btn)ImageView retreat_btn;
	@ViewInject(id = R.id.advance_btn)ImageView advance_btn;
	@ViewInject(id = R.id.refresh_btn)ImageView refresh_btn;
	
	/**
	 * Incremented in each onPageStarted. Back subtracts 2 because goBack itself starts one more
	 * load, so the net effect is one fewer.
	 */
	private int  loadindex;
	private String urlstr;
	private String tag;
	/**
	 * Set only by a successful back press and never reset in this class.
	 */
	private boolean advancestar;

	/**
	 * The tag is kept in the arguments bundle so it survives the system re-creating the fragment.
	 */
	public static HtmlWebViewFragment newInstance(String tag) {
		
		HtmlWebViewFragment newFragment = new HtmlWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        newFragment.setArguments(bundle);
        return newFragment;
	}
	@Override
	public String getFragmentName() {
		return null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		// Without arguments the tag is "", so neither title nor page URL is chosen and no page
		// loads.
		tag=args != null ? args.getString("tag") : "";

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		System.out.println("onCreateView = ");
		View v = inflater.inflate(R.layout.html_web_view,container, false);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views must be injected before loadView touches any of the annotated fields.
		FinalActivity.initInjectedView(this, view);
        loadView(view);        

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}
	@SuppressLint("JavascriptInterface")
	public void loadView(View v)
	{
		try 
		{							
			// If the bundle has no "tag" key, tag is null. equals then throws, and the catch skips
			// all WebView setup.
			if (tag.equals("2")) 
			{
				head_title_txt.setText("已付款");
			} 
			else if (tag.equals("3")) 
			{
				head_title_txt.setText("历史订单");
			} 
			webview.getSettings().setSupportZoom(true);
			// Every page is fetched from the network rather than from the WebView cache.
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
			webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
			webview.getSettings().setJavaScriptEnabled(true); 
			webview.getSettings().setAllowFileAccess(true); 
			webview.getSettings().setLightTouchEnabled(true); 
			webview.getSettings().setNeedInitialFocus(true); 
			String ua=webview.getSettings().getUserAgentString();
			// Appends a fixed suffix to the device's default user agent, which is sent with every
			// page request.
			webview.getSettings().setUserAgentString(ua+" wxhappwebview/1.1");
		
			webview.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int progress) { 

				} 
			});
			
			// The token reply arrives asynchronously, after the WebViewClient below has been set,
			// so the first page load is tracked like the others.
			getToken();

			webview.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					load_progressBar.setVisibility(View.GONE);
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					load_progressBar.setVisibility(View.VISIBLE);
					loadindex++;
					
					urlstr=url;
					
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links load inside this WebView instead of leaving the app. Each such load
					// passes through onPageStarted and adds to loadindex.
					view.loadUrl(url);
					return true;
				}
			});						
			retreat_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Trace: after pages A and B the count is 2. Back sets it to 0, then reloading
					// A makes it 1, so a further back press does nothing.
					if(loadindex>1) {
		                loadindex=loadindex-2;
		                webview.goBack(); 
		                advance_btn.setImageResource(R.drawable.webviewtab_forward_normal);
		                advancestar=true;
		            }
				}
			});
			
			advance_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(advancestar){
		                webview.goForward();
		            }
				}
			});
			
			refresh_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					webview.reload();
				}
			});
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	public void getToken()
	{
		try {
			// Hour and minute are unpadded in local time. For example, 9:05 on a day yields "…95",
			// so the signature changes every minute.
			SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHm");
			String time=format.format(new Date());
			String key="SIGN_KEY_PLACEHOLDER";
			// The signature is the MD5 of time, member id and key concatenated in that order. It
			// is reused unchanged in the page URL.
			String sign=MD5(time+"MEMBER_ID_PLACEHOLDER"+key);
			
			this.showProgressDialog();
			String url="http://web1.shop.example/SasaAdmin/ecstore/api/getToken.jsp";
			RequestParams  params=new RequestParams();
			params.put("member_id", "MEMBER_ID_PLACEHOLDER");
			params.put("time", time);
			params.put("email", "");
			params.put("sign", sign);
			this.client.post(url, params, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
			
					try 
					{
						JSONObject job=new JSONObject(responseString);
										
						String result=job.getString("result");
						String member_id=job.getString("member_id");
						// The reply must report "00" and echo the same member id. Otherwise no
						// page loads, though the dialog is still dismissed. A missing key throws
						// into the catch.
						if(result.equals("00"))
						{
							if(member_id.equals("MEMBER_ID_PLACEHOLDER"))
							{
								String token=job.getString("token");
								// Any tag other than "2" or "3" leaves urlstr as it was before
								// loadUrl.
								if (tag.equals("2")) 
								{
									urlstr = "https://web1.shop.example/SasaWeb/ecstore/shopping/prepareOrderHistory.jspa?view=paid&member_id=MEMBER_ID_PLACEHOLDER&token=" + token + "&sign=" + sign + "&email=";
								} 
								else if (tag.equals("3")) 
								{
									urlstr = "https://web1.shop.example/SasaWeb/ecstore/shopping/prepareOrderHistory.jspa?view=other&member_id=MEMBER_ID_PLACEHOLDER&token=" + token + "&sign=" + sign + "&email=";
								}			
								webview.loadUrl(urlstr);
							}					
						}
						if (mypDialog!=null) {
							mypDialog.dismiss();
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
					} 
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					if (mypDialog!=null) {
						mypDialog.dismiss();
					}
				}
			});
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	
	
	/** 
	 * 利用MD5进行加密 
	 * @param input  待加密的字符串 
	 * @return  加密后的字符串，失败时为null 
	 */  
	public static final String MD5(String input){ 
		// Lowercase digits give lowercase hex output.
		char hexDigits[]={'0','1','2','3','4',
	            '5','6','7','8','9','a','b','c','d','e','f'};
		String result=null;
		try{
			// Uses the platform default charset, which is UTF-8 on Android.
			byte[] strTemp=input.getBytes();
			//使用MD5创建消息摘要
			MessageDigest mdTemp=MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md=mdTemp.digest();
			// An MD5 digest is 16 bytes, so the output is 32 hex characters.
			int j=md.length;
			char str[]=new char[j*2];
			int k=0;
			//将消息摘要转为16进制
			for(int i=0;i<j;i++){
				byte byte0=md[i];
				//取字节中高4位的数字转换
				//>>>为逻辑右移，将符号位一起右移
				str[k++]=hexDigits[byte0>>>4&0xf];
				//取字节中低4位的数字转换
				str[k++]=hexDigits[byte0&0xf];
			}        
			result=new String(str);
		}catch(Exception e) 
		{
			
		}
		// Returns null when any step throws, because the catch is empty.
		return result;
	}
}
