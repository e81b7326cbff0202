/*
 * Shows a product's title and one name/value row for each of its attributes, inflating a row
 * layout per ProductAttribute into size_list_layout. The product arrives serialized in the
 * fragment arguments through newInstance. onCreate reads it back, and onViewCreated builds the
 * rows from it.
 */
package com.seldafen.mobileapp.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.dataobject.ProductAttribute;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductSizeFragment extends BaseFragment{
	private int index;
	private ProductInfo product;
	private TextView title_txt;
	private LinearLayout size_list_layout,attre_list_layout;
	private List<ProductAttribute> alist = new ArrayList<ProductAttribute>();
	static ProductSizeFragment newInstance(int index, ProductInfo pro) {
		ProductSizeFragment newFragment = new ProductSizeFragment();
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
		// With no arguments, index falls back to 0 and product to null.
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
		System.out.println("onCreateView = ");
		View v = inflater.inflate(R.layout.product_size_view, container, false);
		return v;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		loadview(view);
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}
	public void loadview(View v){
		try{
			size_list_layout = (LinearLayout)v.findViewById(R.id.size_list_layout);
			title_txt = (TextView)v.findViewById(R.id.title_txt);
			// A null or empty title hides the title view. A null product or attribute list throws
			// here and is caught below, leaving the layout unfilled.
			if(product.getProductTitle()==null || product.getProductTitle().equals("")){
				title_txt.setVisibility(View.GONE);
			}else{
				title_txt.setText(product.getProductTitle());
			}
			
			
			alist= product.getAttribute();
			for(int i=0;i<alist.size();i++){
				// A fresh row is inflated for each attribute because every row is added as a
				// separate child view.
				View convertView = View.inflate(getActivity(),R.layout.sasa_product_attribute_item, null);
				TextView nametxt = (TextView)convertView.findViewById(R.id.attribute_txt);
				TextView valuetxt = (TextView)convertView.findViewById(R.id.attribute_txt2);
				ProductAttribute attribute = alist.get(i);
				nametxt.setText(attribute.getName()+":");
				// Only the country-of-origin attribute gets a note appended to its value, saying
				// the actual origin depends on the item received. All other values are shown
				// unchanged.
				if(attribute.getName().equals("原产国家")){
					valuetxt.setText(attribute.getValue()+"（具体产地以收到实物为准）");
				}else{
					valuetxt.setText(attribute.getValue());
				}				
				size_list_layout.addView(convertView);
			}						
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
