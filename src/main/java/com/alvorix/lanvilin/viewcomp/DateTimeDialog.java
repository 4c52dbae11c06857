/*
 * Opens a platform date or time picker that starts from a millisecond timestamp, and hands the
 * picked value back as a Calendar through OnDateSetListener. Each choise call stores the activity,
 * listener and timestamp in fields before it opens the dialog, and the picker callbacks read the
 * listener from those fields. Time is read and built in GMT, while the date uses the default zone.
 * Results go through lanviLinHelper.cutDate or cutTime before the listener receives them.
 */
package com.alvorix.lanvilin.viewcomp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.alvorix.lanvilin.lanviLinHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeDialog {
	private long dateTime;
	private OnDateSetListener listener;
	private Activity activity;

	public DateTimeDialog() {
		super();
	}

	public void choiseDate(Activity activity, OnDateSetListener listener,
			long datetime) {
		this.activity = activity;
		this.listener = listener;
		dateTime = datetime;
		showDateDialog();
	}

	public void choiseTime(Activity activity, OnDateSetListener listener,
			long datetime) {
		this.activity = activity;
		this.listener = listener;
		dateTime = datetime;
		showTimeDialog();
	}

	private void showDateDialog() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateTime);
		DatePickerDialog datePicker = new DatePickerDialog(activity,
				(view, year, monthOfYear, dayOfMonth) ->
						onDateSet(year, monthOfYear, dayOfMonth),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	private void showTimeDialog() {
		Calendar calendar = Calendar.getInstance();
		// GMT here matches onTimeSet, so the hour and minute shown round-trip to the same values
		// when picked.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		calendar.setTimeInMillis(dateTime);
		// The final true opens the picker in 24-hour mode.
		TimePickerDialog timePicker = new TimePickerDialog(activity,
				(view, hourOfDay, minute) ->
						onTimeSet(hourOfDay, minute),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true);
		timePicker.show();
	}

	private void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		if (listener != null) {
			// Starts from now, so fields not set here still hold the current time's values when
			// the Calendar is passed to cutDate.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			c = lanviLinHelper.cutDate(c);
			listener.onDateSet(c);
		}
	}

	private void onTimeSet(int hourOfDay, int minute) {
		if (listener != null) {
			Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("GMT"));
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute);
			c = lanviLinHelper.cutTime(c);
			listener.onDateSet(c);
		}
	}

	/**
	 * Date and time results both arrive through this one method.
	 */
	public interface OnDateSetListener {
		void onDateSet(Calendar selectedDate);
	}

}
