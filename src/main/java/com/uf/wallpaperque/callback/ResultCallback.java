/*
 * Receives an ApiRequest's result or error together with its request id.
 */
package com.uf.wallpaperque.callback;

public interface ResultCallback
{
  <T> void onSuccess(Object t, int requestId);

  void onFailure(Throwable e, int requestCode);
}
