/*
 * Retrofit declarations of the app server calls. Each returns an Observable of a BaseModel
 * envelope whose datas type matches the endpoint. Callers build a Map of endpoint parameters, and
 * Retrofit turns each entry into a query pair using the value's toString. The relative paths
 * resolve against the Retrofit instance's base URL, which Retrofit requires to end in a slash.
 */
package com.ixdatia.datasdk.service;

import com.ixdatia.datasdk.model.BaseModel;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.HomeModel;
import com.ixdatia.datasdk.model.ProductJGModel;
import com.ixdatia.datasdk.model.ReadyVideoModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.datasdk.model.VipkfModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The app server's endpoints. Parameters go in the query, where HttpCommonQueryInterceptor adds
 * the common parameters and the hash; every reply is a BaseModel envelope.
 */
public interface BasicService {

    /** Device login: diu. */
    @GET("login")
    Observable<BaseModel<UserInfo>> login(@QueryMap Map<String, Object> map);

    /** Unbinds the WeChat account: uid, openid. */
    @GET("loginout")
    Observable<BaseModel<Object>> loginout(@QueryMap Map<String, Object> map);

    /** Albums shown by the exit dialog. */
    @GET("getExitRecommend")
    Observable<BaseModel<ArrayList<CollectionModel>>> getExitRecommend();

    /**
     * The home page's parameters are not fixed here: whatever the map holds is sent. Retrofit
     * rejects a null key or value in a QueryMap with IllegalArgumentException, so leave unset
     * parameters out of the map rather than mapping them to null. With Retrofit's RxJava adapter
     * the request is made per subscription, so subscribing twice sends it twice.
     */
    @GET("getHomeData")
    Observable<BaseModel<HomeModel>> getHomeData(@QueryMap Map<String, Object> map);

    /** Albums of one home tab: page, tab. */
    @GET("getTabList")
    Observable<BaseModel<ArrayList<CollectionModel>>> getTabList(@QueryMap Map<String, Object> map);

    /** An album's info and one page of its courses: collection_id, uid, page. */
    @GET("getCollectionList")
    Observable<BaseModel<ReadyVideoModel>> getCollectionList(@QueryMap Map<String, Object> map);

    /** A course's play address and rights: course_id, uid. */
    @GET("getResourceUrl")
    Observable<BaseModel<VideoModel>> getResourceUrl(@QueryMap Map<String, Object> map);

    /** collection_id, uid. */
    @GET("toCollect")
    Observable<BaseModel<Object>> toCollect(@QueryMap Map<String, Object> map);

    /** collection_id, uid. */
    @GET("toUnCollect")
    Observable<BaseModel<Object>> toUnCollect(@QueryMap Map<String, Object> map);

    /** The user's favourites: page, uid. */
    @GET("getCollectList")
    Observable<BaseModel<ArrayList<VideoModel>>> getCollectList(@QueryMap Map<String, Object> map);

    /** The user's orders: page, uid. */
    @GET("getMyOrderList")
    Observable<BaseModel<ArrayList<VideoModel>>> getMyOrderList(@QueryMap Map<String, Object> map);

    /** The membership products and the customer-service picture: uid. */
    @GET("getVipList")
    Observable<BaseModel<VipkfModel>> getVipList(@QueryMap Map<String, Object> map);

    /** An order of one product, with its pay routes: uid, product_id, channel. */
    @GET("createOrder")
    Observable<BaseModel<ProductJGModel>> createOrder(@QueryMap Map<String, Object> map);

    /** Payment state of a trade: userno. */
    @GET("getOrderStatus")
    Observable<BaseModel<ProductJGModel>> getOrderStatus(@QueryMap Map<String, Object> map);

    /** Payment state of a trade on the oppo channel: userno. */
    @GET("getOppoOrderStatus")
    Observable<BaseModel<ProductJGModel>> getOppoOrderStatus(@QueryMap Map<String, Object> map);
}
