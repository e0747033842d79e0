/*
 * Wraps the platform location service for one LocationActivity. start first replays each
 * provider's last known fix to the activity, then registers this object for updates. stop
 * unregisters it. Later fixes reach onLocationChanged and are passed on unchanged, while the
 * status and provider callbacks do nothing.
 */
package cn.zenrorio.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import cn.zenrorio.timermap.LocationActivity;

/**
 * Asks the system location service for fixes, GPS and network, and hands each to its activity's
 * onLocationChanged; the last known fix of each comes first.
 */
public class LocationManager implements LocationListener {
	private static final String[] PROVIDERS = { android.location.LocationManager.GPS_PROVIDER,
			android.location.LocationManager.NETWORK_PROVIDER };
	/**
	 * requestLocationUpdates takes these as 60000 ms (one minute) between updates and 100 m of
	 * movement before an update.
	 */
	private static final long MIN_TIME = 60000;
	private static final float MIN_DISTANCE = 100;

	private LocationActivity m_activity;
	private android.location.LocationManager m_manager;

	public LocationManager(LocationActivity activity) {
		m_activity = activity;
		m_manager = (android.location.LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start() {
		for (String provider : PROVIDERS) {
			// Each provider has its own try, so a missing GPS provider or permission still lets
			// the network provider register.
			try {
				Location last = m_manager.getLastKnownLocation(provider);
				if (last != null) {
					m_activity.onLocationChanged(last);
				}
				m_manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
			} catch (Exception e) {
				// 没有该定位方式或没有定位权限
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		m_manager.removeUpdates(this);
	}

	public void onLocationChanged(Location location) {
		m_activity.onLocationChanged(location);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
