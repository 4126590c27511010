/*
 * Asks the server to send a password reset for an email address. onClick checks that the email
 * field is not empty, checks its format with GlobalClass.isEmailValid and checks the network, then
 * shows a progress dialog and starts ForgottoPass_api. The task posts the trimmed email as the
 * form field "user_login" to the retrieve_password endpoint off the main thread, using Apache
 * HttpClient, and stores the JSON "status" in response_forgott. onPostExecute closes the dialog
 * and acts on that status. strEmail and response_forgott are the activity fields the task shares
 * with the UI.
 */
package com.fenritro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.util.GlobalClass;
import com.util.SharedPreferncesClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ForgottPasswordActivity extends Activity implements View.OnClickListener {
    LinearLayout linearBack;
    Button btnSend;
    EditText editEmail;
    SharedPreferncesClass preferences;
    /**
     * response_forgott starts empty, so if no status has been read yet, onPostExecute matches
     * neither "ok" nor "error".
     */
    String strOldPassword = "", strNewPassword = "", strConfirmPassword = "", response_forgott = "", strEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgottpassword2);
        middleLayout();
    }

    public void middleLayout() {
        preferences = new SharedPreferncesClass(ForgottPasswordActivity.this);
        linearBack = (LinearLayout) findViewById(R.id.linearBack);
        linearBack.setOnClickListener(this);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        // The email field is the only input on this screen.
        editEmail = (EditText) findViewById(R.id.edittextEmailaddd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent loginIntent = new Intent(ForgottPasswordActivity.this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    public void onClick(View view) {
        // The back link returns to LoginActivity and closes this screen.
        if (view == linearBack) {
            Intent loginIntent = new Intent(ForgottPasswordActivity.this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }
        if (view == btnSend) {

            // The raw text is stored here; doInBackground trims it again when it builds the
            // request.
            strEmail = editEmail.getText().toString();
            // The empty check uses the raw text; the format check and the request use the trimmed
            // text.
            if (strEmail.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please fill all the required fields", Toast.LENGTH_SHORT).show();
            } else if (GlobalClass.isEmailValid(strEmail.trim())) {
                if (GlobalClass.isNetworkAvailable(this)) {
                    // The dialog is shown before the task starts and is dismissed either in
                    // onPostExecute or on the error path inside doInBackground.
                    GlobalClass.showProgressDialog(this, "Please Wait...");
                    new ForgottoPass_api().execute();
                } else {
                    GlobalClass.showToast(this, "Please Check Internet Connection");
                }
            } else {
                GlobalClass.showToast(this, "Please enter valid Email address");
            }
        }
    }

    /**
     * As a non-static inner class, the task reads strEmail and writes response_forgott on the
     * enclosing activity; doInBackground runs on a worker thread, onPostExecute on the main
     * thread.
     */
    public class ForgottoPass_api extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            Log.v("morph", "ON Pre execute");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Log.v("morph", "ON ProgressUpdate");
        }

        @Override
        protected String doInBackground(String... varargs) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(GlobalClass.URL + "user/retrieve_password/");
            try {

                List<NameValuePair> postParameters = new ArrayList<NameValuePair>(7);
                // The server receives the address under the form field name "user_login",
                // URL-encoded as a form body.
                postParameters.add(new BasicNameValuePair("user_login", strEmail.trim()));
                httppost.setEntity(new UrlEncodedFormEntity(postParameters));
                Log.v("Forgottt passsword ", "request for service :http://dev.service-dev.example/app/api/user/retrieve_password/" + strEmail);
                HttpResponse response = httpclient.execute(httppost);
                Log.v("Post Status", "Code: " + response.getStatusLine().getStatusCode());

                String doc = EntityUtils.toString(response.getEntity());
                Log.v("Forgottt passsword ", "response from service :" + doc);
                // A body that is not a JSON object, or one with no "status" key, throws here and
                // goes to the catch block.
                JSONObject appsObject = (JSONObject) new JSONTokener(doc).nextValue();
                response_forgott = appsObject.getString("status");
                Log.v("Forgot passsword response variable:", "response from service :" + response_forgott);
            } catch (final Exception e) {
                // The catch block runs on the worker thread, so dismissing the dialog and showing
                // the toast are posted to the UI thread with runOnUiThread.
                ForgottPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("22222222@@@ ", "in catch block of service :" + e.toString());
                        GlobalClass.dismissProgressDialog();
                        GlobalClass.showToast(ForgottPasswordActivity.this, getString(R.string.something_went_wrong));
                    }
                });
                e.printStackTrace();
            }
            // Returns the shared field; onPostExecute reads response_forgott directly rather than
            // its result argument, and the two hold the same value.
            return response_forgott;
        }


        // When all async task done
        protected void onPostExecute(String result) {
            // Runs after every doInBackground, including after the error path has already
            // dismissed the dialog.
            GlobalClass.dismissProgressDialog();
            // On "ok" the user goes back to LoginActivity, and the toast is shown after this
            // activity has been asked to finish.
            if (response_forgott.equalsIgnoreCase("ok")) {
                Intent loginIntent = new Intent(ForgottPasswordActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                GlobalClass.showToast(ForgottPasswordActivity.this, "Your password is sent to your email.");
            } else if (response_forgott.equalsIgnoreCase("error")) {
                GlobalClass.showToast(ForgottPasswordActivity.this, "failed to recover password.");
            }

        }
    }
}
