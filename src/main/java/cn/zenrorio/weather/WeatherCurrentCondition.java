package cn.zenrorio.weather;

/**
 * The current weather, each field the data attribute of its element in the reply.
 */
public class WeatherCurrentCondition {
	public String condition;
	public String humidity;
	public String icon;
	public String wind_condition;
}
