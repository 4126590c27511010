/*
 * Builds one shared Retrofit client and runs requests made from it asynchronously, with a progress
 * dialog and error toasts. Constructing a RestClient builds the OkHttp and Retrofit setup and
 * stores the API proxy in a static field that getApiClient returns, so a RestClient must be
 * created before any request is built. makeApiRequest takes a Call from that proxy, enqueues it,
 * and hands successful bodies only to listeners that are running activities; failures become
 * toasts instead.
 */
package com.norratec;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenritro.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.GlobalClass;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    static Retrofit retrofit;
    private static String TAG = RestClient.class.getName();
    /**
     * Static, so it is replaced each time a RestClient is constructed and stays null until the
     * first one.
     */
    private static API API_CLIENT;
    Context context;
    /**
     * Seconds, used for both the connect and the read timeout.
     */
    private static int TIME_OUT_DURATION = 60;

    public RestClient(Context context) {
        this.context = context;
        setupRestClient();
    }

    public static API getApiClient() {
        return API_CLIENT;
    }

    /**
     * apiCall must be a Call<Object> from getApiClient(); apiType is passed back unchanged as the
     * listener's requestCode so one listener can tell several requests apart.
     */
    public static void makeApiRequest(final Activity activity, Object apiCall, final ApiResponseListener apiResponseListener, final int apiType, boolean showProgress) {
        try {
            // Without a network the call is never enqueued and the listener never hears back.
            if (GlobalClass.isNetworkAvailable(activity)) {
                if (showProgress) {
                    GlobalClass.showProgressDialog(activity, "Please Wait...");
                }
                Call<Object> call = (Call<Object>) apiCall;
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Retrofit on Android runs these callbacks on the main thread; the dialog
                        // is dismissed first on every outcome.
                        GlobalClass.dismissProgressDialog();
                        if (response.isSuccessful()) {
                            Log.v(TAG, "onResponse - Success : " + response.body());
                            if (shouldCallCallback(apiResponseListener)) {
                                // An exception thrown by the listener is caught here and shown as
                                // the generic error rather than escaping the callback.
                                try {
                                    apiResponseListener.onApiResponse(call, response.body(), apiType);
                                } catch (Exception e) {
                                    GlobalClass.showToast(activity, activity.getString(R.string.something_went_wrong));
                                    e.printStackTrace();
                                }
                            }
                        } else if (response.message() != null) {
                            // A non-successful response does not reach the listener; a running
                            // screen shows the generic error.
                            if (shouldCallCallback(apiResponseListener)) {
                                GlobalClass.showToast(activity, activity.getString(R.string.something_went_wrong));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        GlobalClass.dismissProgressDialog();
                        if (shouldCallCallback(apiResponseListener)) {
                            // Refused connections and timeouts, including the 60-second connect
                            // and read limits set below, get their own message; other failures get
                            // the generic one.
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException) {
                                GlobalClass.showToast(activity, activity.getString(R.string.connection_timeout));
                            } else {
                                GlobalClass.showToast(activity, activity.getString(R.string.something_went_wrong));
                            }
                        }
                    }
                });
            } else {
                GlobalClass.showToast(activity, "Please Check Internet Connection");
            }
        } catch (Exception ex) {
            // Closes a dialog that may already be showing if a later step threw.
            GlobalClass.dismissProgressDialog();
            ex.printStackTrace();
        }
    }

    // Only listeners that are still-running activities get callbacks
    private static boolean shouldCallCallback(ApiResponseListener apiResponseListener) {
        return apiResponseListener instanceof Activity && !((Activity) apiResponseListener).isFinishing();
    }

    public void setupRestClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(TIME_OUT_DURATION, TimeUnit.SECONDS);
        httpClient.readTimeout(TIME_OUT_DURATION, TimeUnit.SECONDS);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        httpClient.networkInterceptors().add(interceptor);

        OkHttpClient client = httpClient.build();
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")// Here is custom date format for your webservice
                .create();

        // Retrofit tries converter factories in the order added, so ToStringConverterFactory is
        // offered each type before Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(GlobalClass.URL)
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        API_CLIENT = retrofit.create(API.class);


    }
}
