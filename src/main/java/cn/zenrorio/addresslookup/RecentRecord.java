/*
 * Names the table and columns for stored recent keywords, and carries one such row in its public
 * fields.
 */
package cn.zenrorio.addresslookup;

public class RecentRecord {
	public static final String TABLE_NAME = "RecentRecord";
	public static final String COLUMN_ID = "record_id";
	public static final String COLUMN_KEYWORD = "record_keyword";
	public static final String COLUMN_DATETIME = "record_create_time";
	public int m_id;
	public String m_keyword;
	public String m_datetime;
	
}
