package com.evvero.phone.util;

/**
 * Hands one item to its caller.
 */
public interface ItemCallback<T> {

	void onItem(T item);
}
