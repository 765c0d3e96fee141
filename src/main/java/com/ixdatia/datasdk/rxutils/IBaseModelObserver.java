/*
 * Fixes Observer's item type to BaseModel<T>, the envelope whose code BaseModelObserver inspects.
 */
package com.ixdatia.datasdk.rxutils;

import com.ixdatia.datasdk.model.BaseModel;

import io.reactivex.Observer;

public interface IBaseModelObserver<T> extends Observer<BaseModel<T>> {
}
