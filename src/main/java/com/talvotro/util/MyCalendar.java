/*
 * GregorianCalendar fixed to the Europe/Rome time zone and the Italian locale, with a
 * day/month/year hour:minute text form.
 */
package com.talvotro.util;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class MyCalendar extends GregorianCalendar {

	private static final long serialVersionUID = 1L;

	public MyCalendar() {
		super(TimeZone.getTimeZone("Europe/Rome"), Locale.ITALY);
	}

	public void setDate(Date date) {
		setTime(date);
	}
	
	@Override
	public String toString() {
		String day = String.format("%02d", get(DATE));
		// MONTH counts from zero, so 14:07 on the 5th of March prints as "05/03/<year> 14:07".
		String month = String.format("%02d", get(MONTH) + 1);
		String hour = String.format("%02d", get(HOUR_OF_DAY));
		String minutes = String.format("%02d", get(MINUTE));
		
		return day + "/" + month + "/" + get(YEAR) + " " + hour + ":" + minutes;
	}
	
}
