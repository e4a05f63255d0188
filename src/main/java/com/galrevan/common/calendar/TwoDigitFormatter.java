/*
 * Pads single-digit numbers with a leading zero for date and time fields.
 */
package com.galrevan.common.calendar;

public class TwoDigitFormatter
{
	static public String formatTwoDigits(int value)
	{
		// ex:   21 => "21"
		//        3 => "03", 
		if (value < 10) {
			return "0" + value;
		}

		return value + "";
	}
}
