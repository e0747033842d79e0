/*
 * Shared constants: the download address, package and activity class names of a separate timer
 * app, a numeric string, and three search-level codes numbered 1 to 3.
 */
package cn.zenrorio.timermap;

public class AppConfig{
	public static final String SINA_LONG_NUMBER    = "123987651015";
	
	public static final String TIMER_URL    = "http://www.timer-app.example/app/FlyAndTrain.apk";
	public static final String TIMER_PKG    = "cn.zenrorio.timer.layout";
	public static final String TIMER_FLIGHT_ACTIVITY    = "cn.zenrorio.timer.layout.FightActivity";
	public static final String TIMER_TRAIN_ACTIVITY    = "cn.zenrorio.timer.layout.TrainActivity";
	public static final String TIMER_BUS_ACTIVITY    = "cn.zenrorio.timer.layout.BusActivity";
	
	public static final int SEARCH_PROVINCE = 1;
	public static final int SEARCH_CITY = 2;
	public static final int SEARCH_STREET = 3;
}
