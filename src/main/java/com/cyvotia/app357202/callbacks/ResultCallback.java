package com.cyvotia.app357202.callbacks;

/**
 * Success, error and progress callbacks each carry a boxed result code of ResultMessages.
 */
public interface ResultCallback extends StringCallback {
	void onSuccess(Object result, Integer status);
  void onError(Exception ex, Integer status);
  void onProgress(Object result, Integer status);
}
