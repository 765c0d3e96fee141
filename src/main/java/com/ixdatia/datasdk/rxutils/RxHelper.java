/*
 * Entry point for issuing requests. apiService and urlService obtain a service from the client
 * singletons, passing the common parameter map. enqueue and enqueueRsBody subscribe on the io
 * scheduler, deliver results on the Android main thread and route them through BaseModelObserver
 * or BaseBodyObserver to an RxCallback. The requestParts helpers turn lists of files into
 * multipart parts for upload endpoints.
 */
package com.ixdatia.datasdk.rxutils;

import com.ixdatia.datasdk.app.ApiClient;
import com.ixdatia.datasdk.app.UrlApiClient;
import com.ixdatia.datasdk.client.ProgressRequestBody;
import com.ixdatia.datasdk.model.BaseModel;
import com.ixdatia.datasdk.service.BasicService;
import com.ixdatia.datasdk.utils.CommonMap;
import com.ixdatia.datasdk.utils.FilePercent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RxHelper {

    /**
     * RxHelper has no instance fields, so this singleton exists only to reach enqueue and
     * enqueueRsBody.
     */
    private static RxHelper mRxHelper = null;

    private RxHelper() {

    }

    /**
     * Reads CommonMap.getDataLibCommonParams() again on each call and hands it to the ApiClient
     * singleton.
     */
    public static BasicService apiService() {
        return ApiClient.getInstance(CommonMap.getDataLibCommonParams()).getBasicService();
    }

    /**
     * Service bound to the given base URL.
     */
    public static BasicService urlService(String baseUrl) {
        // The base URL is reset before getUrlService is called, so the service is fetched only
        // after the shared client points at the new URL.
        UrlApiClient.getInstance().resetBaseUrl(baseUrl);
        return UrlApiClient.getInstance().getUrlService(CommonMap.getDataLibCommonParams());
    }

    /**
     * Raw ObservableTransformer: the upstream work runs on the io scheduler and results come back
     * on the main thread, so callbacks can update UI directly.
     */
    private static ObservableTransformer rxSchedulerHelper() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static RxHelper getInstance() {
        if (mRxHelper == null) {
            mRxHelper = new RxHelper();
        }
        return mRxHelper;
    }

    /**
     * For endpoints wrapped in BaseModel. The anonymous subclass only forwards to
     * BaseModelObserver, which checks the code and unwraps the data. The callback is set before
     * subscribe so that onPreExecute fires during subscription.
     */
    public <T> void enqueue(InterfaceBase mInterfaceBase, Observable<BaseModel<T>> observable, final RxCallback<T> mTRxCallback) {
        BaseModelObserver mBaseModelObserver = new BaseModelObserver(mInterfaceBase) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(BaseModel data) {
                super.onNext(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };
        mBaseModelObserver.setTRxCallback(mTRxCallback);
        observable.compose(rxSchedulerHelper()).subscribe(mBaseModelObserver);
    }

    public <T> void enqueueRsBody(InterfaceBase mInterfaceBase, Observable<T> observable, final RxCallback<T> mTRxCallback) {
        // The empty braces create an anonymous subclass, which is required because
        // BaseBodyObserver is abstract.
        BaseBodyObserver<T> mBaseBodyObserver = new BaseBodyObserver<T>(mInterfaceBase) {
        };
        mBaseBodyObserver.setTRxCallback(mTRxCallback);
        observable.compose(rxSchedulerHelper()).subscribe(mBaseBodyObserver);
    }

    /**
     * Names the first part "file" and the later ones file1, file2 and so on; three entries give
     * file, file1 and file2. Each ProgressRequestBody receives its list index i together with
     * callbacks. An empty list makes OkHttp's build() throw IllegalStateException, because a
     * multipart body needs at least one part.
     */
    public static List<MultipartBody.Part> requestParts(List<FilePercent> paths, ProgressRequestBody.UploadCallbacks callbacks) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < paths.size(); i++) {
            File file = paths.get(i).mFile;
            ProgressRequestBody compressFile = new ProgressRequestBody(file, i, callbacks);
            if (i == 0) {
                builder.addFormDataPart("file", file.getName(), compressFile);
            } else {
                builder.addFormDataPart("file" + i, file.getName(), compressFile);
            }
        }
        // build() is used only to collect the parts; the FORM type set on the builder is not
        // carried in the returned list.
        return builder.build().parts();
    }

    /**
     * Uses the single form name file[] for every part instead of numbered names; each
     * ProgressRequestBody still receives its index i.
     */
    public static List<MultipartBody.Part> requestArrayParts(List<FilePercent> paths, ProgressRequestBody.UploadCallbacks callbacks) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < paths.size(); i++) {
            File file = paths.get(i).mFile;
            ProgressRequestBody compressFile = new ProgressRequestBody(file, i, callbacks);
            builder.addFormDataPart("file[]", file.getName(), compressFile);
        }
        return builder.build().parts();
    }

    /**
     * Same naming as the progress variant, but with plain bodies typed multipart/form-data and no
     * progress reporting; an empty list also fails in build().
     */
    public static List<MultipartBody.Part> requestParts(List<File> paths) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < paths.size(); i++) {
            File file = paths.get(i);
            RequestBody compressFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            if (i == 0) {
                builder.addFormDataPart("file", file.getName(), compressFile);
            } else {
                builder.addFormDataPart("file" + i, file.getName(), compressFile);
            }
        }
        return builder.build().parts();
    }
}
