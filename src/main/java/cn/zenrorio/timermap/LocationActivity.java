/*
 * Map activity base that exposes a LocationManager field to subclasses and an empty
 * onLocationChanged for them to override.
 */
package cn.zenrorio.timermap;

import android.location.Location;

import cn.zenrorio.location.LocationManager;

import com.autonavi.mapapi.MapActivity;

public class LocationActivity extends MapActivity {
	protected LocationManager mLocationManager = null;
	
	public void onLocationChanged(Location location) {
		
	}
}
