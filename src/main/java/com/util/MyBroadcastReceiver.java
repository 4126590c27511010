/*
 * Handles C2DM broadcasts along two paths, chosen by the intent action in onReceive; any other
 * action is ignored. A registration broadcast is examined, and on success its id is kept both in
 * GlobalClass.REGISTRATION_ID and in private shared preferences. A message broadcast has its
 * "data" extra shown as a system notification that opens DashboardActivity when tapped.
 * Notification ids come from a static counter, so each message gets its own entry instead of
 * replacing the previous one.
 */
package com.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.fenritro.DashboardActivity;
import com.fenritro.R;

/**
 Receives the C2DM registration and message broadcasts and shows incoming messages as notifications.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    private Context context;
    private Activity activity;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public String u_id, user_name, is_owner, lcm_id, str_P_Description, image, comment, p_id;
    public boolean is_openNotification, is_ontap;
    public String type = null;
    public String lastCreatorID = "";
    public String status = "";
    public String message = "";
    String barId = "";
    String barName = "";
    String orderId = "";
    /**
     * Shared by every receiver instance in the process; it starts at 1 and rises by one after each
     * notification, so ids run 1, 2, 3 until the process restarts.
     */
    private static int NOTIFICATION_ID = 1;
    /**
     * Preference file name and key under which a successful registration id is saved; anything
     * reading the saved id must use these same two strings.
     */
    private static String KEY = "c2dmPref";
    private static String REGISTRATION_KEY = "registrationKey";
    private String notificationStr = "";
    private String groupName = "";
    private String groupId = "";

    /**
     * Dispatches the received broadcast to registration handling or notification display.
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field as well as passed on as a parameter to each handler.
        this.context = context;

        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            Log.v("System out", "Received message");
            // The message body is the "data" extra as a plain string and becomes the notification
            // text unchanged; if the extra is absent the value is null.
            notificationStr = intent.getStringExtra("data");

            Log.v("notificationStr on receive", "response from notification : " + notificationStr);
            createNotification(context, notificationStr);
        }
    }
    /**
     * create the notification this notification is called from gcm when message sent through it......
     *
     * @param context
     * @param data
     */
    public void createNotification(Context context, String data) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver,
        // outside any activity context.
        Intent notifyIntent = new Intent(context, DashboardActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the current counter value, so each notification gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of one that already matches.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setAutoCancel(false);
        builder.setTicker("FenriTro");
        builder.setContentTitle("FenriTro");
        builder.setContentText(data);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.notification_icon);
        } else {
            builder.setSmallIcon(R.mipmap.notification_icon);
        }
        builder.setContentIntent(contentIntent);
        builder.build();
        // The flags below are ORed onto the built notification itself, so they apply on top of the
        // builder settings. FLAG_AUTO_CANCEL makes a tap dismiss the notification even though the
        // builder was given false, and the default sound plays on arrival.
        Notification myNotification = builder.getNotification();
        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        myNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        myNotification.defaults |= Notification.DEFAULT_SOUND;
        // Post-increment: the first message is posted with id 1 and leaves the counter at 2, so
        // the next message appears as a separate entry.
        notificationManager.notify(NOTIFICATION_ID++, myNotification);
    }

    /**
     * call when the Receiver is register and get the device token from @Registration.
     *
     * @param context
     * @param intent
     */
    private void handleRegistration(final Context context, Intent intent) {
        Log.v("on handleRegistartion", "receiver class status in ryder :");
        String registration = intent.getStringExtra("registration_id");
        // Checked in the order error, then unregistered, then registration id; only the last case
        // changes any state, while the first two only log. An error code not named below is logged
        // as a failure with no status line.
        if (intent.getStringExtra("error") != null) {
            Log.v("in if when error", "check device token process in hanndle registration :");
            // Registration failed
            Log.d("System out", "registration failed");
            String error = intent.getStringExtra("error");
            if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                Log.d("System out", "status : SERVICE_NOT_AVAILABLE");
                Log.v("in if when error service not available", "check device token process in hanndle registration :");
            } else if ("ACCOUNT_MISSING".equals(error)) {
                Log.d("System out", "status : ACCOUNT_MISSING");
                Log.v("in if when error account missing", "check device token process in hanndle registration :");
            } else if ("AUTHENTICATION_FAILED".equals(error)) {
                Log.d("System out", "status : AUTHENTICATION_FAILED");
                Log.v("in if when error authentication fail", "check device token process in hanndle registration :");
            } else if ("TOO_MANY_REGISTRATIONS".equals(error)) {
                Log.d("System out", "status : TOO_MANY_REGISTRATIONS");
                Log.v("in if when error to_many registraion ", "check device token process in hanndle registration :");
            } else if ("INVALID_SENDER".equals(error)) {
                Log.d("System out", "status : INVALID_SENDER");
                Log.v("in if when error invalid sender ", "check device token process in hanndle registration :");
            } else if ("PHONE_REGISTRATION_ERROR".equals(error)) {
                Log.d("System out", "status : PHONE_REGISTRATION_ERROR");
                Log.v("in if when error phone registration error", "check device token process in hanndle registration :");
            }

        } else if (intent.getStringExtra("unregistered") != null) {
            Log.d("System out", "status :  unregistered");
            Log.v("in if when error unregistered", "check device token process in hanndle registration :");

        } else if (registration != null) {
            // The id is stored in memory for immediate use and then persisted; commit() writes
            // synchronously before returning.
            GlobalClass.REGISTRATION_ID = registration;
            Log.v("in else in success", "check device token process in hanndle registration :" + GlobalClass.REGISTRATION_ID);
            Log.d("System out", "status :  Registration : " + registration);

            SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
            editor.putString(REGISTRATION_KEY, registration);
            editor.commit();

        }
    }
}
