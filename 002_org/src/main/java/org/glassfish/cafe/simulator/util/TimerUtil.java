/*
 * Converts between relative timeouts and absolute Dates against the current clock. Non-positive
 * intervals map to null, and null maps back to zero.
 */
package org.glassfish.cafe.simulator.util;

import java.util.Date;

public class TimerUtil {
	public static Date relativeInSecondsToAbsolute(int timeRemaining) {
		// Multiplying by 1000L keeps large inputs from overflowing int: 3,000,000 seconds becomes
		// 3,000,000,000 milliseconds.
		return relativeInMillisToAbsolute(timeRemaining*1000L);
	}

	public static Date relativeInMillisToAbsolute(long timeRemaining) {
		if (timeRemaining <= 0) {
			return null;
		}
		return new Date(System.currentTimeMillis() + timeRemaining);
	}

	public static int absoluteToRelativeInSeconds(Date abs) {
		// Truncates toward zero, so 1999 ms left gives 1, and a past date gives a negative count.
		return (int) (absoluteToRelativeMillis(abs) / 1000);
	}

	public static long absoluteToRelativeMillis(Date abs) {
		if (abs != null) {
			return abs.getTime() - System.currentTimeMillis();
		}
		return 0;
	}
}
