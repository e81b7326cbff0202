/*
 * Shows one product's HTML description in a WebView above a list of its detail pictures.
 * newInstance puts the index and product in the arguments, onCreate reads them back so they come
 * back if the fragment is recreated, and onCreateView inflates the layout and has loadview fill
 * it.
 */
package com.seldafen.mobileapp.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.adapter.ProductDetailImagelistAdapter;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;

/**
 * Description tab of a product page: the product's HTML description, then its detail pictures.
 * Tapping a picture posts Event.ProductDetailedClickEvent, which the host opens in the gallery.
 */
public class ProductDescHtmlFragment extends BaseFragment{
	private int index;
	private ProductInfo product;
	/**
	 * Only this path sets the product; a fragment built another way has a null product and shows
	 * nothing, because loadview's catch swallows the failure.
	 */
	static ProductDescHtmlFragment newInstance(int index, ProductInfo pro) {
		ProductDescHtmlFragment newFragment = new ProductDescHtmlFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putSerializable("pro", pro);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the index falls back to 0 and the product to null.
		index = args != null ? args.getInt("index") : 0;
		product=(ProductInfo) (args != null ? args.getSerializable("pro") : null);
	}
	@Override
	public String getFragmentName() {
		return null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.product_desc_html_view, container, false);
		loadview(v);
		return v;
	}
	public void loadview(View v){
		try{
			WebView webview = (WebView)v.findViewById(R.id.webview1);
			String html = product.getProductDescp();
			// A null or empty description hides the WebView entirely, so the picture list takes
			// its space.
			if(html==null || html.equals("")){
				webview.setVisibility(View.GONE);
			}else{
				// The image address is the base URL, so relative image paths inside the
				// description resolve against it.
				webview.loadDataWithBaseURL(myapp.getImageAddress(), html, "text/html", "utf-8", null);
			}
			ListView listview = (ListView)v.findViewById(R.id.list_view);
			listview.setAdapter(new ProductDetailImagelistAdapter(getActivity().getApplication(),
					product.getDeatilpics(), myapp, R.layout.product_detail_image_list_item));
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
