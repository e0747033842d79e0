/*
 * Shows a list of Deal records, one row of the mei_tuan_row layout per deal. getView inflates a
 * row, wraps it in a TuanWrapper to find its child views, and fills in each deal field that is not
 * null. It also wires two buttons: one opens WebSiteActivty on the deal's URL, and the other
 * shares the deal through WeiboApiAccessor using account values from the default shared
 * preferences. The view fields hold the views of the row bound most recently. Each click listener
 * captures its own final deal, so it does not depend on those fields.
 */
package cn.zenrorio.tuan.meituan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorio.timermap.R;
import cn.zenrorio.timermap.SettingsActivity;
import cn.zenrorio.timermap.WebSiteActivty;
import cn.zenrorio.weibo.WeiboApiAccessor;

import java.util.ArrayList;

public class TuanAdapter extends ArrayAdapter {
	/**
	 * This is the same list passed to super, so the positions the ArrayAdapter counts are the
	 * indexes getView reads here.
	 */
	ArrayList<Deal> tuans;
	Activity context;
	LayoutInflater inflater;
	// web site 主图
	WebView dealImage;
	// 商品名称
	TextView title;
	// 商家名称
	TextView vendor_name;
	// 团购价格
	TextView price;
	// 原价格
	TextView value;
	// 节省价格
	TextView discount_amount;
	// 折扣
	TextView discount_percent;
	// 销售数量
	TextView quantity_sold;
	// 跳转网页
	Button dealBtn;
	// sina 微博分享
	Button weiboBtn;
	
	/**
	 * Preferences are read when the share button is clicked, not when the adapter is built, so a
	 * newly saved account is used without rebuilding the adapter.
	 */
	SharedPreferences mPerferences;
	SharedPreferences.Editor mEditor;

	public TuanAdapter(Activity context, ArrayList<Deal> tuans) {
		super(context, R.layout.mei_tuan_row, tuans);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.tuans = tuans;
		mPerferences = PreferenceManager.getDefaultSharedPreferences(context);
		mEditor = mPerferences.edit();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		// A new row is inflated on every call, so each row starts with the layout's default text
		// and its wrapper's cached lookups serve only this call.
		row = inflater.inflate(R.layout.mei_tuan_row, null);
		TuanWrapper wrapper = new TuanWrapper(row);
		row.setTag(wrapper);
		row.setLongClickable(true);
		final Deal deal = tuans.get(position);

		dealImage = wrapper.getDealImage();
		dealImage.loadUrl(deal.image_url);

		title = wrapper.getTitle();
		title.setText(deal.title);

		vendor_name = wrapper.getVendor_name();
		// A null field leaves the layout's default text in place, because the row is freshly
		// inflated and holds nothing from another deal.
		if (deal.vendor_name != null) {
			vendor_name.setText(deal.vendor_name);
		}

		price = wrapper.getPrice();
		if (deal.price != null) {
			// Each label is prepended to the raw field, so a price of 39 displays as 现价:39.
			price.setText("现价:" + deal.price);
		}

		value = wrapper.getValue();
		if (deal.value != null) {
			value.setText("原价:" + deal.value);
		}

		discount_amount = wrapper.getDiscount_amount();
		if (deal.discount_amount != null) {
			discount_amount.setText("节省:" + deal.discount_amount);
		}

		discount_percent = wrapper.getDiscount_percent();
		if (deal.discount_percent != null) {
			discount_percent.setText("折扣:" + deal.discount_percent);
		}

		quantity_sold = wrapper.getQuantity_sold();
		if (deal.quantity_sold != null) {
			quantity_sold.setText(deal.quantity_sold + "人已购买");
		}

		dealBtn = wrapper.getDealBtn();
		// With no deal_url, the button keeps its layout text and gets no click listener, so
		// tapping it does nothing.
		if (deal.deal_url != null) {
			dealBtn.setText("去看看");
			dealBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The URL travels as the website extra, which WebSiteActivty is expected to
					// read.
					Intent i = new Intent(context, WebSiteActivty.class);
					i.putExtra("website", deal.deal_url);
					context.startActivity(i);
				}

			});
		}

		weiboBtn = wrapper.getWeiboBtn();
		weiboBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing userId means no account is stored. The user is sent to
				// SettingsActivity and the hosting activity is finished, which removes the list
				// from the back stack.
				if (mPerferences.getString("userId", null) == null) {
					Toast.makeText(context, "您还没有设置新浪微博账号，请先设置账号再使用该功能",
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent(context, SettingsActivity.class);
					context.startActivity(i);
					context.finish();
				} else {
					// The message joins the deal title and deal_url. The key and secret are read
					// separately and are null if they were never saved. The success toast appears
					// after add returns.
					WeiboApiAccessor.add("来自#时客地图#的团购分享，" + deal.title + " 团购地址："
									+ deal.deal_url, mPerferences.getString("userKey",
							null), mPerferences.getString("userSecret", null));
					Toast.makeText(context, "sina微博分享已成功", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		return row;
	}
	
	/**
	 * Every position counts as enabled, so the list passes selection and clicks to all rows.
	 */
	@Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}
