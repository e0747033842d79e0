package cn.zenrorio.tuan.meituan;

/**
 * One group-buy deal. A field the reply leaves out stays null.
 */
public class Deal {
	public String image_url;
	public String title;
	public String vendor_name;
	public String price;
	public String value;
	public String discount_amount;
	public String discount_percent;
	public String quantity_sold;
	public String deal_url;
}
