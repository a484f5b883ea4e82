/*
 * Popup of five NumberPickers for year, month, day, hour and minute, seeded from the time text.
 * The result goes back through the "globalvariable" preferences rather than a callback, so the
 * caller reads DatePickerTime once the popup is dismissed.
 */
package com.PelteRa.GpsCar.Util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.PelteRa.ZhongKe_AiChaChe.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择弹窗：确定时把所选时间（yyyy-MM-dd HH:mm）写入DatePickerTime，取消或点外部时DatePickerTime为空
 */
public class DatePicker_PopView extends PopupWindow {

	private final NumberPicker year, month, day, hour, min;

	public DatePicker_PopView(Activity activity, String time) {
		super(LayoutInflater.from(activity).inflate(R.layout.date_picker_pop_view, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final SharedPreferences globalVariablesp = activity.getSharedPreferences("globalvariable", Activity.MODE_PRIVATE);
		// Cleared up front so that an earlier choice is not read back after a cancel.
		globalVariablesp.edit().putString("DatePickerTime", "").commit();
		// A background is needed for an outside touch to dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		final Calendar calendar = Calendar.getInstance();
		try {
			// If the text does not parse, the calendar stays at the current time.
			calendar.setTime(format.parse(time));
		} catch (Exception e) {
		}
		View view = getContentView();
		year = picker(view, R.id.year, 1970, 2100, calendar.get(Calendar.YEAR));
		// Calendar months run from 0 to 11 but the picker shows 1 to 12, hence +1 here and -1 when
		// the value is read back.
		month = picker(view, R.id.month, 1, 12, calendar.get(Calendar.MONTH) + 1);
		// The day range starts from the parsed month, so "2024-02-10 08:30" gives 1 to 29.
		day = picker(view, R.id.day, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		hour = picker(view, R.id.hour, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
		min = picker(view, R.id.min, 0, 59, calendar.get(Calendar.MINUTE));
		// 年月改变时，日的上限随之改变
		NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar first = Calendar.getInstance();
				// Day 1 stops set() from rolling over: on the 31st, asking for February would move
				// into March and give the wrong maximum. Lowering the maximum also pulls a larger
				// chosen day down to it, so 31 becomes 30 for April.
				first.set(year.getValue(), month.getValue() - 1, 1);
				day.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		year.setOnValueChangedListener(monthChange);
		month.setOnValueChangedListener(monthChange);

		view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Seconds are kept from the parsed or current time but are dropped by the format.
				calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), min.getValue());
				globalVariablesp.edit().putString("DatePickerTime", format.format(calendar.getTime())).commit();
				dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private static NumberPicker picker(View view, int id, int minValue, int maxValue, int value) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(minValue);
		picker.setMaxValue(maxValue);
		picker.setValue(value);
		return picker;
	}
}
