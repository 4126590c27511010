/*
 * Shows the signed-in user's stored profile and lets them edit first name, last name and phone
 * number, then sends the change through RestClient. middleLayout fills the form from
 * SharedPreferncesClass when the activity is created. onClick checks the edited fields, keeps
 * trimmed copies and calls callEditProfileAPI only when the network is available. The reply
 * reaches onApiResponse, which on "success" writes the new values back into the stored login data
 * and leaves through onBackPressed. The str fields are the state that carries the submitted values
 * from the click to the response.
 */
package com.fenritro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class EditProfileActivity extends Activity implements View.OnClickListener, ApiResponseListener {
    LinearLayout linearBack;
    Button btnSave;
    TextView textviewChildName, textviewEmail, textviewBirthdate, textviewRunningMonth;
    EditText editFirstName, editLastName, editMobileNo;
    SharedPreferncesClass preferences;
    /**
     * strFirstName, strLastName and strPhoneNo carry the submitted values from onClick into
     * onApiResponse, and response_edit keeps the last status string read from the server.
     */
    String strFirstName = "", response_edit, strLastName = "", strPhoneNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_second);
        middleLayout();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this activity, MyProfileActivity is opened, so
        // back lands on the profile screen; onApiResponse reuses this to leave after a successful
        // save.
        super.onBackPressed();
        Intent i = new Intent(EditProfileActivity.this, MyProfileActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Must run after setContentView because every view is looked up by id; it also registers this
     * activity as the click listener for the back link and the save button.
     */
    public void middleLayout() {
        preferences = new SharedPreferncesClass(EditProfileActivity.this);
        linearBack = (LinearLayout) findViewById(R.id.linearBack);
        linearBack.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btnEdit);
        btnSave.setOnClickListener(this);
        editFirstName = (EditText) findViewById(R.id.edittextUserName);
        editLastName = (EditText) findViewById(R.id.edittextLastName);
        editMobileNo = (EditText) findViewById(R.id.edittextMobile);
        textviewChildName = (TextView) findViewById(R.id.textviewChildName);
        textviewBirthdate = (TextView) findViewById(R.id.textvieweBirthDate);
        textviewRunningMonth = (TextView) findViewById(R.id.textvieweRunningMonth);
        textviewEmail = (TextView) findViewById(R.id.textviewEmail);
        Log.v("", " get child detail : " + preferences.getUserBirthdate() + " : " + preferences.getChildName());
        editFirstName.setText(preferences.getFirstName());
        editLastName.setText(preferences.getLastName());
        editMobileNo.setText(preferences.getUserPhone());
        // Birthdate, child name, email and running month are display-only labels filled from
        // preferences; the save request does not send them.
        textviewBirthdate.setText(preferences.cDate());
        textviewChildName.setText(preferences.cName());
        textviewEmail.setText(preferences.getUserEmail());
        textviewRunningMonth.setText("Running Month : " + preferences.getCurrentMonth());
    }


    public void onClick(View v) {

        // Views are compared by reference against the saved fields, so only btnSave and linearBack
        // react to clicks.
        if (v == btnSave) {
            // All three fields must be non-empty once trimmed, so a field holding only spaces fails.
            if (!editFirstName.getText().toString().trim().equalsIgnoreCase("") && !editLastName.getText().toString().trim().equalsIgnoreCase("") && !editMobileNo.getText().toString().trim().equalsIgnoreCase("")) {
                // The trimmed values are kept in fields so the response handler stores what the
                // request sends.
                strFirstName = editFirstName.getText().toString().trim();
                strLastName = editLastName.getText().toString().trim();
                strPhoneNo = editMobileNo.getText().toString().trim();
                // With no connection nothing is sent and the stored profile stays unchanged; only
                // a toast is shown.
                if (GlobalClass.isNetworkAvailable(this)) {
                    callEditProfileAPI();
                }
                else
                {
                    GlobalClass.showToast(this, "Please Check Internet Connection");
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please fill all the required fields", Toast.LENGTH_SHORT).show();
            }
        }
        // The back link opens MyProfileActivity and finishes, like onBackPressed but without the
        // default back handling.
        if (v == linearBack) {
            Intent i = new Intent(EditProfileActivity.this, MyProfileActivity.class);
            startActivity(i);
            finish();
        }
    }


    /**
     * Returns true at the first whitespace character found; null or an empty string gives false.
     */
    private boolean containsWhiteSpace(String firstName2) {
        if (firstName2 != null) {
            for (int i = 0; i < firstName2.length(); i++) {
                if (Character.isWhitespace(firstName2.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds four form pairs, turns them into a map with GlobalClass.getPathMap and sends them as
     * API.editProfilePage; the request id 123 comes back as requestId in onApiResponse.
     */
    private void callEditProfileAPI() {
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>(7);
        postParameters.add(new BasicNameValuePair("firstname", strFirstName.trim()));
        postParameters.add(new BasicNameValuePair("lastname", strLastName.trim()));
        // The user id comes from preferences, not from the form, and selects the account being
        // edited.
        postParameters.add(new BasicNameValuePair("user_id", preferences.getUserId()));
        postParameters.add(new BasicNameValuePair("phone_no", strPhoneNo.trim()));
        HashMap<String, String> pathMap = GlobalClass.getPathMap(postParameters);
        Call<Object> call = RestClient.getApiClient().apiInterface(API.editProfilePage, pathMap);
        RestClient.makeApiRequest(EditProfileActivity.this, call, this, 123, true);
    }

    @Override
    public void onApiResponse(Call<Object> call, Object response, int requestId) throws Exception {
        // The response is parsed from its string form; a top-level value that is not a JSON object
        // throws ClassCastException, and a missing "status" key throws JSONException, both passed
        // on to the caller.
        JSONObject appsObject = (JSONObject) new JSONTokener(response.toString()).nextValue();
        response_edit = appsObject.getString("status");
        if (response_edit.equalsIgnoreCase("success")) {
            // saveLoginData rewrites the whole login record: only first name, last name and phone
            // come from the form, and every other value is read back from preferences so it keeps
            // its current value.
            preferences.saveLoginData(preferences.getUserRole(), preferences.getUserId(),
                    preferences.getUserName(), strFirstName, strLastName,
                    preferences.getUserEmail(), preferences.getChildName(), preferences.getBirthDate(),
                    preferences.getRunningMonth(),strPhoneNo);

            Toast.makeText(getApplicationContext(), "Profile updated Successfully !",
                    Toast.LENGTH_SHORT).show();
            // Finishes this screen and opens MyProfileActivity, which is then shown after the new
            // values have been stored.
            onBackPressed();

        } else if (response_edit.equalsIgnoreCase("failed")) {
            Toast.makeText(getApplicationContext(), "user is not exist", Toast.LENGTH_SHORT).show();
        }
    }
}
