package cn.zenrorio.utils;

import android.content.Context;

import cn.zenrorio.addresslookup.CityPosition;
import cn.zenrorio.addresslookup.DatabaseHelper;

import java.util.ArrayList;

public class AppUtil {

	/**
	 * The city nearest to a position. Positions are "<latitude x 10^6>,<longitude x 10^6>", as
	 * city_pos holds them with a space.
	 * 
	 * @return the city's Chinese name, or "" when the position can't be read or there is no city
	 */
	public static String getPos(String position, Context context) {
		String cityName = "";
		try {
			String[] latLon = position.split(",");
			long lat = Long.parseLong(latLon[0].trim());
			long lon = Long.parseLong(latLon[1].trim());
			ArrayList<CityPosition> cities = DatabaseHelper.GetInstance(context).ListAllCityPosition("");
			long nearest = Long.MAX_VALUE;
			for (CityPosition city : cities) {
				String[] cityLatLon = city.city_pos.split(" ");
				long dLat = Long.parseLong(cityLatLon[0]) - lat;
				long dLon = Long.parseLong(cityLatLon[1]) - lon;
				long distance = dLat * dLat + dLon * dLon;
				if (distance < nearest) {
					nearest = distance;
					cityName = city.city_name_ch;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityName;
	}
}
