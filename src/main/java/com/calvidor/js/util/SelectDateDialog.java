/*
 * Dialog where the user steps a year, month and day up or down with buttons, then confirms to
 * receive the date as a year-month-day string through Callback. setDate must be called before the
 * dialog is created, because onCreate copies the fields into the labels; unset fields show 0.
 * Cancel and OK both dismiss, and only OK calls the callback.
 */
package com.calvidor.js.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvidor.js.R;

public class SelectDateDialog extends Dialog {

	private Callback callback;
	int year, month, day;
	TextView tvYear, tvMonth, tvDay;

	public SelectDateDialog(Context context, Callback callback) {
		super(context,R.style.dialog_style);
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date_dialog);
		find();
		setListener();
		
		// Labels are filled once here; a later setDate changes the fields but not what is shown.
		tvYear.setText(String.valueOf(year));
		tvMonth.setText(String.valueOf(month));
		tvDay.setText(String.valueOf(day));
	}

	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	void find() {
		tvYear = (TextView) findViewById(R.id.tvYear);
		tvMonth = (TextView) findViewById(R.id.tvMonth);
		tvDay = (TextView) findViewById(R.id.tvDay);

	}

	private void setListener() {
		findViewById(R.id.tvCancel).setOnClickListener(clickListener);
		findViewById(R.id.tvOK).setOnClickListener(clickListener);
		findViewById(R.id.tvAddMonth).setOnClickListener(clickListener);
		findViewById(R.id.tvJMonth).setOnClickListener(clickListener);
		findViewById(R.id.tvAddYear).setOnClickListener(clickListener);
		findViewById(R.id.tvJYear).setOnClickListener(clickListener);
		findViewById(R.id.tvAddDay).setOnClickListener(clickListener);
		findViewById(R.id.tvJDay).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvCancel:
				SelectDateDialog.this.dismiss();
				break;
			case R.id.tvOK:
				// Month and day are zero-padded to two digits and year is not, so year 12, month
				// 3, day 7 gives "12-03-07".
				String m = month < 10 ? "0" + month : "" + month;
				String d = day < 10 ? "0" + day : "" + day;
				callback.selectDate(year + "-" + m  + "-" + d);
				SelectDateDialog.this.dismiss();
				break;
			case R.id.tvAddYear:
				changeYear(true);
				break;
			case R.id.tvJYear:
				changeYear(false);
				break;
			case R.id.tvAddMonth:
				changeMonth(true);
				break;
			case R.id.tvJMonth:
				changeMonth(false);
				break;
			case R.id.tvAddDay:
				changeDay(true);
				break;
			case R.id.tvJDay:
				changeDay(false);
				break;

			default:
				break;
			}
		}
	};
	
	void changeDay(boolean isAdd){
		// Wraps at the ends: 31 plus one becomes 1, and 1 minus one becomes 31, whatever the
		// month.
		day = isAdd ? day + 1 : day - 1;
		if(day < 1){
			day = 31;
		}else if(day > 31){
			day = 1;
		}
		tvDay.setText(String.valueOf(day));
	}

	void changeMonth(boolean isAdd){
		// Same wrap between 12 and 1; the day is left as it is.
		month = isAdd ? month + 1 : month - 1;
		if(month < 1){
			month = 12;
		}else if(month > 12){
			month = 1;
		}
		tvMonth.setText(String.valueOf(month));
	}
	
	void changeYear(boolean isAdd){
		// Year has no bounds and can step to zero or below.
		year = isAdd ? year + 1 : year - 1;
		tvYear.setText(String.valueOf(year));
	}
	
	public interface Callback {
		public void selectDate(String date);
	}

}
