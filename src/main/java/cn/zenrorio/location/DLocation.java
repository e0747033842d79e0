/*
 * Groups Wi-Fi and cell readings with an optional platform Location.
 */
package cn.zenrorio.location;

import android.location.Location;

import java.util.ArrayList;

public class DLocation {
	
	public ArrayList<WifiInfo> WiFi = null;
	public ArrayList<CellIDInfo> CellID = null;
	public Location location = null;

	/**
	 * The copy shares the same two lists with this object and leaves location null.
	 */
	public DLocation clone(){
		DLocation d = new DLocation();
		d.CellID = this.CellID;
		d.WiFi = this.WiFi;
		return d;
	}
	
	/**
	 * Leaves location untouched.
	 */
	public void clear(){
		CellID = null;
		WiFi = null;
	}
}
