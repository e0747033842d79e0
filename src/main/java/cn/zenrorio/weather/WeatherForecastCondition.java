package cn.zenrorio.weather;

/**
 * One day's forecast, each field the data attribute of its element in the reply.
 */
public class WeatherForecastCondition {
	public String day_of_week;
	public String low;
	public String high;
	public String icon;
	public String condition;
}
