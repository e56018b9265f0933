/*
 * Shows a date picker built from three ListViews for year, month and day, each filled from a fixed
 * two-column table. Every tap stores the tapped row index, redraws the title from all three
 * indexes and writes the date through public_class in two forms: a zero-padded "yyyy/MM/dd" string
 * and a display string. Both stored values are cleared in onCreate first, so leaving without a tap
 * leaves them empty. The OK button only closes the screen, and callers read the choice back from
 * public_class.
 */
package com.example.aval_iran;

import adapter.adapter_select_date;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import my_class.public_class;

public class Select_date extends Activity {

	TextView up_title, btn_ok;
	Typeface font_iran_r, font_iran_bold, font_iran_light, font_iran_medium, font_iran_ultralight;
	/**
	 * Static, so the last measured screen width is kept across instances; 200 is only the value
	 * before the first onCreate runs.
	 */
	public static int width_main = 200;

	ListView year, month, day;

	/**
	 * In each table, column 0 is the numeric value that gets parsed and padded, and column 1 is
	 * the label used in the title; for years the two columns are the same.
	 */
	final String[][] item_year = {
			{ "1395", "1395" },
			{ "1396", "1396" },
			{ "1397", "1397" }, 
			{ "1398", "1398" },
			{ "1399", "1399" },
			{ "1400", "1400" },
			{ "1401", "1401" }};

	final String[][] item_month = {
			{ "1", "فروردین" },
			{ "2", "اردیبهشت" },
			{ "3", "خرداد" }, 
			{ "4", "تیر" },
			{ "5", "مرداد" },
			{ "6", "شهریور" },
			{ "7", "مهر" }, 
			{ "8", "آبان" },
			{ "9", "آذر" },
			{ "10", "دی" },
			{ "11", "بهمن" },
			{ "12", "اسفند" }};
	
	final String[][] item_day = {
			{ "1", "یکم" }, 
			{ "2", "دوم" }, 
			{ "3", "سوم" }, 
			{ "4", "چهارم" }, 
			{ "5", "پنجم" }, 
			{ "6", "ششم" }, 
			{ "7", "هفتم" }, 
			{ "8", "هشتم" }, 
			{ "9", "نهم" }, 
			{ "10", "دهم" }, 
			{ "11", "یازدهم" }, 
			{ "12", "دوازدهم" }, 
			{ "13", "سیزدهم" }, 
			{ "14", "چهاردهم" }, 
			{ "15", "پانزدهم" }, 
			{ "16", "شانزدهم" }, 
			{ "17", "هفدهم" }, 
			{ "18", "هجدهم" }, 
			{ "19", "نوزدهم" }, 
			{ "20", "بیستم" }, 
			{ "21", "بیست و یکم" },
			{ "22", "بیست و دوم" },
			{ "23", "بیست و سوم" }, 
			{ "24", "بیست و چهارم" }, 
			{ "25", "بیست و پنجم" }, 
			{ "26", "بیست و ششم" }, 
			{ "27", "بیست و هفتم" }, 
			{ "28", "بیست و هشتم" }, 
			{ "29", "بیست و نهم" }, 
			{ "30", "سی ام" }, 
			{ "31", "سی و یکم" } };

	/**
	 * Row indexes into the tables, not the date values; all start at 0, so the first tap combines
	 * with the first row of the other two lists.
	 */
	int selected_year = 0;
	int selected_month = 0;
	int selected_day = 0;
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;

		// Resets both stored dates so that an earlier selection does not survive when the screen
		// is opened again.
		public_class.edit_selected_date(getApplicationContext(), "");
		public_class.edit_selected_date_show(getApplicationContext(), "");
		
		font_iran_r = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_ultralight));


		year = (ListView) findViewById(R.id.year);
		month = (ListView) findViewById(R.id.month);
		day = (ListView) findViewById(R.id.day);

		
		
		//-------------- element
		up_title = (TextView) findViewById(R.id.up_title);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setTypeface(font_iran_r);
		up_title.setTypeface(font_iran_bold);


		// Column widths are shares of the screen width, e.g. 1080 px gives 216 px for years and
		// 270 px each for months and days.
		year.getLayoutParams().width = (width_main)/5;
		month.getLayoutParams().width = (width_main)/4;
		day.getLayoutParams().width = (width_main)/4;
		
		
		
		
		
		
		adapter_select_date adapter_year = new adapter_select_date(
				this, android.R.id.text1, item_year, 2);
		year.setAdapter(adapter_year);

		// Removes the separator lines between list rows.
		year.setDivider(null);
		
		
		
		
		
		adapter_select_date adapter_month = new adapter_select_date(
				this, android.R.id.text1, item_month, 2);
		month.setAdapter(adapter_month);

		month.setDivider(null);

		
		
		
		adapter_select_date adapter_day = new adapter_select_date(
				this, android.R.id.text1, item_day, 3);
		day.setAdapter(adapter_day);

		day.setDivider(null);

		
		
		
		// The three click listeners differ only in which index they set; a change to the format
		// must be made in all three.
		year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, 
					int pos, long id) {
				
				selected_year = pos;
				// Title uses column 1 for all three parts, e.g. day index 4, month index 2 and
				// year index 0 give the fifth day label, the third month label and "1395".
				up_title.setText(item_day[selected_day][1] + " " +
						item_month[selected_month][1] + " " +
						item_year[selected_year][1]);



				
				String str_year = "", str_month = "", str_day = "";
				
				// Parse column 0 back to int so that the padding below can compare against 10.
				int select_day = Integer.valueOf(item_day[selected_day][0]);
				int select_month = Integer.valueOf(item_month[selected_month][0]);
				int select_year = Integer.valueOf(item_year[selected_year][0]);

				str_year = select_year + "";
				
				// Pads to two digits, e.g. index 4 gives value 5 and then "05", while index 9
				// gives "10" unchanged.
				if (select_day < 10)
					str_day = "0" + select_day;
				else
					str_day = select_day + "";
				
				if (select_month < 10)
					str_month = "0" + select_month;
				else
					str_month = select_month + "";
				
				
				// With no other tap, picking year index 2 stores "1397/01/01", because the day and
				// month indexes are still 0.
				public_class.edit_selected_date(getApplicationContext(), str_year + "/" + str_month + "/" + str_day);
				// The display form mixes columns: the numeric day, the month label and the numeric
				// year.
				public_class.edit_selected_date_show(getApplicationContext(), item_day[selected_day][0] + " " +
						item_month[selected_month][1] + " " +
						item_year[selected_year][0]);
				
				

			}
		});
		
		
		month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int pos, long id) {
				
				selected_month = pos;
				up_title.setText(item_day[selected_day][1] + " " +
						item_month[selected_month][1] + " " +
						item_year[selected_year][1]);
				

				
				String str_year = "", str_month = "", str_day = "";
				
				int select_day = Integer.valueOf(item_day[selected_day][0]);
				int select_month = Integer.valueOf(item_month[selected_month][0]);
				int select_year = Integer.valueOf(item_year[selected_year][0]);

				str_year = select_year + "";
				
				if (select_day < 10)
					str_day = "0" + select_day;
				else
					str_day = select_day + "";
				
				if (select_month < 10)
					str_month = "0" + select_month;
				else
					str_month = select_month + "";
				
				
				public_class.edit_selected_date(getApplicationContext(), str_year + "/" + str_month + "/" + str_day);
				public_class.edit_selected_date_show(getApplicationContext(), item_day[selected_day][0] + " " +
						item_month[selected_month][1] + " " +
						item_year[selected_year][0]);
				

			}
		});
		
		
		day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int pos, long id) {
				
				selected_day = pos;
				up_title.setText(item_day[selected_day][1] + " " +
						item_month[selected_month][1] + " " +
						item_year[selected_year][1]);
				

				
				String str_year = "", str_month = "", str_day = "";
				
				int select_day = Integer.valueOf(item_day[selected_day][0]);
				int select_month = Integer.valueOf(item_month[selected_month][0]);
				int select_year = Integer.valueOf(item_year[selected_year][0]);

				str_year = select_year + "";
				
				if (select_day < 10)
					str_day = "0" + select_day;
				else
					str_day = select_day + "";
				
				if (select_month < 10)
					str_month = "0" + select_month;
				else
					str_month = select_month + "";
				
				
				public_class.edit_selected_date(getApplicationContext(), str_year + "/" + str_month + "/" + str_day);
				
				
				public_class.edit_selected_date_show(getApplicationContext(), item_day[selected_day][0] + " " +
						item_month[selected_month][1] + " " +
						item_year[selected_year][0]);
				

			}
		});
		

		
		
		// Only closes the screen; the result is already stored by the last tap, not returned
		// through an intent.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
	}
	

}
