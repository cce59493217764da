package com.uf.wallpaperque.api;

import a.a.e_2;
import a.a.g_2;

import android.content.Context;
import android.widget.Toast;

import com.uf.wallpaperque.callback.ResultCallback;
import com.uf.wallpaperque.util.AppUtils;

public class ApiRequest
{
  private int requestId = 0;
  ResultCallback listener;

  public <T> ApiRequest(Context context, ResultCallback listener, e_2<T> observable, int requestId) {
    if (AppUtils.isNetworkAvailable(context)) {
      // Request ids must be positive
      if (requestId <= 0) {
        throw new NumberFormatException();
      }
      this.requestId = requestId;
      this.listener = listener;
      subscribe(observable);
    } else {
      // Offline, the listener hears of the failure at once, before any toast and without a
      // request.
      listener.onFailure(new Throwable("No Internet Connection"), requestId);
      Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
  }

  private <T> void subscribe(e_2<T> observable) {
    // Work is subscribed on one scheduler and observed on another, so the callbacks below run on
    // the observing thread.
    observable
        .b(a.a.g.a_2.a())
        .a(a.a.a.b.a_2.a())
        .a(new g_2<T>() {
          @Override
          public void a(a.a.b.b_2 disposable) {}

          @Override
          public void a_(T t) {
            // requestId lets a single listener tell apart several concurrent requests.
            listener.onSuccess(t, requestId);
          }

          @Override
          public void a(Throwable e) {
            e.printStackTrace();
            listener.onFailure(e, requestId);
          }

          @Override
          public void u_() {}
        });
  }
}
