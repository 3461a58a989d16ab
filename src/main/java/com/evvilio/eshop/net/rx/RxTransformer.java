/*
 * Helpers that attach a ProgressSubscriber to a Retrofit Observable after turning the unified
 * BaseResponse into a success or an error. A response whose code equals ApiUrls.environment is
 * passed on, either whole or as just its data. Any other code becomes an ApiException carrying
 * message, code, status and data. Work subscribes on the io scheduler and results are delivered on
 * the Android main thread, so the subscriber's dialog and callbacks run on the UI thread.
 */
package com.evvilio.eshop.net.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.exception.ApiException;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppLog;

/**
 * 统一处理接口返回结果的转换器
 */
public abstract class RxTransformer {

    /**
     * Emits the value once, then completes; a null value emits nothing and only completes, so the
     * subscriber gets onComplete without onNext.
     */
    private static <T> Observable<T> wrapValue(final T value) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                if (value != null) {
                    emitter.onNext(value);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * The raw Observable keeps the types loose; here the subscriber receives the whole
     * BaseResponse in onNext.
     */
    public void subscribeResult(Observable observable, ProgressSubscriber progressSubscriber) {
        observable
                .compose(RxTransformer.<Object>responseTransformer())
                .subscribeWith(progressSubscriber);
    }

    /**
     * Same wiring, but onNext receives only the response's data.
     */
    public void subscribeData(Observable observable, ProgressSubscriber progressSubscriber) {
        observable
                .compose(RxTransformer.<Object>dataTransformer())
                .subscribeWith(progressSubscriber);
    }

    /**
     * 统一 返回数据处理
     *自定义ObservableTransformer,让onNext中返回完整的BaseResponse<T>
     *这里提前统一做处理
     */
    private static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> responseTransformer() {
        return new ObservableTransformer<BaseResponse<T>, BaseResponse<T>>() {
            @Override
            public ObservableSource<BaseResponse<T>> apply(Observable<BaseResponse<T>> upstream) {
                // flatMap lets each response become either a one-item stream or an error stream,
                // which ends the subscription through onError.
                return upstream.flatMap(new Function<BaseResponse<T>, Observable<BaseResponse<T>>>() {
                    @Override
                    public Observable<BaseResponse<T>> apply(BaseResponse<T> response) {
                        //根据返回的code处理不同的逻辑
                        if (response.getCode() == ApiUrls.environment) {
                            // 请求成功
                            checkResponse(response);
                            return wrapValue(response);
                        } else {
                            // 请求失败
                            AppLog.logInfo("统一处理服务器返回值非正常结果apply: " + response.getMessage());
                            // Arrives at ProgressSubscriber.onError, which hands code, status and
                            // data on to handleErrorWithData.
                            return Observable.error(new ApiException(response.getMessage(), response.getCode(), response.getStatus(), response.getData()));
                        }
                    }

                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 统一 数据处理
     *自定义ObservableTransformer,让onNext中只返回BaseResponse<T>中的data字段
     *这里提前统一做处理
     */
    private static <T> ObservableTransformer<BaseResponse<T>, T> dataTransformer() {
        return new ObservableTransformer<BaseResponse<T>, T>() {
            @Override
            public Observable<T> apply(Observable<BaseResponse<T>> upstream) {
                return upstream.flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                    @Override
                    public Observable<T> apply(BaseResponse<T> response) {
                        //根据返回的code处理不同的逻辑
                        if (response.getCode() == ApiUrls.environment) {
                            // 请求成功
                            checkResponse(response);
                            // Example: with a matching code and a parsed list as data, onNext gets
                            // the list; with null data, only onComplete fires.
                            return wrapValue(response.getData());
                        } else {
                            // 请求失败
                            AppLog.logInfo("统一处理服务器返回值非正常结果apply: " + response.getMessage());
                            return Observable.error(new ApiException(response.getMessage(), response.getCode(), response.getStatus(), response.getData()));
                        }
                    }

                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private static void checkResponse(BaseResponse response) {
    }

}
