/*
 * Caches the child views of one deal row. Each getter searches the base row by id on its first
 * call and returns the stored reference afterwards. TuanAdapter makes one wrapper per inflated row
 * and keeps it as the row's tag.
 */
package cn.zenrorio.tuan.meituan;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.zenrorio.timermap.R;

public class TuanWrapper {
	/**
	 * The row whose subtree every getter searches. It is set once in the constructor and never
	 * replaced.
	 */
	View base;
	
	  // web site 主图
	  WebView dealImage;
	  // 商品名称
	  TextView title;
	  //商家名称
	  TextView vendor_name;
	  //团购价格
	  TextView price;
	  //原价格
	  TextView value;
	  //节省价格
	  TextView discount_amount;
	  //折扣
	  TextView discount_percent;
	  //销售数量
	  TextView quantity_sold;
	  //跳转网页
	  Button dealBtn;
	  // sina 微博分享
	  Button weiboBtn;
	  
	 TuanWrapper(View base) {
	   this.base = base;
	 }

	  /**
	   * Only the first call searches the view tree. If the id is not found, null is stored and the
	   * search is repeated on the next call.
	   */
	  WebView getDealImage() {
	    if (dealImage == null) {
	      dealImage = (WebView)base.findViewById(R.id.dealImage);
	    }
	    return dealImage;
	  }
	  
	  public TextView getTitle() {
		  if (title == null) {
			  title = (TextView)base.findViewById(R.id.title);
		  }
		  return title;
	  }
	  
	  public TextView getVendor_name() {
		  if (vendor_name == null) {
			  vendor_name = (TextView)base.findViewById(R.id.vendor_name);
		  }
		  return vendor_name;
	  }
	  
	  public TextView getPrice() {
		  if (price == null) {
			  price = (TextView)base.findViewById(R.id.price);
		  }
		  return price;
	  }
	  
	  public TextView getValue() {
		  if (value == null) {
			  value = (TextView)base.findViewById(R.id.value);
		  }
		  return value;
	  }
	  
	  public TextView getDiscount_amount() {
		  if (discount_amount == null) {
			  discount_amount = (TextView)base.findViewById(R.id.discount_amount);
		  }
		  return discount_amount;
	  }
	  
	  public TextView getDiscount_percent() {
		  if (discount_percent == null) {
			  discount_percent = (TextView)base.findViewById(R.id.discount_percent);
		  }
		  return discount_percent;
	  }
	  
	  public TextView getQuantity_sold() {
		  if (quantity_sold == null) {
			  quantity_sold = (TextView)base.findViewById(R.id.quantity_sold);
		  }
		  return quantity_sold;
	  }
	  
	  /**
	   * The cast requires the layout's dealBtn to be a Button. Any other view type throws
	   * ClassCastException here.
	   */
	  public Button getDealBtn() {
		  if (dealBtn == null) {
			  dealBtn = (Button)base.findViewById(R.id.dealBtn);
		  }
		  return dealBtn;
	  }
	  
	  public Button getWeiboBtn() {
		  if (weiboBtn == null) {
			  weiboBtn = (Button)base.findViewById(R.id.weiboBtn);
		  }
		  return weiboBtn;
	  }

	  
	  
}
