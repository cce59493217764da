/*
 * Runs one API Observable and sends its outcome to a ResultCallback, tagged with the caller's
 * request id. The constructor does all the work. With a network, it subscribes at once, runs the
 * call on the IO scheduler and delivers results on the main thread. Without one, it reports a
 * failure and shows a toast instead, and never subscribes.
 */
package com.uf.wallpaperque.api;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.widget.Toast;

import com.uf.wallpaperque.callback.ResultCallback;
import com.uf.wallpaperque.util.AppUtils;

public class ApiRequest
{
  /**
   * Passed back in every callback so one listener can tell several requests apart.
   */
  private int requestId = 0;
  ResultCallback listener;

  public <T> ApiRequest(Context context, ResultCallback listener, Observable<T> observable, int requestId) {
    if (AppUtils.isNetworkAvailable(context)) {
      // Request ids must be positive
      if (requestId <= 0) {
        // The id is checked only when online; offline, a non-positive id reaches onFailure
        // unchecked.
        throw new NumberFormatException();
      }
      this.requestId = requestId;
      this.listener = listener;
      subscribe(observable);
    } else {
      // The listener is called synchronously here, before the constructor returns.
      listener.onFailure(new Throwable("No Internet Connection"), requestId);
      Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
  }

  private <T> void subscribe(Observable<T> observable) {
    observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<T>() {
          @Override
          public void onSubscribe(Disposable disposable) {}

          @Override
          public void onNext(T t) {
            // Runs once for each emitted item; a Retrofit call Observable emits one response and
            // then completes.
            listener.onSuccess(t, requestId);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            listener.onFailure(e, requestId);
          }

          @Override
          public void onComplete() {}
        });
  }
}
