/*
 * Fetches raw bytes from any URL; the body is returned unparsed.
 */
package com.ixretor.whosfanglobal.api.lambda;

import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface FileDownloadApi {

    @GET
    Call<ResponseBody> fileDownload(@Url String fileUrl);
}
