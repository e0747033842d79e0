/*
 * Builds one WeatherSet per parse. startDocument creates it, and each section element creates a
 * condition object and attaches it. Child elements then copy their data attribute into whichever
 * section is open. endElement closes a section by clearing its reference, so children outside both
 * sections are ignored.
 */
package cn.zenrorio.weather;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the weather service's reply: the current_conditions element and each
 * forecast_conditions element, every value in a data attribute. Names are read from qName, as the
 * parser is not namespace-aware.
 */
public class GoogleWeatherHandler extends DefaultHandler {
	// 图标是站内路径
	private static final String ICON_HOST = "http://www.google.com";

	private WeatherSet myWeatherSet = null;
	private WeatherCurrentCondition current = null;
	private WeatherForecastCondition forecast = null;

	public WeatherSet getMyWeatherSet() {
		return myWeatherSet;
	}

	@Override
	public void startDocument() throws SAXException {
		myWeatherSet = new WeatherSet();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		// Read for every element; an element without a data attribute sets its field to null.
		String data = atts.getValue("data");
		if (qName.equals("current_conditions")) {
			current = new WeatherCurrentCondition();
			myWeatherSet.setMyCurrentCondition(current);
		} else if (qName.equals("forecast_conditions")) {
			forecast = new WeatherForecastCondition();
			myWeatherSet.getMyForecastConditions().add(forecast);
		} else if (current != null) {
			if (qName.equals("condition")) {
				current.condition = data;
			} else if (qName.equals("humidity")) {
				current.humidity = data;
			} else if (qName.equals("icon")) {
				current.icon = ICON_HOST + data;
			} else if (qName.equals("wind_condition")) {
				current.wind_condition = data;
			}
		} else if (forecast != null) {
			if (qName.equals("day_of_week")) {
				forecast.day_of_week = data;
			} else if (qName.equals("low")) {
				forecast.low = data;
			} else if (qName.equals("high")) {
				forecast.high = data;
			} else if (qName.equals("icon")) {
				forecast.icon = ICON_HOST + data;
			} else if (qName.equals("condition")) {
				forecast.condition = data;
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (qName.equals("current_conditions")) {
			current = null;
		} else if (qName.equals("forecast_conditions")) {
			forecast = null;
		}
	}
}
