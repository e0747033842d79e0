/*
 * Longitude and latitude held as floats; the constructor takes longitude first, and the default is
 * 0,0.
 */
package cn.zenrorio.addresslookup;

public class Coordinate {
	
	public float m_longitude;
	public float m_latitude;
	
	public Coordinate() {
		m_longitude = 0.0f;
		m_latitude = 0.0f;
	}
	
	public Coordinate(float longitude, float latitude) {
		m_longitude = longitude;
		m_latitude = latitude;
	}

}
