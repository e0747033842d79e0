package cn.zenrorio.weather;

import java.util.ArrayList;

/**
 * The current weather and the forecasts of one reply, in reply order.
 */
public class WeatherSet {
	private WeatherCurrentCondition myCurrentCondition = null;
	private ArrayList<WeatherForecastCondition> myForecastConditions = new ArrayList<WeatherForecastCondition>();

	public WeatherCurrentCondition getMyCurrentCondition() {
		return myCurrentCondition;
	}

	public void setMyCurrentCondition(WeatherCurrentCondition condition) {
		myCurrentCondition = condition;
	}

	public ArrayList<WeatherForecastCondition> getMyForecastConditions() {
		return myForecastConditions;
	}
}
