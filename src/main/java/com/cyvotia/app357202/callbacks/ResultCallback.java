package com.cyvotia.app357202.callbacks;

/**
 * Success, error and progress callbacks each carry a boxed sequence number.
 */
public interface ResultCallback extends StringCallback {
	void onSuccess(Object result, Integer seq);
  void onError(Exception ex, Integer seq);
  void onProgress(Object n, Integer seq);
}
