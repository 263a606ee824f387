/*
 * Retrofit interface with three calls that each take a full URL per request: a GET with query
 * parameters, a form-encoded POST, and a multipart POST with extra headers and parts. Each returns
 * the raw ResponseBody.
 */
package com.brinetor.app.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
public interface NetRequestService {

    @GET
    Call<ResponseBody> getRequest(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postRequest(@Url String url, @FieldMap Map<String, String> params);

    @Multipart
    @POST
    Call<ResponseBody> uploadRequest(@Url String url, @HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> files);
}
