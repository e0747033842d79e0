package cn.zenrorio.addresslookup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.zenrorio.tuan.groupon.CityItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper
{

	/**
	 * The copy target, the existence check and openDataBase all use DB_PATH + DB_NAME. The
	 * constructor sets it to the context's database directory, where getReadableDatabase creates
	 * the empty file that copyDataBase overwrites.
	 */
	private static String DB_PATH = "/data/data/cn.zenrorio.timermap/databases/";

	private static String DB_NAME = "address.db";
	
	private static String SINA_PROVINCE_TABLE = "sina_province";
	
	private static String GROUPON_TABLE = "groupon_city";

	/** Recent records' times, as text whose order is their time order. */
	private static String RECORD_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	private static DatabaseHelper instance = null;

	private SQLiteDatabase m_database = null;

	private Context m_context;

	/**
	 * Retrive singleton instance object. If instance does not exist instance
	 * will be created. If instance exist existing instance will be passed.
	 * 
	 * @param context
	 * @return singleton
	 */
	public static DatabaseHelper GetInstance(Context context)
	{
		// The first caller's context is kept. Contexts passed later are ignored.
		if(instance == null)
			instance = new DatabaseHelper(context);

		return instance;
	}


	/**
	 * Database Helper Constructor.
	 * 
	 * @param context
	 */
	protected DatabaseHelper(Context context)
	{
		// Version 1, and onCreate and onUpgrade do nothing, so every table comes from the copied
		// asset file.
		super(context, DB_NAME, null, 1);
		m_context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	
	
	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException{
 
    	// An existing file is never recopied, so a newer asset does not replace a database already
    	// on the device.
    	boolean dbExist = checkDataBase();
 
    	if(dbExist){
    		//do nothing - database already exist
    	}else{
 
    		//By calling this method and empty database will be created into the default system path
        	//of your application so we are gonna be able to overwrite that database with our database.
        	this.getReadableDatabase();
 
        	try {
 
    			copyDataBase();
 
    		} catch (IOException e) {
 
        		// A copy failure surfaces as Error, not IOException, so a caller catching
        		// IOException from createDataBase does not catch it.
        		throw new Error("Error copying database");
 
        	}
    	}
 
    }
	
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){
 
    	SQLiteDatabase checkDB = null;
 
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// Any SQLiteException, such as a missing or unreadable file, counts as "not there" and
    		// leads to a fresh copy over that path.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
    	}catch(SQLiteException e){
 
    		//database does't exist yet.
 
    	}
 
    	if(checkDB != null){
 
    		checkDB.close();
 
    	}
 
    	// True only when the read-only open succeeded. That handle is already closed.
    	return checkDB != null ? true : false;
    }
	
	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException{
 
    	//Open your local db as the input stream
    	InputStream myInput = m_context.getAssets().open(DB_NAME);
 
    	// Path to the just created empty db
    	String outFileName = DB_PATH + DB_NAME;
 
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns -1 at end of stream. The loop copies 1024-byte chunks until then.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
 
    }
	
	/**
	 * Must succeed before any query method. While m_database is null, some methods return null,
	 * false or an empty list, and others dereference it and throw NullPointerException.
	 */
	public void openDataBase() throws SQLiteException{
 
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	m_database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	// With locking off, the handle must not be used from several threads at once.
    	if(m_database != null)
    		m_database.setLockingEnabled(false);
    		
    }
	
	/**
	 * Retrieve the Last Recent Records from DB. 
	 * 
	 * @return
	 */
	public ArrayList<RecentRecord> GetRecentRecords()
	{
		if(m_database == null)
			return null;
		
		ArrayList<RecentRecord> records = new ArrayList<RecentRecord>();
		// Any exception ends the loop silently, and the rows read so far are still returned.
		try
		{
		String[] columnValue = 
			{
			"record_id", 
			"record_keyword"
			};
		Cursor cursor = m_database.query("RecentRecord", columnValue, null, null, null, null,  "record_create_time DESC");
		cursor.moveToFirst();
		// On an empty result, moveToFirst leaves the position equal to the count (0), so the loop
		// body never runs.
		while (!(cursor.getPosition() == cursor.getCount()))
		{
			RecentRecord r = new RecentRecord();
			r.m_id = cursor.getInt(cursor.getColumnIndex("record_id"));
			// The keyword is read as raw bytes and decoded as UTF-8. A text value's bytes end in
			// the terminating NUL, which trim drops, as FetchFromDatabaseHelper does.
			r.m_keyword = new String(cursor.getBlob(cursor.getColumnIndex("record_keyword")), "utf-8").trim();
				
			records.add(r);
			cursor.moveToNext();	
		}
		cursor.close();
		}catch(Exception e)
		{
				
		}
		return records; 
	}
	
	
	/**
	 * GetLastRecentRecord 获取最后一次查询记录
	 * @return
	 */
	public RecentRecord GetLastRecentRecord()
	{
			if(m_database == null)
				return null;
			RecentRecord rr = null;
			String[] columnValue = 
				{
				"record_id", 
				"record_keyword"
				};
			Cursor cursor = m_database.query("RecentRecord", columnValue, null, null, null, null,  "record_create_time DESC");
			cursor.moveToFirst();
     	// Only the first row, the latest by that ordering, is used. An empty table gives null.
     	if(cursor.getCount()>0)
     	{
     		rr = new RecentRecord();
				rr.m_id = cursor.getInt(cursor.getColumnIndex("record_id"));
				// If decoding fails, m_keyword is left unset and the record is still returned.
				try {
					rr.m_keyword = new String(cursor.getBlob(cursor.getColumnIndex("record_keyword")), "utf-8").trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
     	}
     	cursor.close();
     	return rr;
	}
	
	/**
	 * Refresh Last Recent Records.
	 */
	public Boolean RefreshRecentRecord(int id)
	{
		if(m_database == null)
			return false;
		
		Date today = new Date();
		
		ContentValues values = new ContentValues();
		// The time is stored as text that sorts in time order, for the DESC ordering in
		// GetRecentRecords and GetLastRecentRecord.
		values.put("record_create_time", new SimpleDateFormat(RECORD_TIME_FORMAT, Locale.US).format(today));
		
		// update returns the number of rows changed, so false means no row has this id.
		long rowID = m_database.update("RecentRecord", values, "record_id="+id, null);
		
		if(rowID <=0)
			return false;
		else
			return true;
		
	}
	
	/**
	 * InsertRecentRecord 添加最新查询记录。
	 * @param keyword
	 * @return
	 */
	public Boolean InsertRecentRecord(String keyword)
	{
		if(m_database == null)
			return false;
		
		Date today = new Date();
		
		ContentValues values = new ContentValues();
		values.put("record_keyword", keyword);
		values.put("record_create_time", new SimpleDateFormat(RECORD_TIME_FORMAT, Locale.US).format(today));
		
		
		long rowID = m_database.insert("RecentRecord", null, values);
		
		// insert returns -1 when the row could not be added.
		if(rowID == -1)
			return false;
		else
			return true;
		
	}
	
	/**
	 * Search City By Keyword.
	 * 
	 * @param keyword
	 */
	public ArrayList<City> SearchCity(Province aProvince, String keyword)
	{
		ArrayList<City> results = new ArrayList<City>();
		String queryStr = "";
		if(aProvince != null)
		{
			// Only the province's cities are searched. With a null province, cities from every
			// province are searched.
			queryStr += City.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_PROVINCE_ID_KEY)+"="+aProvince.m_id+" and ";
		}
			queryStr += "("+City.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_CH_KEY)+" like ? or "+ 
				City.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_PINYIN_KEY)+" like ? or "+
				City.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_ABREV_KEY)+" like ?)";
		// Prefix match, so "bei" matches "beijing". A '%' or '_' in the keyword also acts as a
		// wildcard.
		String pattern = keyword+"%";
		FetchFromDatabaseHelper(City.class, results, "city", City.m_columns, queryStr, new String[] { pattern, pattern, pattern }, null);
		return results;
	}
	
	/**
	 * SearchCityPosition: 根据省份和城市检索城市的经度纬度。
	 * @param aProvince
	 * @param keyword
	 * @return
	 */
	public ArrayList<CityPosition> SearchCityPosition(ProvincePosition aProvince, String keyword)
	{
		 ArrayList<CityPosition> results = new ArrayList<CityPosition>();
			String queryStr = "";
			// aProvince must not be null. Its id is put into the SQL text, while the keyword
			// patterns are bound as arguments.
			queryStr += "city_province_id ="+aProvince.province_id+" and ";
			queryStr +="( city_name_ch like ? or city_name_pinyin like ? or city_name_abrev like ?)"; 
			String pattern = keyword+"%";

			Cursor cursor = m_database.query(
												"city_position", 
												new String[] { "city_id", "city_name_ch", "city_pos", "city_province_id", "city_name_pinyin", "city_name_abrev"},
												queryStr, 
												new String[] { pattern, pattern, pattern }, 
												null, 
												null, 
												null);
			cursor.moveToFirst();
			while (!(cursor.getPosition() == cursor.getCount()))
			{
				CityPosition p = new CityPosition();
				p.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
				p.city_name_ch = cursor.getString(cursor.getColumnIndex("city_name_ch"));
				p.city_pos = cursor.getString(cursor.getColumnIndex("city_pos"));
				p.city_province_id = cursor.getInt(cursor.getColumnIndex("city_province_id"));
				p.city_name_pinyin = cursor.getString(cursor.getColumnIndex("city_name_pinyin"));
				p.city_name_abrev = cursor.getString(cursor.getColumnIndex("city_name_abrev"));
				results.add(p);
				cursor.moveToNext();
			}
			
			cursor.close();
			return results;
		
	}
	
	/**
	 * ListCityPosition: 列出省份的城市列表（坐标）。
	 * Find Position Information By ProvinceName.
	 * @param aProvince
	 * @return
	 */
	public ArrayList<CityPosition> ListCityPosition(String aProvince)
	{
		if(m_database == null)
			return null;
		
		ProvincePosition pp = new ProvincePosition();
		ArrayList<CityPosition> results = new ArrayList<CityPosition>();
		// The province name is mapped to an id through provinceMap. An unknown name gives an empty
		// list. A non-numeric id makes parseInt throw NumberFormatException.
		String id = pp.provinceMap.get(aProvince);
		if(id != null)
		{
			String queryStr = "city_province_id ="+Integer.parseInt(id);

			Cursor cursor = m_database.query(
												"city_position", 
												new String[] { "city_id", "city_name_ch", "city_pos", "city_province_id", "city_name_pinyin", "city_name_abrev"},
												queryStr, 
												null, 
												null, 
												null, 
												null);
			cursor.moveToFirst();
			while (!(cursor.getPosition() == cursor.getCount()))
			{
				CityPosition p = new CityPosition();
				p.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
				p.city_name_ch = cursor.getString(cursor.getColumnIndex("city_name_ch"));
				p.city_pos = cursor.getString(cursor.getColumnIndex("city_pos"));
				p.city_province_id = cursor.getInt(cursor.getColumnIndex("city_province_id"));
				p.city_name_pinyin = cursor.getString(cursor.getColumnIndex("city_name_pinyin"));
				p.city_name_abrev = cursor.getString(cursor.getColumnIndex("city_name_abrev"));
				results.add(p);
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		return results;
	}
	
	/**
	 * List All Cities by Keyword. 列出所有的包括关键字cityName的城市。
	 * 
	 * @param keyword
	 * @return
	 */
	public ArrayList<CityPosition> ListAllCityPosition(String keyword)
	{
		if(m_database == null)
			return null;
		
		ArrayList<CityPosition> results = new ArrayList<CityPosition>();
		String queryStr = "( city_name_ch like ? or city_name_pinyin like ? or city_name_abrev like ?)"; 
		String pattern = keyword+"%";

		Cursor cursor = m_database.query(
											"city_position", 
											new String[] { "city_id", "city_name_ch", "city_pos", "city_province_id", "city_name_pinyin", "city_name_abrev"},
											queryStr, 
											new String[] { pattern, pattern, pattern }, 
											null, 
											null, 
											null);
		cursor.moveToFirst();
		while (!(cursor.getPosition() == cursor.getCount()))
		{
			CityPosition p = new CityPosition();
			p.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
			p.city_name_ch = cursor.getString(cursor.getColumnIndex("city_name_ch"));
			p.city_pos = cursor.getString(cursor.getColumnIndex("city_pos"));
			p.city_province_id = cursor.getInt(cursor.getColumnIndex("city_province_id"));
			p.city_name_pinyin = cursor.getString(cursor.getColumnIndex("city_name_pinyin"));
			p.city_name_abrev = cursor.getString(cursor.getColumnIndex("city_name_abrev"));
			results.add(p);
			cursor.moveToNext();
		}
		
		cursor.close();
		return results;
		
	
	}
	/**
	 * Search Position Information By CityName.
	 * 
	 * @param cityName
	 * @return
	 */
	public String SearchPositionByCity(String cityName)
	{
		if(m_database == null)
			return null;
		
		String queryStr = "( city_name_ch like ?)"; 
		Cursor cursor = m_database.query(
											"city_position", 
											new String[] { "city_id", "city_name_ch", "city_pos", "city_province_id", "city_name_pinyin", "city_name_abrev"},
											queryStr, 
											new String[] { cityName+"%" }, 
											null, 
											null, 
											null);
		cursor.moveToFirst();
		
		String returnString = null;
		
		// Several cities can share the prefix. Only the first row's city_pos is returned.
		if(cursor.getCount() > 0)
		{
			returnString = cursor.getString(cursor.getColumnIndex("city_pos"));
		}
		
		cursor.close();
		
		return returnString;
	}
	
	/**
	 * Search Province by Keyword.
	 * 
	 * @param keyword
	 */
	public ArrayList<Province>SearchProvince(String keyword)
	{
		ArrayList<Province> province = new ArrayList<Province>();
		String queryStr = Province.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_CH_KEY)+" like ? or "+ 
												Province.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_PINYIN_KEY)+" like ? or "+
												Province.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_ABREV_KEY)+" like ?";
		String pattern = keyword+"%";
		FetchFromDatabaseHelper(Province.class, province, Province.PROVINCE_TABLE, Province.m_columns, queryStr, new String[] { pattern, pattern, pattern }, null);
		return province;
	}
	
	/**
	 * Search 检索ProvincePosition.
	 * 
	 * @param keyword
	 * @return 
	 */
	public ArrayList<ProvincePosition>SearchProvincePosition(String keyword)
	{
		if(m_database == null)
			return null;
		
		ArrayList<ProvincePosition> results = new ArrayList<ProvincePosition>();
		String queryStr = "province_name_ch like ? or pro_name_pinyin like ?"+" or pro_name_abrev like ?"; 
		String pattern = keyword+"%";

		Cursor cursor = m_database.query(
											"province_position",
											new String[] { "province_id", "province_name_ch", "province_pos", "pro_name_pinyin", "pro_name_abrev"},
											queryStr, 
											new String[] { pattern, pattern, pattern }, 
											null, 
											null, 
											null);
		cursor.moveToFirst();
		while (!(cursor.getPosition() == cursor.getCount()))
		{
			ProvincePosition pp = new ProvincePosition();
			pp.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
			pp.province_name_ch = cursor.getString(cursor.getColumnIndex("province_name_ch"));
			pp.province_pos = cursor.getString(cursor.getColumnIndex("province_pos"));
			pp.pro_name_pinyin = cursor.getString(cursor.getColumnIndex("pro_name_pinyin"));
			pp.pro_name_abrev = cursor.getString(cursor.getColumnIndex("pro_name_abrev"));
			
			results.add(pp);
			cursor.moveToNext();
		}
		
		cursor.close();
		return results;
	}
	
	
	/**
	 * Search 根据省份的Id检索省份。
	 * 
	 * @param proviceId
	 * @return
	 */
	public ProvincePosition SearchProvincePositionById(int proviceId)
	{
		if(m_database == null)
			return null;
		
		ProvincePosition pp= new ProvincePosition();
		String queryStr = "province_id ="+proviceId; 

		Cursor cursor = m_database.query(
											"province_position",
											new String[] { "province_id", "province_name_ch", "province_pos"},
											queryStr, 
											null, 
											null, 
											null, 
											null);
		cursor.moveToFirst();
		// Anything other than exactly one row returns a ProvincePosition with default field
		// values, never null.
		if(cursor.getCount() == 1)
		{
			pp.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
			pp.province_name_ch = cursor.getString(cursor.getColumnIndex("province_name_ch"));
			pp.province_pos = cursor.getString(cursor.getColumnIndex("province_pos"));
			
		}
		cursor.close();
		return pp;
	}
	
	
	
	/**
	 * Private Templeate Function for Retrieve Address Objects from
	 * the database into the given list.
	 * 
	 * @param classType AddressObject subclass to instantiate
	 * @param results list the rows are added to
	 * @param tableName table to query
	 * @param columns Hashtable of Column Key and Values
	 * @param wheres conditions
	 * @param whereArgs args
	 * @param orderby order
	 */
	private <T extends AddressObject> void FetchFromDatabaseHelper(Class<T> classType, ArrayList<T> results, String tableName, Hashtable<AddressObject.COLUMN_KEY, String> columns, String wheres, String[] whereArgs, String orderby)
	{
		if(m_database == null)
			return;
		
		try
		{
		// Column order does not matter, because every index below is looked up by name.
		String[] columnValue = 
			{
			columns.get(AddressObject.COLUMN_KEY.COLUMN_ID_KEY),
			columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_CH_KEY),
			columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_PINYIN_KEY),
			columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_ABREV_KEY)
			};
		Cursor cursor = m_database.query(tableName, columnValue, wheres, whereArgs, null, null, orderby);
		cursor.moveToFirst();
		while (!(cursor.getPosition() == cursor.getCount()))
		{
			// The class needs an accessible no-argument constructor. If instantiation fails, the
			// catch below swallows it and the list keeps only the earlier rows.
			T p = classType.newInstance();
			p.m_id = cursor.getInt(cursor.getColumnIndex(columns.get(AddressObject.COLUMN_KEY.COLUMN_ID_KEY)));
			// The Chinese name is read as bytes, decoded as UTF-8 and trimmed. The other names are
			// read as strings.
			p.m_name_chinese = new String(cursor.getBlob(cursor.getColumnIndex(columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_CH_KEY))), "utf-8").trim();
			p.m_name_pinyin = cursor.getString(cursor.getColumnIndex(columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_PINYIN_KEY)));
			p.m_name_abrev = cursor.getString(cursor.getColumnIndex(columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_ABREV_KEY)));
				
			results.add(p);
			cursor.moveToNext();	
		}
		
		cursor.close();
		}catch(Exception e)
		{
			
		}
	}
	
	public ArrayList<Province>GetProvinceByChinese(String nameChinese)
	{
		ArrayList<Province> province = new ArrayList<Province>();
		
		String queryStr = Province.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_CH_KEY)+" like ?";
		// Prefix match on the Chinese name. A null argument becomes the pattern "null%".
		FetchFromDatabaseHelper(Province.class, province, Province.PROVINCE_TABLE, Province.m_columns, queryStr, new String[] { nameChinese+"%" }, null);
		return province;
	}
	
	public ArrayList<Province>GetProvinceByPinyin(String namePinyin)
	{
		ArrayList<Province> province = new ArrayList<Province>();
		
		String queryStr = Province.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_PINYIN_KEY)+" like ?";
		FetchFromDatabaseHelper(Province.class, province, Province.PROVINCE_TABLE, Province.m_columns, queryStr, new String[] { namePinyin+"%" }, null);
		return province;
	}

	public ArrayList<Province>GetProvinceByAbbreviate(String nameAbbreviate)
	{
		ArrayList<Province> province = new ArrayList<Province>();

		String queryStr = Province.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_NAME_ABREV_KEY)+" like ?";
		FetchFromDatabaseHelper(Province.class, province, Province.PROVINCE_TABLE, Province.m_columns, queryStr, new String[] { nameAbbreviate+"%" }, null);
		return province;
	}

	public ArrayList<Province>GetAllProvince()
	{
		ArrayList<Province> province = new ArrayList<Province>();
		// With no where clause, every province row is returned in table order.
		FetchFromDatabaseHelper(Province.class, province, Province.PROVINCE_TABLE, Province.m_columns, null, null, null);
		return province;
	}
	
	public ArrayList<ProvincePosition>GetAllProvincePosition()
	{
		ArrayList<ProvincePosition> results = new ArrayList<ProvincePosition>();
		Cursor cursor = m_database.query(
											"province_position",
											new String[] { "province_id", "province_name_ch", "province_pos"},
											null, 
											null, 
											null, 
											null, 
											null);
		cursor.moveToFirst();
		while (!(cursor.getPosition() == cursor.getCount()))
		{
			ProvincePosition pp = new ProvincePosition();
			pp.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
			pp.province_name_ch = cursor.getString(cursor.getColumnIndex("province_name_ch"));
			pp.province_pos = cursor.getString(cursor.getColumnIndex("province_pos"));
			results.add(pp);
			cursor.moveToNext();
		}
		cursor.close();
		return results;
	}
	
	/**
	 * GetCityByProvince
	 * 
	 * @param aProvince
	 */
	public void GetCityByProvince(Province aProvince)
	{
		// Appends to the province's m_cityList, so calling this twice adds every city twice.
		FetchFromDatabaseHelper(City.class, aProvince.m_cityList, "city", City.m_columns, City.m_columns.get(AddressObject.COLUMN_KEY.COLUMN_PROVINCE_ID_KEY)+"="+aProvince.m_id, null, null);
	}
	
	/**
	 * 根据城市获取城市ID和省份ID
	 * @param cityName
	 * @return
	 */
	public String GetCityIdAndProvinceId(String cityName){
		StringBuilder sb = new StringBuilder();
		String queryStr = "";
		queryStr += "city_name like ? ";
		Cursor cursor = m_database.query(
				SINA_PROVINCE_TABLE, 
				new String[]{ 
						"city_id",
						"city_name",
						"province_id",
						"province_name"
				},
				queryStr, 
				new String[] { cityName+"%" }, 
				null, 
				null, 
				null);
		cursor.moveToFirst();
		// Returns "provinceId,cityId", e.g. province 12 and city 345 give "12,345". The result is
		// an empty string when no row or several rows match.
		if(cursor.getCount() == 1){
			sb.append(cursor.getInt(cursor.getColumnIndex("province_id")));
			sb.append(",");
			sb.append(cursor.getInt(cursor.getColumnIndex("city_id")));
		}
		cursor.close();
		return sb.toString();
	}
	
	/**
	 * 得到城市ID
	 * @param cityName
	 * @return
	 */
	public String getCityId(String cityName){
		StringBuilder sb = new StringBuilder();
		String queryStr = "";
		queryStr += "city_name like ? ";
		Cursor cursor = m_database.query(
				GROUPON_TABLE, 
				new String[]{ 
						"city_id",
						"city_name",
				},
				queryStr, 
				new String[] { cityName+"%" }, 
				null, 
				null, 
				null);
		cursor.moveToFirst();
		// Empty string unless exactly one city matches the prefix.
		if(cursor.getCount() == 1){
			sb.append(cursor.getInt(cursor.getColumnIndex("city_id")));
		}
		cursor.close();
		return sb.toString();
	}
	
	/**
	 * 得到团购网站所有城市
	 * @return
	 */
	public ArrayList<CityItem> GetAllGrouponCity(){
		ArrayList<CityItem> results = new ArrayList<CityItem>();
		Cursor cursor = m_database.query(
				GROUPON_TABLE, 
				new String[]{ 
						"city_id",
						"city_name"
				},
				null, 
				null, 
				null, 
				null, 
				null);
		cursor.moveToFirst();
		while (!(cursor.getPosition() == cursor.getCount()))
		{
			CityItem item = new CityItem();
			// city_id is read as a string here, while getCityId reads the same column as an int.
			item.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
			item.cityName =  cursor.getString(cursor.getColumnIndex("city_name"));
			results.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return results;
	}
	
	
	public void closeDatabase()
	{
		// Closes the handle from openDataBase first, then any database the helper itself opened.
		m_database.close();
		this.close();
	}


	@Override
	public void onCreate(SQLiteDatabase db)
	{
		
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		
		super.onOpen(db);
	}
}
