/*
 * Receives decoded bodies of successful calls; requestCode echoes makeApiRequest's apiType.
 */
package com.norratec;

import retrofit2.Call;

public interface ApiResponseListener {
    void onApiResponse(Call<Object> call, Object response, int requestCode) throws Exception;
}
