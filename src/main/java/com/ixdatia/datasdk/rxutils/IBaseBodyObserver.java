/*
 * Fixes Observer's item type to the raw response type T, the form BaseBodyObserver consumes.
 */
package com.ixdatia.datasdk.rxutils;

import io.reactivex.Observer;

public interface IBaseBodyObserver<T> extends Observer<T> {
}
