/*
 * Base record for a named address entity: numeric id, Chinese, pinyin and abbreviated names, plus
 * table-independent column keys.
 */
package cn.zenrorio.addresslookup;

public class AddressObject {
	
	public int m_id;
	public String m_name_chinese;
	public String m_name_pinyin;
	public String m_name_abrev;
	
	public enum COLUMN_KEY {
		COLUMN_ID_KEY,
		COLUMN_NAME_CH_KEY,
		COLUMN_NAME_PINYIN_KEY,
		COLUMN_NAME_ABREV_KEY,
		COLUMN_PROVINCE_ID_KEY
	};
	

}
