/*
 * Second registration step: collects phone, email, password with confirmation and the baby's
 * running month, checks them in order, then registers the user with the server. The month comes
 * from a dropdown PopupWindow whose ListAdapter lists 1 to 36 and writes the tapped value into
 * textviewRunningMonth. After a valid tap on register, an AsyncTask fetches a GCM token off the
 * main thread and saves it, and only then does callRegisterAPI run, adding the names and birth
 * date that RegisterActivity1 saved in SharedPreferncesClass. onApiResponse reads the reply's
 * status field and either returns to LoginActivity or shows an error toast.
 */
package com.fenritro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.util.GlobalClass;
import com.util.SharedPreferncesClass;
import com.norratec.API;
import com.norratec.ApiResponseListener;
import com.norratec.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;

public class RegisterActivity2 extends Activity implements View.OnClickListener, ApiResponseListener {

	EditText editPhoneNO, editEmailAddress, editPassword, editConfirmPass;
	Button btnRegister;
	TextView textviewRunningMonth;
	LinearLayout linearBack;
	ListAdapter adapterMonth;
	PopupWindow popupMonth;
	ListView listviewMonth;
	View viewPopupMonth;
	/**
	 * Set in onPostExecute and sent as the token parameter; stays empty if fetching the GCM token
	 * fails.
	 */
	public String deviceToken = "";
	/**
	 * Backs the month dropdown; the same list instance is handed to ListAdapter, so adapter
	 * positions index it directly.
	 */
	ArrayList<String> arraylistMonth = new ArrayList<String>();
	/**
	 * True while the month popup is open; flipped by taps on textviewRunningMonth and reset when
	 * an item is picked.
	 */
	boolean isMonthPopupShown = false;
	String strPhoneNo = "";
	String strEmail = "";
	String strPassword = "";
	String strConfirmPass = "";
	String strBabyMonth = "";

	GoogleCloudMessaging gcm;
	SharedPreferncesClass preferences;
	String response_register = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2_second);

		middleLayout();
	}

	public void middleLayout(){
		// Fills the month list before the adapter below is built from it.
		fillArraylist();
		preferences = new SharedPreferncesClass(this);

		editPhoneNO = (EditText) findViewById(R.id.editPhoneNo);
		editEmailAddress = (EditText) findViewById(R.id.editEmailAddress);
		editPassword = (EditText) findViewById(R.id.editPassword);
		editConfirmPass = (EditText) findViewById(R.id.editConfirmPass);
		textviewRunningMonth = (TextView) findViewById(R.id.editRunningMonth);
		textviewRunningMonth.setOnClickListener(this);

		btnRegister = (Button) findViewById(R.id.btnSignUp);
		btnRegister.setOnClickListener(this);

		linearBack = (LinearLayout) findViewById(R.id.linearBack);
		linearBack.setOnClickListener(this);

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the popup's size comes from the PopupWindow layout params:
		// full width, content height.
		viewPopupMonth = layoutInflater.inflate(R.layout.popup_month, null);
		popupMonth = new PopupWindow(viewPopupMonth, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		listviewMonth = (ListView)viewPopupMonth.findViewById(R.id.listviewMonth);
		adapterMonth = new ListAdapter(RegisterActivity2.this,R.layout.popup_listitem,arraylistMonth);
		listviewMonth.setAdapter(adapterMonth);
	}
	@Override
	public void onBackPressed() {
		// Returns to a new RegisterActivity1, whose fields start empty because nothing there
		// restores them from preferences.
		super.onBackPressed();
		Intent intBack = new Intent(RegisterActivity2.this, RegisterActivity1.class);
		startActivity(intBack);
		finish();
	}
	@Override
	public void onClick(View v) {
		if(v==btnRegister){
			strPhoneNo = editPhoneNO.getText().toString();
			strEmail = editEmailAddress.getText().toString();
			strPassword = editPassword.getText().toString();
			strConfirmPass = editConfirmPass.getText().toString();
			strBabyMonth = textviewRunningMonth.getText().toString();

			// Running-month text equal to the prompt "Enter Baby's Running Month" means no month
			// was picked.
			if(!strPhoneNo.equalsIgnoreCase("") && !strEmail.equalsIgnoreCase("") && !strPassword.equalsIgnoreCase("") && !strConfirmPass.equalsIgnoreCase("") && !strBabyMonth.equalsIgnoreCase("Enter Baby's Running Month")){

				// The checks run in this order and stop at the first failure, so one message shows
				// at a time: passwords match, length of at least 6, no whitespace, then email
				// format.
				if(!strPassword.equals(strConfirmPass)){
					GlobalClass.showToast(RegisterActivity2.this, "Password and Confirm Password should be same");
					return;
				}
				if(strPassword.length()<6){
					GlobalClass.showToast(RegisterActivity2.this, "Password length must be minimum 6 character");
					return;
				}
				if(GlobalClass.containsWhiteSpace(strPassword)){
					GlobalClass.showToast(RegisterActivity2.this,"Space is not allowed in password");
					return;
				}
				// The email is trimmed for this check and again when it is sent.
				if(!GlobalClass.isEmailValid(strEmail.trim())){
					GlobalClass.showToast(RegisterActivity2.this, "Please enter valid Email address");
					return;
				}
				// Nothing is sent without a network; with one, the token fetch and the API call
				// run as one chain started here.
				if(GlobalClass.isNetworkAvailable(RegisterActivity2.this)){
					GlobalClass.showProgressDialog(RegisterActivity2.this, "Please Wait...");
					getDeviceTokenAndCallRegister();
				}else{
					GlobalClass.showToast(RegisterActivity2.this, "Please Check Internet Connection");
					return;
				}
			}else{
				Toast.makeText(getApplicationContext(), "Please fill all the required fields", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if(v==linearBack){
			Intent intBack = new Intent(RegisterActivity2.this,RegisterActivity1.class);
			startActivity(intBack);
			finish();
		}
		if(v==textviewRunningMonth){
			// isMonthPopupShown tracks whether the popup is open so a second tap closes it.
			// Picking an item also resets isMonthPopupShown.
			if(!isMonthPopupShown){
				popupMonth.showAsDropDown(textviewRunningMonth);
				isMonthPopupShown = true;
			}else{
				popupMonth.dismiss();
				isMonthPopupShown = false;
			}
		}
	}

	public void getDeviceTokenAndCallRegister(){
		
		// gcm.register blocks on the network, so it runs in doInBackground; onPostExecute then
		// continues on the main thread, so the register call follows the token attempt whether or
		// not it succeeded.
		new AsyncTask<Void , Void , String >() {
			
			@Override
			protected String doInBackground(Void... params) {
				String token = "";
				try {
					// gcm is created on first use and kept for later taps on register.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(RegisterActivity2.this);
					}
					// If this throws, token stays empty, and onPostExecute saves and sends an empty
					// token.
					token = gcm.register("YOUR_GCM_SENDER_ID");
				} catch (Exception ex) {
					Log.v("","exception while getting device token : "+ex.toString());
				}
				return token;
			}
			
			@Override
			protected void onPostExecute(String result) {
				deviceToken = result;
				Log.v("", " deviceToken on post execute : "+deviceToken);
				// The token is stored in preferences even when it is empty, and then the request
				// is built.
				preferences.saveDeviceToken(deviceToken);
				callRegisterAPI();
			}
		}.execute(null,null,null);
		
	}

	public void fillArraylist(){
		// Adds "1" through "36", matching the 36-month limit that RegisterActivity1 puts on the
		// child's age.
		for(int i = 1; i<=36 ; i++){
			arraylistMonth.add(String.valueOf(i));
		}
	}
	/**
	 * Adapter for the month popup; each row is a single TextView whose click picks that month and
	 * closes the popup.
	 */
	class ListAdapter extends ArrayAdapter<String> {

		Context context;
		ArrayList<String> arraylistMonths;

		public ListAdapter(Context context, int resource,
				ArrayList<String> arraylistMonths) {
			super(context, resource, arraylistMonths);
			this.context = context;
			this.arraylistMonths = arraylistMonths;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListViewHolder viewholder;

			// A row is inflated only when no recycled view is passed in; the holder is stored as a
			// keyed tag so reused rows skip findViewById.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(this.context);
				convertView = inflater.inflate(R.layout.popup_listitem, parent,false);

				viewholder = new ListViewHolder();
				viewholder.textviewMonth = (TextView)convertView.findViewById(R.id.textviewMonth);
				convertView.setTag(R.string.view_holder, viewholder);
			} else {
				viewholder = (ListViewHolder)convertView.getTag(R.string.view_holder);
			}

			viewholder.textviewMonth.setText(arraylistMonths.get(position));
			// The position is re-tagged on every bind because a recycled row may now show a
			// different item; the click handler reads it back from this tag.
			viewholder.textviewMonth.setTag(R.string.position_holder, position);

			viewholder.textviewMonth.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isMonthPopupShown = false;
					popupMonth.dismiss();
					// Example: tapping the row at position 4 sets the text to "5".
					int pos = Integer.parseInt(v.getTag(R.string.position_holder).toString());
					textviewRunningMonth.setText(arraylistMonth.get(pos));
				}
			});

			return convertView;
		}

		private class ListViewHolder {
			TextView textviewMonth;
		}
	}

	private void callRegisterAPI(){

		// Names and birth date come from the preferences saved by RegisterActivity1, and the rest
		// from this screen's fields as read on the register tap.
		List<NameValuePair> parameter = new ArrayList<NameValuePair>(
				7);
		parameter.add(new BasicNameValuePair("fname", preferences.getFirstName()));
		parameter.add(new BasicNameValuePair("lname", preferences.getLastName()));
		parameter.add(new BasicNameValuePair("child_name", preferences.getChildName()));
		parameter.add(new BasicNameValuePair("child_date", preferences.getBirthDate()));
		parameter.add(new BasicNameValuePair("phone_no", strPhoneNo));
		parameter.add(new BasicNameValuePair("email", strEmail.trim()));
		parameter.add(new BasicNameValuePair("password", strPassword));
		parameter.add(new BasicNameValuePair("token", deviceToken));
		parameter.add(new BasicNameValuePair("platform", "android"));
		
		// GlobalClass.getPathMap turns the pairs into the map that is passed with API.register to
		// the Retrofit interface.
		HashMap<String, String> mapPath = GlobalClass.getPathMap(parameter);

		Call<Object> call =  RestClient.getApiClient().apiInterface(API.register, mapPath);

		// This activity is both the context and the listener, so the reply arrives in
		// onApiResponse with request code 123.
		RestClient.makeApiRequest(this, call, this, 123, true);
	}

	@Override
	public void onApiResponse(Call<Object> call, Object response, int requestCode) throws Exception {
		// The reply is turned back into text and parsed; a reply that is not a JSON object fails
		// the cast, and a missing status makes getString throw a JSONException, both passed out
		// through the declared Exception.
		JSONTokener tokener = new JSONTokener(response.toString());
		JSONObject object = (JSONObject) tokener.nextValue();
		response_register = object.getString("status");

		// Only "success" leaves this screen; "failed", "-3" and "-4" each show their own toast,
		// and any other status shows nothing and leaves the form as entered.
		if (response_register.equalsIgnoreCase("success")) {
			GlobalClass.showToast(RegisterActivity2.this, "user registered successfully");
			Intent intBack = new Intent(RegisterActivity2.this,LoginActivity.class);
			startActivity(intBack);
			finish();
			
		} else if (response_register.equalsIgnoreCase("failed")) {
			GlobalClass.showToast(RegisterActivity2.this, "user has already registerd with this Email Id");
			
		} else if (response_register.equalsIgnoreCase("-3")) {
			GlobalClass.showToast(RegisterActivity2.this, "Error registering user");
			
		} else if (response_register.equalsIgnoreCase("-4")) {
			GlobalClass.showToast(RegisterActivity2.this, "Email ID already in use");
		}
	}
}
