/*
 * Plain holder for one cell tower reading, with cell, area, country and network codes, signal
 * strength and radio type.
 */
package cn.zenrorio.location;

public class CellIDInfo {
	public int cellId;
	public int locationAreaCode;
	public String mobileCountryCode;
	public String mobileNetworkCode;
	public int signal_strength;
	public String radioType;
}
