/*
 * Callback through which MainTopAdapter hands a clicked grid entry or banner collection to its
 * host.
 */
package com.torvoto.wyoga.adapter.main;

import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.HomeModel;

public interface OnGoToReadPlay {

    void goToTab(HomeModel.TabBean tabBean);

    void goToPlay(CollectionModel collectionModel);
}
