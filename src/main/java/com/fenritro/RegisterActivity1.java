/*
 * First registration step: collects the parent's first and last name, the child's name and a birth
 * date picked from a date dialog, and works out how many calendar months old the child is. The
 * picker listener writes the chosen date into textviewDate and stores the month gap in diffMonth,
 * which onClick later reads to refuse a child older than 36 months. When all fields are filled and
 * the age fits, the four values are saved through SharedPreferncesClass and RegisterActivity2
 * starts, which reads them back when it calls the register API. Back and the back row both return
 * to LoginActivity.
 */
package com.fenritro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.util.SharedPreferncesClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RegisterActivity1 extends Activity implements View.OnClickListener{

	EditText editFirstName,editLastName,editChildName;
	TextView textviewDate;
	Button btnContinue;
	LinearLayout linearBack;

	// variable for date time
	private int year;
	/**
	 * year, month and day hold the date the picker opens on; month is zero-based as Calendar uses
	 * it, so January is 0.
	 */
	private int month;
	private int day;
	/**
	 * Id passed to showDialog; onCreateDialog matches it to build the date picker.
	 */
	static final int DATE_PICKER_ID = 1111;

	String strShowdDate = "",strShowedMonth="";
	FrameLayout frameLayoutDate;

	String strFirstName = "";
	String strLastName = "";
	String strChildName = "";
	String strBirthDate = "";
	String strCurrentDate = "";
	/**
	 * Whole calendar months between today and the picked birth date; stays 0 until a date is
	 * picked, and until then the birth-date check in onClick stops the flow first.
	 */
	int diffMonth = 0;

	SharedPreferncesClass preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register1_second);
		middleLayout();
	}

	public void middleLayout(){
		// Runs before any dialog is built so the picker opens on today's date.
		getCurrentDate();

		preferences = new SharedPreferncesClass(this);

		btnContinue = (Button) findViewById(R.id.btnContinue);
		btnContinue.setOnClickListener(this);

		linearBack = (LinearLayout) findViewById(R.id.linearBack);
		linearBack.setOnClickListener(this);

		textviewDate =(TextView) findViewById(R.id.editBirthDate);
		frameLayoutDate = (FrameLayout) findViewById(R.id.frameLayoutDate);
		frameLayoutDate.setOnClickListener(this);

		editFirstName = (EditText) findViewById(R.id.editFirstName);
		editLastName = (EditText) findViewById(R.id.editLastName);
		editChildName = (EditText) findViewById(R.id.editChildName);
	}
	@Override
	public void onBackPressed() {
		// super finishes this activity, and LoginActivity is then started explicitly so back lands
		// on the login screen.
		super.onBackPressed();
		Intent intBack = new Intent(RegisterActivity1.this, LoginActivity.class);
		startActivity(intBack);
		finish();
	}
	@Override
	public void onClick(View v) {
		if(v==btnContinue){
			
			strFirstName = editFirstName.getText().toString();
			strLastName = editLastName.getText().toString();
			strChildName = editChildName.getText().toString();
			strBirthDate = textviewDate.getText().toString();
			
			// Text equal to "Birth Date" is treated as no date chosen; the empty-string checks
			// only match fully empty fields, so whitespace-only names pass.
			if(!strFirstName.equalsIgnoreCase("") && !strLastName.equalsIgnoreCase("") && !strChildName.equalsIgnoreCase("") && !strBirthDate.equalsIgnoreCase("Birth Date")){

				// Same 36-month limit the picker listener warns about, but here it blocks saving:
				// a gap of 37 months is refused and exactly 36 is accepted.
				if(diffMonth>36){
					Toast.makeText(getApplicationContext(), "your child age must be less then 3 years", Toast.LENGTH_SHORT).show();
				}else{
					// These stored values are what RegisterActivity2.callRegisterAPI reads back,
					// so they must be saved before that screen starts.
					preferences.saveRegisterData(strFirstName,strLastName,strChildName,strBirthDate);
					Intent intContinue = new Intent(RegisterActivity1.this, RegisterActivity2.class);
					startActivity(intContinue);
					finish();
				}

			}else{
				Toast.makeText(getApplicationContext(), "Please fill all the required fields", Toast.LENGTH_SHORT).show();
			}
		}
		if(v== linearBack){
			Intent intBack = new Intent(RegisterActivity1.this, LoginActivity.class);
			startActivity(intBack);
			finish();
		}
		if(v==frameLayoutDate){
			// Managed dialog: onCreateDialog runs only the first time this id is shown, and later
			// taps reuse the same dialog, which keeps its last selected date.
			showDialog(DATE_PICKER_ID);
		}
	}

	public void getCurrentDate(){
		final Calendar c = Calendar.getInstance();
		year  = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day   = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:

			// open datepicker dialog. 
			// set date picker for current date 
			// add pickerListener listner to date picker
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, pickerListener, year, month,day);
			// Dates after the current moment cannot be chosen.
			datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return datePickerDialog;
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when a date is set in the dialog, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year  = selectedYear;
			month = selectedMonth;
			day   = selectedDay;

			// month is zero-based, so 1 is added for display, and values under 10 get a leading
			// zero: month index 2 becomes "03".
			if(month+1<10){
				strShowedMonth = "0"+String.valueOf(month+1);
			}else{
				strShowedMonth = String.valueOf(month+1);
			}

			// Day 7 becomes "07", so the text has the dd-MM-yyyy shape that sdf parses below.
			if(day<10){
				strShowdDate = "0"+String.valueOf(day);
			}else{
				strShowdDate = String.valueOf(day);
			}
			textviewDate.setText(strShowdDate+"-"+strShowedMonth+"-"+year+"");
			strBirthDate = textviewDate.getText().toString();

			getCurrentDateVariable();

			Log.v("", "strcurrnet date and birth date in date set : "+strCurrentDate+" : "+strBirthDate);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

			Calendar current = Calendar.getInstance();
			try {

				current.setTime(sdf.parse(strCurrentDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Calendar birthDate = Calendar.getInstance();
			try {
				birthDate.setTime(sdf.parse(strBirthDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Only the year and month fields are compared, and days are ignored. Example: year gap
			// 3, current month index 1 and birth month index 4 give 3*12 + 1 - 4 = 33 months.
			int diffyear = current.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

			Log.v("", "month value : "+current.get(Calendar.MONTH)+" : "+birthDate.get(Calendar.MONTH));
			diffMonth = diffyear * 12 + current.get(Calendar.MONTH) - birthDate.get(Calendar.MONTH);

			Log.v("", " diffyear and diffMonth in date set : "+diffyear+" : "+diffMonth);

			// Only a warning; the picked date stays, and onClick refuses to continue while
			// diffMonth is over 36.
			if(diffMonth>36){
				Toast.makeText(getApplicationContext(), "your child age must be less then 3 years", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Fills strCurrentDate with today's date as text for the age calculation in pickerListener.
	 */
	public void getCurrentDateVariable(){

		Calendar c = Calendar.getInstance(); 
		System.out.println("Current time => "+c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		strCurrentDate = df.format(c.getTime());
		Log.v(" @@@@@@@@@@ ", "strCurrent date in "+strCurrentDate);
	}

}
