package com.fenritro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixdarix.ChildDetailDatasetListClass;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;

/**
 * Login with email and password. On success the user, the children and the session are stored
 * and the child list opens.
 */
public class LoginActivity extends Activity implements View.OnClickListener, ApiResponseListener {

	EditText editEmail, editPassword;
	Button btnLogin;
	TextView textviewRegister, textviewForgotPassword, textviewWhy;
	GoogleCloudMessaging gcm;
	SharedPreferncesClass preferences;
	public String deviceToken = "";
	String strEmail = "", strPassword = "", response_login = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		middleLayout();
	}

	public void middleLayout() {
		preferences = new SharedPreferncesClass(this);

		editEmail = (EditText) findViewById(R.id.editEmailAddress);
		editPassword = (EditText) findViewById(R.id.editPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		textviewRegister = (TextView) findViewById(R.id.textviewRegister);
		textviewRegister.setOnClickListener(this);
		textviewForgotPassword = (TextView) findViewById(R.id.textviewForgotPassword);
		textviewForgotPassword.setOnClickListener(this);
		textviewWhy = (TextView) findViewById(R.id.textviewWhy);
		textviewWhy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			strEmail = editEmail.getText().toString();
			strPassword = editPassword.getText().toString();

			if (!strEmail.equalsIgnoreCase("") && !strPassword.equalsIgnoreCase("")) {
				if (!GlobalClass.isEmailValid(strEmail.trim())) {
					GlobalClass.showToast(LoginActivity.this, "Please enter valid Email address");
				} else if (GlobalClass.isNetworkAvailable(LoginActivity.this)) {
					GlobalClass.showProgressDialog(LoginActivity.this, "Please Wait...");
					getDeviceTokenAndCallLogin();
				} else {
					GlobalClass.showToast(LoginActivity.this, "Please Check Internet Connection");
				}
			} else {
				Toast.makeText(getApplicationContext(), "Please fill all the required fields", Toast.LENGTH_SHORT).show();
			}
		}
		if (v == textviewRegister) {
			startActivity(new Intent(LoginActivity.this, RegisterActivity1.class));
			finish();
		}
		if (v == textviewForgotPassword) {
			startActivity(new Intent(LoginActivity.this, ForgottPasswordActivity.class));
			finish();
		}
		if (v == textviewWhy) {
			Intent intent = new Intent(LoginActivity.this, WhyFenriTroActivity.class);
			intent.putExtra("comefrom", "Login");
			startActivity(intent);
			finish();
		}
	}

	public void getDeviceTokenAndCallLogin() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String token = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(LoginActivity.this);
					}
					token = gcm.register("YOUR_GCM_SENDER_ID");
				} catch (Exception ex) {
					Log.v("", "exception while getting device token : " + ex.toString());
				}
				return token;
			}

			@Override
			protected void onPostExecute(String result) {
				deviceToken = result;
				callLoginAPI();
			}
		}.execute(null, null, null);
	}

	private void callLoginAPI() {
		List<NameValuePair> parameter = new ArrayList<NameValuePair>(4);
		parameter.add(new BasicNameValuePair("email", strEmail.trim()));
		parameter.add(new BasicNameValuePair("password", strPassword));
		parameter.add(new BasicNameValuePair("token", deviceToken));
		parameter.add(new BasicNameValuePair("platform", "android"));

		Call<Object> call = RestClient.getApiClient().apiInterface(API.loginService, GlobalClass.getPathMap(parameter));
		RestClient.makeApiRequest(this, call, this, 123, true);
	}

	@Override
	public void onApiResponse(Call<Object> call, Object response, int requestCode) throws Exception {
		JSONObject object = (JSONObject) new JSONTokener(response.toString()).nextValue();
		response_login = object.getString("status");

		if (response_login.equalsIgnoreCase("success")) {
			JSONObject user = object.getJSONObject("response");
			preferences.saveDeviceToken(deviceToken);
			preferences.saveLoginData(user.getString("role"), user.getString("user_id"), user.getString("username"),
					user.getString("firstname"), user.getString("lastname"), user.getString("email"),
					user.getString("child_name"), user.getString("child_date"), user.getString("running_month"),
					user.getString("phone_no"));

			ArrayList<ChildDetailDatasetListClass> children = new ArrayList<ChildDetailDatasetListClass>();
			JSONArray array = user.getJSONArray("children");
			for (int i = 0; i < array.length(); i++) {
				JSONObject child = array.getJSONObject(i);
				ChildDetailDatasetListClass cdlc = new ChildDetailDatasetListClass();
				cdlc.setStrChildId(child.getString("child_id"));
				cdlc.setStrChildName(child.getString("child_name"));
				cdlc.setStrChildBirthDate(child.getString("child_date"));
				cdlc.setStrSubMonth(child.getString("sub_month"));
				children.add(cdlc);
			}
			preferences.storeFavorites(this, children);
			preferences.createLoginSession();

			Intent intent = new Intent(LoginActivity.this, ChildListActivity.class);
			intent.putExtra("comefrom", "Login");
			startActivity(intent);
			finish();
		} else if (response_login.equalsIgnoreCase("failed")) {
			GlobalClass.showToast(LoginActivity.this, "Invalid email or password");
		}
	}
}
