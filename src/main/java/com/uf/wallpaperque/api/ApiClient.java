package com.uf.wallpaperque.api;

import b.x;

import com.uf.wallpaperque.util.AppConstants;

import d.a.a.h;
import d.n;

import java.util.concurrent.TimeUnit;

public class ApiClient
{
  static ApiClient instance;

  public static ApiService getInstance() {
    // Lazy and unsynchronised, and each call still builds a new Retrofit and client.
    if (instance == null) instance = new ApiClient();
    return instance.createService();
  }

  private x createHttpClient() {
    b.b.a_2 loggingInterceptor = new b.b.a_2();
    x.a_2 httpClient = new x.a_2();
    // Two different timeouts are set: 120 seconds and 20 seconds.
    httpClient.b(120, TimeUnit.SECONDS);
    httpClient.a(20, TimeUnit.SECONDS);
    // Logs full request and response bodies for every call.
    httpClient.a(loggingInterceptor.a(b.b.a_2.a_3.BODY));
    return httpClient.a();
  }

  private n createRetrofit() {
    return new n.a_2()
        .a(AppConstants.baseUrl)
        .a(d.b.a.a_2.a())
        .a(h.a())
        .a(createHttpClient())
        .a();
  }

  public ApiService createService() {
    return createRetrofit().a(ApiService.class);
  }
}
