/*
 * Single-method callback that receives one string of data.
 */
package com.cyvotia.app357202.callbacks;

public interface StringCallback {
	void accept(String data);
}
