/*
 * Maps the generic column keys to the concrete column names of the city table, so code keyed by
 * COLUMN_KEY can name city columns.
 */
package cn.zenrorio.addresslookup;

import java.util.Hashtable;

public class City extends AddressObject {
	
	public static final String CITY_TABLE = "city";
	public static Hashtable<COLUMN_KEY, String> m_columns = null;
    
    
	static {
		if(m_columns == null) {
			m_columns = new Hashtable<COLUMN_KEY, String>();
			m_columns.put(COLUMN_KEY.COLUMN_ID_KEY, "city_id");
			m_columns.put(COLUMN_KEY.COLUMN_NAME_CH_KEY, "city_name_ch");
			m_columns.put(COLUMN_KEY.COLUMN_NAME_PINYIN_KEY, "city_name_pinyin");
			m_columns.put(COLUMN_KEY.COLUMN_NAME_ABREV_KEY, "city_name_abrev"); 
			m_columns.put(COLUMN_KEY.COLUMN_PROVINCE_ID_KEY, "city_province_id");  
		}
	}

}
