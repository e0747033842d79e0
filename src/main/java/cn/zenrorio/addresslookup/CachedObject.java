/*
 * Holds one shared, lazily created selection state: the current coordinate and the chosen street,
 * province and city. Callers reach it through GetInstance, and clear discards it so the next
 * GetInstance starts empty.
 */
package cn.zenrorio.addresslookup;

public class CachedObject {
	
	private static CachedObject instance = null;
	private Coordinate         m_currentCoord;
	private String             m_selectedStreet = null;
	private ProvincePosition   m_selectedProvince = null;
	private CityPosition       m_selectedCity = null;
	
	
	/**
	 * Creates the instance on the first call or the first call after clear, so all callers share
	 * one object.
	 */
	public static CachedObject GetInstance() {
      if(instance == null) {
         instance = new CachedObject();
      }
      return instance;
    }
	
	protected CachedObject() {}
	
	public void SetCurrentCoord(Coordinate coord) {
		m_currentCoord = coord;
	}
	
	public Coordinate GetCurrentCoord() {
		return m_currentCoord;
	}
		
	public void SetSelectedStreet(String aStreet) {
		m_selectedStreet = aStreet;
	}
	
	public String GetSelectedStreet() {
		return m_selectedStreet;
	}
	
	public void SetSelectedProvince(ProvincePosition aProvince) {
		m_selectedProvince = aProvince;
	}
	
	public ProvincePosition GetSelectedProvince() {
		return m_selectedProvince;
	}
	
	public void SetSelectedCity(CityPosition aCity) {
		m_selectedCity = aCity;
	}
	
	public CityPosition GetSelectedCity() {
		return m_selectedCity;
	}
	
	/**
	 * Drops the whole instance rather than resetting its fields, so references obtained earlier
	 * keep the old values.
	 */
	public static void clear(){
		instance = null;
	}
	
	public static void clearCity(){
		instance.m_selectedCity = null;
		
	}
}
