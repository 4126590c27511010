/*
 * Declares a single Retrofit endpoint that form-encodes a field map and POSTs it to the base URL
 * plus a sub-path, one of these constants.
 */
package com.norratec;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface API {

	String loginService = "login-service";
	String logoutService = "logout-service";
	String register = "register";
	String editProfilePage = "edit-profile-page";
	String topicList = "topic-list";
	String singleTopic = "single-topic";
	String changePassword = "change-password";
	String checkSubscription = "checksubscription";
	String monthOfChild = "month-of-child";
	String getMonthWiseVideo = "get-video-month-wise";
	String addAComment= "add-a-comment";


	@FormUrlEncoded
	@POST("{subPath}")
	Call<Object> apiInterface(@Path("subPath") String path,
							  @FieldMap HashMap<String, String> body);


}
