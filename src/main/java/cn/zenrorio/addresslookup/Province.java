/*
 * Describes a province row: the static table maps each shared column key to the province table's
 * column name, which DatabaseHelper uses to select columns and build searches, and
 * GetCityByProvince fills m_cityList.
 */
package cn.zenrorio.addresslookup;

import java.util.ArrayList;
import java.util.Hashtable;

public class Province extends AddressObject
{
	
	public static final String PROVINCE_TABLE = "province";
	
	public static Hashtable<COLUMN_KEY, String> m_columns = null; 
		
	static
	{
		if(m_columns == null)
		{
			m_columns = new Hashtable<COLUMN_KEY, String>();
			m_columns.put(COLUMN_KEY.COLUMN_ID_KEY, "pro_id");
			// DatabaseHelper reads this column as raw bytes, decodes them as UTF-8 and trims the
			// result.
			m_columns.put(COLUMN_KEY.COLUMN_NAME_CH_KEY, "pro_name_ch");
			m_columns.put(COLUMN_KEY.COLUMN_NAME_PINYIN_KEY, "pro_name_pinyin");
			m_columns.put(COLUMN_KEY.COLUMN_NAME_ABREV_KEY, "pro_name_abrev");
		}
	}
	
	/** Cities Information **/
	public ArrayList<City> m_cityList = new ArrayList<City>();
}
