/*
 * Holds the device configuration as mutable static fields shared by every panel. setFactoryDefault
 * resets the communication group and then the output-settings group, each of which can also be
 * reset alone.
 */
package telsatro;

import java.util.Arrays;

public class Params {
	public static int mbAddr ;
	public static int mbBaud ;
	public static int mbParity ;
	public static int mbDelay ;
	public static int mbStopbit ;
	
	public static int[] doutInitState = new int[8];
	public static int nonVolatileDout;
	public static int timeOut10thsec;
	
	public static String appFirmware = "";
	public static int machineID;

	public static void setCommFactoryDefault(){
		mbAddr = 1;
		mbBaud = 3;
		mbParity = 0;
		mbDelay = 1;
		mbStopbit = 0;
	}
	public static void setSettingFactoryDefault() {
		timeOut10thsec = 0;
		nonVolatileDout = 0;	// false
		Arrays.fill(doutInitState, 0);
	}
	public static void setFactoryDefault() {
		setCommFactoryDefault();
		setSettingFactoryDefault();
	}
}
