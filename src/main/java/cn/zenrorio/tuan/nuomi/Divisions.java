/*
 * Holds a fixed table from full city names, each ending in 市, to lowercase city codes.
 * TuanApiAccessor puts the codes into feed URLs, and ListCityForNuomi hands them back as its
 * result. GetInstance lazily builds one shared instance whose map both classes read. The
 * constructor is also public, so other callers can build separate instances, each with its own
 * copy of the table.
 */
package cn.zenrorio.tuan.nuomi;

import java.util.LinkedHashMap;

public class Divisions {
	/**
	 * LinkedHashMap keeps insertion order, so iterating it, as the city list does, yields cities
	 * in the order they are put below rather than sorted. The map is public and mutable, so a
	 * change made through the shared instance is seen by every reader.
	 */
	public LinkedHashMap<String,String> cityMap;
	/**
	 * Stays null until the first GetInstance call.
	 */
	private static Divisions instance = null;
		
	public Divisions()
	{
		// A lookup succeeds only for a name identical to a key, including the 市 suffix. For
		// example, 北京市 finds beijing, but 北京 returns null.
		cityMap = new LinkedHashMap<String,String>();
		cityMap.put("银川市","yinchuan");
		cityMap.put("长春市","changchun");
		cityMap.put("洛阳市","luoyang");
		cityMap.put("汕头市","shantou");
		cityMap.put("威海市","weihai");
		cityMap.put("芜湖市","wuhu");
		cityMap.put("昆明市","kunming");
		cityMap.put("湘潭市","xiangtan");
		cityMap.put("深圳市","shenzhen");
		cityMap.put("海口市","haikou");
		cityMap.put("南宁市","nanning");
		cityMap.put("重庆市","chongqing");
		cityMap.put("台州市","taizhou");
		cityMap.put("株洲市","zhuzhou");
		cityMap.put("石家庄市","shijiazhuang");
		cityMap.put("连云港市","lianyungang");
		// 泰州市 gets taizhoux rather than taizhou, which 台州市 already uses above, so the two cities
		// keep distinct codes.
		cityMap.put("泰州市","taizhoux");
		cityMap.put("西安市","xian");
		cityMap.put("鄂尔多斯市","eerduosi");
		cityMap.put("东营市","dongying");
		cityMap.put("西宁市","xining");
		cityMap.put("邯郸市","handan");
		cityMap.put("蚌埠市","bengbu");
		cityMap.put("湖州市","huzhou");
		cityMap.put("唐山市","tangshan");
		cityMap.put("咸阳市","xianyang");
		cityMap.put("厦门市","xiamen");
		cityMap.put("德州市","dezhou");
		cityMap.put("吉林市","jilin");
		cityMap.put("嘉兴市","jiaxing");
		cityMap.put("兰州市","lanzhou");
		cityMap.put("开封市","kaifeng");
		cityMap.put("东莞市","dongguan");
		cityMap.put("金华市","jinhua");
		cityMap.put("桂林市","guilin");
		cityMap.put("贵阳市","guiyang");
		cityMap.put("中山市","zhongshan");
		cityMap.put("郑州市","zhengzhou");
		cityMap.put("常州市","changzhou");
		cityMap.put("佛山市","foshan");
		cityMap.put("淮安市","huaian");
		cityMap.put("鞍山市","anshan");
		cityMap.put("泰安市","taian");
		cityMap.put("鹤岗市","hegang");
		cityMap.put("茂名市","maoming");
		cityMap.put("宝鸡市","baoji");
		cityMap.put("盐城市","yancheng");
		cityMap.put("哈尔滨市","haerbin");
		cityMap.put("徐州市","xuzhou");
		cityMap.put("枣庄市","zaozhuang");
		cityMap.put("长沙市","changsha");
		cityMap.put("温州市","wenzhou");
		cityMap.put("沈阳市","shenyang");
		cityMap.put("舟山市","zhoushan");
		cityMap.put("湛江市","zhanjiang");
		cityMap.put("邢台市","xingtai");
		cityMap.put("承德市","chengde");
		cityMap.put("太原市","taiyuan");
		cityMap.put("潍坊市","weifang");
		cityMap.put("济南市","jinan");
		cityMap.put("宁波市","ningbo");
		cityMap.put("保定市","baoding");
		cityMap.put("镇江市","zhenjiang");
		cityMap.put("漳州市","zhangzhou");
		cityMap.put("福州市","fuzhou");
		cityMap.put("杭州市","hangzhou");
		cityMap.put("盘锦市","panjin");
		cityMap.put("南阳市","nanyang");
		cityMap.put("许昌市","xuchang");
		cityMap.put("秦皇岛市","qinhuangdao");
		cityMap.put("柳州市","liuzhou");
		cityMap.put("平顶山市","pingdingshan");
		cityMap.put("聊城市","liaocheng");
		cityMap.put("黄石市","huangshi");
		cityMap.put("天津市","tianjin");
		cityMap.put("江门市","jiangmen");
		cityMap.put("沧州市","cangzhou");
		cityMap.put("无锡市","wuxi");
		cityMap.put("济宁市","jining");
		cityMap.put("日照市","rizhao");
		cityMap.put("扬州市","yangzhou");
		cityMap.put("滨州市","binzhou");
		cityMap.put("齐齐哈尔市","qiqihar");
		cityMap.put("南京市","nanjing");
		cityMap.put("苏州市","suzhou");
		cityMap.put("成都市","chengdu");
		cityMap.put("呼和浩特市","hohhot");
		cityMap.put("武汉市","wuhan");
		cityMap.put("宜昌市","yichang");
		cityMap.put("南昌市","nanchang");
		cityMap.put("上海市","shanghai");
		cityMap.put("南通市","nantong");
		cityMap.put("包头市","baotou");
		cityMap.put("烟台市","yantai");
		cityMap.put("合肥市","hefei");
		cityMap.put("淄博市","zibo");
		cityMap.put("泉州市","quanzhou");
		cityMap.put("岳阳市","yueyang");
		cityMap.put("廊坊市","langfang");
		cityMap.put("三亚市","sanya");
		cityMap.put("绍兴市","shaoxing");
		cityMap.put("莆田市","putian");
		cityMap.put("惠州市","huizhou");
		cityMap.put("临沂市","linyi");
		cityMap.put("大连市","dalian");
		cityMap.put("北京市","beijing");
		cityMap.put("大庆市","daqing");
		cityMap.put("广州市","guangzhou");
		cityMap.put("青岛市","qingdao");
	}
	
	/**
	 * The first call builds the table. Every later call returns that same object.
	 */
	public static Divisions GetInstance(){
		if (instance == null){
			instance = new Divisions();
		}
		return instance;
	}
}
