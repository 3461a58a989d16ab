package com.evvilio.eshop.net.rx;

import c.a.f_2;
import c.a.g_2;
import c.a.h;
import c.a.i;
import c.a.j;
import c.a.p.d_2;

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
     * Null is never handed to the emitter, so for a null value only the closing no-argument call
     * runs and subscribers get no item.
     */
    private static <T> f_2<T> wrapValue(final T value) {
        return f_2.create(new h<T>() {
            @Override
            public void a(g_2<T> emitter) {
                if (value != null) {
                    emitter.a(value);
                }
                emitter.a();
            }
        });
    }

    /**
     * The subscriber gets the whole BaseResponse. Any code other than ApiUrls.environment reaches
     * it as an ApiException error instead.
     */
    public void subscribeResult(f_2 observable, ProgressSubscriber progressSubscriber) {
        observable
                .compose(RxTransformer.<Object>responseTransformer())
                .subscribeWith(progressSubscriber);
    }

    /**
     * The subscriber gets only the data field. When that field is null, no item is passed on, so
     * onSuccess is skipped and only completion follows.
     */
    public void subscribeData(f_2 observable, ProgressSubscriber progressSubscriber) {
        observable
                .compose(RxTransformer.<Object>dataTransformer())
                .subscribeWith(progressSubscriber);
    }

    /**
     * 统一 返回数据处理
     *自定义ObservableTransformer,让onNext中返回完整的BaseResponse<T>
     *这里提前统一做处理
     */
    private static <T> j<BaseResponse<T>, BaseResponse<T>> responseTransformer() {
        return new j<BaseResponse<T>, BaseResponse<T>>() {
            @Override
            public i<BaseResponse<T>> a(f_2<BaseResponse<T>> upstream) {
                // Success is decided only by comparing the body code with ApiUrls.environment. The
                // HTTP status is carried into the error but never tested.
                return upstream.flatMap(new d_2<BaseResponse<T>, f_2<BaseResponse<T>>>() {
                    @Override
                    public f_2<BaseResponse<T>> apply(BaseResponse<T> response) {
                        //根据返回的code处理不同的逻辑
                        if (response.getCode() == ApiUrls.environment) {
                            // 请求成功
                            checkResponse(response);
                            return wrapValue(response);
                        } else {
                            // 请求失败
                            AppLog.logInfo("统一处理服务器返回值非正常结果apply: " + response.getMessage());
                            // Message, code, status and data all go into the exception, so
                            // callbacks can still read the server payload on failure.
                            return f_2.error(new ApiException(response.getMessage(), response.getCode(), response.getStatus(), response.getData()));
                        }
                    }

                }).subscribeOn(c.a.s.a_2.a()).unsubscribeOn(c.a.s.a_2.a()).observeOn(io.reactivex.android.b.a_2.a());
            }
        };
    }

    /**
     * 统一 数据处理
     *自定义ObservableTransformer,让onNext中只返回BaseResponse<T>中的data字段
     *这里提前统一做处理
     */
    private static <T> j<BaseResponse<T>, T> dataTransformer() {
        return new j<BaseResponse<T>, T>() {
            @Override
            public f_2<T> a(f_2<BaseResponse<T>> upstream) {
                return upstream.flatMap(new d_2<BaseResponse<T>, i<T>>() {
                    @Override
                    public f_2<T> apply(BaseResponse<T> response) {
                        //根据返回的code处理不同的逻辑
                        if (response.getCode() == ApiUrls.environment) {
                            // 请求成功
                            checkResponse(response);
                            // Only data is forwarded, and wrapValue drops it when it is null.
                            return wrapValue(response.getData());
                        } else {
                            // 请求失败
                            AppLog.logInfo("统一处理服务器返回值非正常结果apply: " + response.getMessage());
                            return f_2.error(new ApiException(response.getMessage(), response.getCode(), response.getStatus(), response.getData()));
                        }
                    }

                }).subscribeOn(c.a.s.a_2.a()).unsubscribeOn(c.a.s.a_2.a()).observeOn(io.reactivex.android.b.a_2.a());
            }
        };
    }

    private static void checkResponse(BaseResponse response) {
    }

}
