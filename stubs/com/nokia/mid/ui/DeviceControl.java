// Stand-in for the Nokia UI API of the phone, which no registry serves: there is no vibrator
// here, so both calls do nothing.
package com.nokia.mid.ui;

public class DeviceControl {

	public static void startVibra(int freq, long duration) {
	}

	public static void stopVibra() {
	}
}
