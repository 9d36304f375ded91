/*
 * Retrofit interface with one GET call that returns a Call, so the caller chooses whether to
 * execute it or enqueue it.
 */
package com.ixretor.whosfanglobal.api.lambda;

import com.ixretor.whosfanglobal.api.data.star.Star;

import response.ApiResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** One star's page data (the star page header). */
public interface StarApi {
    /**
     * starNum fills the {star_num} path segment.
     */
    @GET("stars/{star_num}")
    Call<ApiResponse<Star>> getStar(@Path("star_num") int starNum);
}
