/*
 * Wraps one private SharedPreferences file as the app's local store for session state, user and
 * child profile fields, navigation values and a JSON-encoded list of child records. Each setter
 * writes through a single editor made in the constructor and commits at once, and each getter
 * reads with an empty-string, false or (for the full-version flag) true default when the key is
 * absent. The login flag drives checkLogin and logoutUser, which start activities from the stored
 * context, and the favorites methods load, change and store the whole list on every call.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenritro.LoginActivity;
import com.fenritro.SplashActivity;
import com.ixdarix.ChildDetailDatasetListClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferncesClass {

    SharedPreferences sharedPreferences;
    /**
     * Created once and reused by every save method; each commit writes everything put so far
     * synchronously.
     */
    SharedPreferences.Editor editor;
    Context context;

    //Sharedpreference file name
    private static final String PREF_NAME = "FenriTro";
    /**
     * Key of the login flag; only createLoginSession sets it, and logoutUser removes it.
     */
    private static final String IS_LOGIN = "IsLoggedIn";

    public ChildDetailDatasetListClass detail = new ChildDetailDatasetListClass();

    public SharedPreferncesClass(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    // Register
    public void saveRegisterData(String firstname, String lastname, String childname, String birthdate) {
        // These four keys are shared with saveLoginData, so whichever of the two methods runs last
        // decides what the getters below return.
        editor.putString("firstname", firstname);
        editor.putString("lastname", lastname);
        editor.putString("childname", childname);
        editor.putString("birthdate", birthdate);
        editor.commit();
    }

    public String getFirstName() {
        return sharedPreferences.getString("firstname", "");
    }

    public String getLastName() {
        return sharedPreferences.getString("lastname", "");
    }

    public String getChildName() {
        return sharedPreferences.getString("childname", "");
    }

    public String getBirthDate() {
        return sharedPreferences.getString("birthdate", "");
    }

    // Save Login Data
    public void saveLoginData(String role,String id, String username, String firstname, String lastname, String email,
                              String childname, String birthdate,String runnigmonth,String phoneno) {

        // The user id is stored under user_id and the email under useremail, but first name, last
        // name, child name and birth date reuse the register keys, so getBirthDate and
        // getUserBirthdate read the same value.
        editor.putString("role", role);
        editor.putString("user_id", id);
        editor.putString("username", username);
        editor.putString("firstname", firstname);
        editor.putString("lastname", lastname);
        editor.putString("useremail", email);
        editor.putString("childname", childname);
        editor.putString("birthdate", birthdate);
        editor.putString("runnig_month", runnigmonth);
        editor.putString("phoneno", phoneno);

        editor.commit();
    }

    public String getUserId() {
        return sharedPreferences.getString("user_id", "");
    }

    public String getUserName() {
        return sharedPreferences.getString("username", "");
    }

    public String getUserEmail() {
        return sharedPreferences.getString("useremail", "");
    }
    public String getUserPhone() {
        return sharedPreferences.getString("phoneno", "");
    }

    public String getUserBirthdate() {
        return sharedPreferences.getString("birthdate", "");
    }

    public String getUserRole() {
        return sharedPreferences.getString("role", "");
    }

    /**
     * Reads the runnig_month key written by saveLoginData; empty until a login is saved.
     */
    public String getRunningMonth() {
        return sharedPreferences.getString("runnig_month", "");
    }

    // Video Id
    public void saveVideoId(String videoid) {
        editor.putString("video_id", videoid);
        editor.commit();
    }
    public String getVideoId() {
        return sharedPreferences.getString("video_id", "");
    }

    // Video Review Link
    public void saveReviewLink(String videoid) {
        editor.putString("review_link", videoid);
        editor.commit();
    }
    public String getReviewLink() {
        return sharedPreferences.getString("review_link", "");
    }

    // current month
    public void saveCurrentMonth(String current_month) {
        editor.putString("current_month", current_month);
        editor.commit();
    }
    public String getCurrentMonth() {
        return sharedPreferences.getString("current_month", "");
    }

    // topic id
    public void saveTopicId(String topic_id) {
        editor.putString("topic_id", topic_id);
        editor.commit();
    }
    public String getTopicId() {
        return sharedPreferences.getString("topic_id", "");
    }

    // topic name
    public void saveTopicName(String topic_name) {
        editor.putString("topic_name", topic_name);
        editor.commit();
    }
    public String getTopicName() {
        return sharedPreferences.getString("topic_name", "");
    }

    // To create Login session
    public void createLoginSession() {
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    // Check whether the user has logged in, if not - go to SplashActivity
    public boolean checkLogin() {

        // Returns true only when the flag is missing or false and SplashActivity was started; a
        // logged-in user gets false and no navigation.
        if (!isLoggedIn()) {
            // CLEAR_TOP closes activities above an existing SplashActivity, and NEW_TASK is needed
            // because the stored context may not be an activity.
            Intent i = new Intent(context, SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }
    // Logout
    public void logoutUser() {
        // Resets askedForVersion to false through the shared editor before the login flag is
        // dropped.
        askedForVersion(false);
        // Only the login flag is removed and apply writes it in the background; profile, child,
        // token and favorites values stay stored after logout.
        sharedPreferences.edit().remove(IS_LOGIN).apply();
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The context must be an Activity here, since it is cast and finished after LoginActivity
        // is started.
        context.startActivity(i);
        ((Activity) context).finish();
    }


      public void saveProductType(String type) {
        editor.putString("product_type", type);
        editor.commit();
    }
    public String getProductType() {
        return sharedPreferences.getString("product_type", "");
    }

    // Bearings
    public void saveBearingNumber(String name) {
        editor.putString("bearing_number", name);
        editor.commit();
    }
    public String getBearingNumber() {
        return sharedPreferences.getString("bearing_number", "");
    }

    // Activity redirct
    public void saveComeFrom(String name) {
        editor.putString("comefrom", name);
        editor.commit();
    }
    public String getComeFrom() {
        return sharedPreferences.getString("comefrom", "");
    }

    // Activity redirct
    public void saveComeFrom2(String name) {
        editor.putString("comefrom2", name);
        editor.commit();
    }
    public String getComeFrom2() {
        return sharedPreferences.getString("comefrom2", "");
    }


    //Child Data
    public void saveChildData(String cname,String cid,String cdate,String cmonth) {
        // Child fields use their own c_ keys, separate from the childname and birthdate keys
        // written at login.
        editor.putString("c_naame", cname);
        editor.putString("c_id", cid);
        editor.putString("c_date", cdate);
        editor.putString("c_month", cmonth);

        editor.commit();
    }
    public String cName() {
        return sharedPreferences.getString("c_naame", "");
    }
    public String cId() {
        return sharedPreferences.getString("c_id", "");
    }
    public String cDate() {
        return sharedPreferences.getString("c_date", "");
    }
    public String cMonth() {
        return sharedPreferences.getString("c_month", "");
    }



    // Activity position
    public void savePosition(String position) {
        editor.putString("position", position);
        editor.commit();
    }
    public String getPosition() {
        return sharedPreferences.getString("position", "");
    }


    /*Store arraylist to shared preferenaces*/
    public void storeFavorites(Context context, List favorites) {
        Gson gson = new Gson();
        // The whole list is serialized to one JSON string under arraylist, replacing any earlier
        // value.
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("arraylist", jsonFavorites);
        editor.commit();
    }

    public ArrayList loadFavorites(Context context) {

        // Returns null, not an empty list, when nothing has been stored yet, so callers must check
        // for null as addFavorite and removeFavorite do.
        if (sharedPreferences.contains("arraylist")) {
            String jsonFavorites = sharedPreferences.getString("arraylist", null);
            Gson gson = new Gson();
            // The JSON is read back as an array of ChildDetailDatasetListClass, so only lists of
            // that type round-trip through storeFavorites.
            ChildDetailDatasetListClass[] favoriteItems = gson.fromJson(jsonFavorites,
                    ChildDetailDatasetListClass[].class);

            List<ChildDetailDatasetListClass> favorites = Arrays.asList(favoriteItems);
            // Arrays.asList is fixed-size, so it is copied into an ArrayList that add and remove
            // can change.
            ArrayList<ChildDetailDatasetListClass> arrayListallmonth = new ArrayList<ChildDetailDatasetListClass>(favorites);

            return arrayListallmonth;

        } else
            return null;
    }

    /**
     * Read-modify-write of the whole stored list: load it, start an empty list if none is stored,
     * append, then store all of it again; duplicates are appended without a check.
     */
    public void addFavorite(Context context, ChildDetailDatasetListClass favorite) {
        List favorites = loadFavorites(context);
        if (favorites == null)
            favorites = new ArrayList();
        favorites.add(favorite);
        storeFavorites(context, favorites);
    }

    /**
     * Does nothing when no list is stored; otherwise removes the first element equal to favorite
     * under ChildDetailDatasetListClass.equals and stores the rest, even when nothing matched.
     */
    public void removeFavorite(Context context, ChildDetailDatasetListClass favorite) {
        ArrayList favorites = loadFavorites(context);
        Log.v(" 11111111111111 ", "arraylist size while remove : " + (favorites != null ? favorites.size() : 0));
        if (favorites != null) {
            Log.v("", " in if when no favourite : " + favorites);

            favorites.remove(favorite);
            storeFavorites(context, favorites);

            Log.v(" 2222222222 ", "arraylist size while remove : " + favorites.size());
        }
    }

    /**
     * Deletes the stored list so loadFavorites returns null again; the separately stored size
     * value is left as it is.
     */
    public void removeArraylist() {
        sharedPreferences.edit().remove("arraylist").commit();
    }

    /**
     * The size is stored as a string independent of the list and is not updated by the favorites
     * methods.
     */
    public void saveArraylistSize(String size) {
        editor.putString("size", size);
        editor.commit();
    }
    public String getArraylistSize() {
        return sharedPreferences.getString("size", "");
    }


    // Device token
    public void saveDeviceToken(String token) {
        editor.putString("token", token);
        editor.commit();
    }
    public String getDeviceToken() {
        return sharedPreferences.getString("token", "");
    }
    // Webview
    public void saveWebview(String token) {
        editor.putString("bundle", token);
        editor.commit();
    }
    public String getWebview() {
        return sharedPreferences.getString("bundle", "");
    }

    public void askedForVersion(boolean value) {
        editor.putBoolean("askedForVersion",  value);
        editor.commit();
    }

    /**
     * Defaults to false until askedForVersion(true) is saved; logoutUser resets it to false.
     */
    public boolean askedForVersion() {
        return sharedPreferences.getBoolean("askedForVersion", false);
    }

    public void saveShowFullVersion(boolean value) {
        editor.putBoolean("isFullVersion",  value);
        editor.commit();
    }

    /**
     * Defaults to true, so the full version is shown until false has been saved.
     */
    public boolean getShowFullVersion() {
        return sharedPreferences.getBoolean("isFullVersion", true);
    }
}
