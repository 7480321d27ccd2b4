/*
 * Retrofit GET whose URL is given per call, returning the body as a String.
 */
package com.zenvodor;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface iGet {

    @GET
    Call<String> getUrl(@Url String url);
}
