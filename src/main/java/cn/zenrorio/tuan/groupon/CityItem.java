package cn.zenrorio.tuan.groupon;

/**
 * A city of the group-buy site, as groupon_city holds it.
 */
public class CityItem {
	public String cityId;
	public String cityName;
}
