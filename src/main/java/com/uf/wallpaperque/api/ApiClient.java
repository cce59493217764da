/*
 * Builds the Retrofit service used for API calls. It pairs an OkHttp client (20-second connect
 * timeout, 120-second read timeout, full body logging) with Gson for JSON and RxJava 2 Observables
 * as call results. getInstance keeps one ApiClient, but each call to it or to createService builds
 * a fresh Retrofit and OkHttp client.
 */
package com.uf.wallpaperque.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.uf.wallpaperque.util.AppConstants;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient
{
  /**
   * Set lazily on the first getInstance call.
   */
  static ApiClient instance;

  public static ApiService getInstance() {
    if (instance == null) instance = new ApiClient();
    return instance.createService();
  }

  private OkHttpClient createHttpClient() {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    httpClient.readTimeout(120, TimeUnit.SECONDS);
    httpClient.connectTimeout(20, TimeUnit.SECONDS);
    httpClient.addInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY));
    return httpClient.build();
  }

  private Retrofit createRetrofit() {
    return new Retrofit.Builder()
        .baseUrl(AppConstants.baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(createHttpClient())
        .build();
  }

  public ApiService createService() {
    return createRetrofit().create(ApiService.class);
  }
}
