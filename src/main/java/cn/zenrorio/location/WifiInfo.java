/*
 * Plain holder for one Wi-Fi access point reading, with its MAC string and signal strength.
 */
package cn.zenrorio.location;

public class WifiInfo {
	public String mac;
	public int signal_strength;
}
