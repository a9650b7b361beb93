/*
 * Turns the current date and time into fixed-width digit strings, converts dash- and
 * colon-separated text into compact digit forms, and fills two text fields from Android date and
 * time pickers. For the picker path, build the helper with the three-argument constructor, then
 * show the dialog from getDatePickerDialog or getTimePickerDialog. The chosen value is written,
 * zero-padded, into dateText or timeText. The static helpers use no instance state and can be
 * called with no object at all.
 */
package com.miledor.egov.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelp 
{
	public Activity activity;
	/**
	 * Read only when a dialog is built, so every picker opens at the moment this helper was
	 * constructed, not when the dialog is shown.
	 */
	public Calendar calendar = Calendar.getInstance(Locale.CHINA);
	public EditText dateText,timeText;
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	
	public static String getDate()
	{	
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		return sdf.format(calendar.getTime());
	}
	
	public static String getTime()
	{
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		return sdf1.format(calendar.getTime());
	}
	
	public DateHelp(Activity activity, EditText dateText,EditText timeText)
	{
		this.activity = activity;
		this.dateText = dateText;
		this.timeText = timeText;
	}
	
	public DateHelp( )
	{
	
	}
	
	public DatePickerDialog getDatePickerDialog()
	{
		// Calendar.MONTH is zero-based, the same convention the picker expects, so it is passed
		// through unchanged.
		DatePickerDialog dp = new DatePickerDialog(this.activity, getOnDateSetListener(),
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dp.setTitle("请选择日期");
		return dp;
	}
	
	private DatePickerDialog.OnDateSetListener getOnDateSetListener()
	{
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() 
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) 
			{
				// The picker reports a zero-based month, so 1 is added before padding: monthOfYear
				// 2 gives "03", and dayOfMonth 5 gives "05".
				String sMonth = (monthOfYear + 1) + "";
				if((monthOfYear + 1) < 10) sMonth = "0" + (monthOfYear + 1);
				String sDay = dayOfMonth + "";
				if(dayOfMonth < 10) sDay = "0" + dayOfMonth;
				dateText.setText(year + "-" + sMonth + "-" + sDay);
			}
		};
		return listener;
	}
	
	public TimePickerDialog getTimePickerDialog()
	{
		// The final true selects a 24-hour picker, which matches the HH:mm text written back.
		TimePickerDialog tp = new TimePickerDialog(this.activity, getOnTimeSetListener(), 
				calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE), true);
		tp.setTitle("请选择时间");
		return tp;
	}
	
	private TimePickerDialog.OnTimeSetListener getOnTimeSetListener()
	{
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener()
		{
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
			{
				// Pads each part to two digits, so hour 7 and minute 5 become "07:05".
				String shour = hourOfDay + "";
				if(hourOfDay < 10) shour = "0" + hourOfDay;
				String sminute = minute + "";
				if(minute < 10) sminute = "0" + minute;
				timeText.setText(shour + ":" + sminute);
			}
		};
		return listener;
	}
	
	/**
	 * 时间格式化 yyyy-MM-dd
	 */
	public static String dateFormat(String sdate){//格式转换
		// Input longer than 8 characters is read as yyyy-MM-dd: characters 0-3, 5-6 and 8-9 are
		// kept, skipping the separators, and "000000" is appended as a midnight time, for 14
		// digits in all. Shorter input is taken as already compact and only suffixed. A length of
		// 9 throws in substring(8, 10).
		String s = null;
		if(sdate.length() > 8){
			StringBuffer sb = new StringBuffer();
			sb.append(sdate.substring(0, 4));
			sb.append(sdate.substring(5, 7));
			sb.append(sdate.substring(8, 10));
			sb.append("000000");
			s = sb.toString();
		}else{
			s = sdate + "000000";
		}
		return s;
	}
	/**
	 * 时间格式化 yyyyMMdd
	 */
	public static String dateFormat1(String sdate){
		// Only this trimmed copy is tested and sliced. Input of 8 characters or fewer comes back
		// as the original, untrimmed argument.
		String date = sdate.trim();
		if(date.length() > 8){
			StringBuffer sb = new StringBuffer();
			sb.append(date.substring(0, 4));
			sb.append(date.substring(5, 7));
			sb.append(date.substring(8, 10));
			sdate = sb.toString();
		}
		return sdate;
	}
	/**
	 * 时间格式化 HHmmss
	 */
	public static String timeFormat(String stime){
		stime = stime.trim();
		StringBuffer sb = new StringBuffer();
		// Drops the characters at indices 2 and 5, the separator positions in HH:mm:ss. "HH:mm"
		// leaves 4 digits, so "00" seconds are added to make HHmmss. Full "HH:mm:ss" already gives
		// 6 digits.
		for(int i = 0;i < stime.length();i++){
			if(i != 2 && i != 5) sb.append(stime.charAt(i));
		}
		if(sb.length() < 6) sb.append("00");
		return sb.toString();
	}
	/**
	 * 当前时间格式化 yyyyMMddHHmmss
	 */
	public static String newDate(){
		// Uses the default-locale calendar and pads month, day, hour, minute and second to two
		// digits, so the result is always 14 characters for a four-digit year.
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		StringBuffer sb = new StringBuffer();
		int imonth = c.get(Calendar.MONTH) + 1;
		int iday = c.get(Calendar.DAY_OF_MONTH);
		String month = imonth + "";
		String day = iday + "";
		if(imonth < 10) month = "0" + month;
		if(iday < 10) day = "0" + day;
		
		int ihour = c.get(Calendar.HOUR_OF_DAY);
		int iminute = c.get(Calendar.MINUTE);
		int isecond = c.get(Calendar.SECOND);
		String hour = ihour + "";
		String minute = iminute + "";
		String second = isecond + "";
		if(ihour < 10) hour = "0" + hour;
		if(iminute < 10) minute = "0" + minute;
		if(isecond < 10) second = "0" + second;
		sb.append(c.get(Calendar.YEAR)).append(month)
		.append(day).append(hour).append(minute).append(second);
		return sb.toString();
	}
}
