/*
 * Holds one province-position row in public fields and builds, in each constructor call, a lookup
 * from full Chinese province-level names to numeric ids stored as strings. The four municipalities
 * take ids 1 to 4, provinces and autonomous regions take 5 to 31, and Hong Kong, Macau and Taiwan
 * take 32 to 34.
 */
package cn.zenrorio.addresslookup;

import java.util.HashMap;

public class ProvincePosition {
	/**
	 * Name of the table this row type is read from or written to.
	 */
	public static final String PROVINCE_POSITION_TABLE = "province_position";
	
	
	public int province_id;
	public String province_name_ch;
	public String pro_name_pinyin;
	public String pro_name_abrev;
	public String province_pos;
	/**
	 * Each instance gets its own 34-entry map. A lookup needs the exact full key, so "广东省" gives
	 * "10" but "广东" gives null; the last three keys carry no province suffix.
	 */
	public HashMap<String,String> provinceMap = null;
	
	public ProvincePosition()
	{
		provinceMap = new HashMap<String,String>();
		//直辖市
		provinceMap.put("北京市","1");
		provinceMap.put("上海市","2");
		provinceMap.put("天津市","3");
		provinceMap.put("重庆市","4");
		//省及自治区
		provinceMap.put("浙江省","5");
		provinceMap.put("江苏省","6");
		provinceMap.put("安徽省","7");
		provinceMap.put("福建省","8");
		provinceMap.put("甘肃省","9");
		provinceMap.put("广东省","10");
		provinceMap.put("广西壮族自治区","11");
		provinceMap.put("贵州省","12");
		provinceMap.put("海南省","13");
		provinceMap.put("河北省","14");
		provinceMap.put("河南省","15");
		provinceMap.put("黑龙江省","16");
		provinceMap.put("湖北省","17");
		provinceMap.put("湖南省","18");		
		provinceMap.put("吉林省","19");
		provinceMap.put("江西省","20");
		provinceMap.put("辽宁省","21");
		provinceMap.put("内蒙古自治区","22");
		provinceMap.put("宁夏回族自治区","23");
		provinceMap.put("青海省","24");
		provinceMap.put("山东省","25");
		provinceMap.put("山西省","26");
		provinceMap.put("陕西省","27");
		provinceMap.put("四川省","28");
		provinceMap.put("西藏自治区","29");
		provinceMap.put("新疆维吾尔自治区","30");
		provinceMap.put("云南省","31");
		//港澳台
		provinceMap.put("香港","32");
		provinceMap.put("澳门","33");
		provinceMap.put("台湾","34");
	}
}
