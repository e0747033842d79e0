/*
 * Plain row of the city_position table: city id, three name forms, owning province id and a
 * position string.
 */
package cn.zenrorio.addresslookup;

public class CityPosition  {
    public int    city_id;
    public String city_name_ch;
    public String city_name_abrev;
    public String city_name_pinyin;
    public int    city_province_id;
    public String city_pos;
    
    public static final String CITY_POSITION_TABLE = "city_position";

}
