/*
 * Bridges an RxJava stream to a ResultCallback and shows a blocking loading dialog while the
 * request runs. onSubscribe shows the dialog. Each of onNext, onError and onComplete first
 * dismisses it, then forwards to the callback only if the weakly held context is still a running
 * Activity. When cancelable is true, no dialog is created or shown. Errors are normalised through
 * ErrorHandler so the callback always gets a code and message; ApiException errors also carry
 * status and data.
 */
package com.evvilio.eshop.api.callback;

import android.app.Activity;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.evvilio.eshop.R;
import com.evvilio.eshop.exception.ApiException;
import com.evvilio.eshop.exception.ErrorHandler;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.widget.LoadingDialog;

import java.lang.ref.WeakReference;

public class ProgressSubscriber<T> implements Observer<T> {

    private ResultCallback callback;
    /**
     * Held weakly so a pending request does not keep the screen reachable; once the reference is
     * cleared, dialog work and callbacks are skipped.
     */
    private WeakReference<Context> context;
    private Disposable disposable;
    private LoadingDialog dialog;
    /**
     * True means no loading dialog at all: createDialog returns early, and show and dismiss are
     * guarded as well.
     */
    boolean cancelable;

    public ProgressSubscriber(ResultCallback callback, Context context,
                              boolean cancelable) {
        this.callback = callback;
        this.context = new WeakReference<>(context);
        this.cancelable = cancelable;
        createDialog();
    }

    /**
     * Leaves cancelable false, so a dialog is built whenever the context is present.
     */
    public ProgressSubscriber(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = new WeakReference<>(context);
        createDialog();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        showDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The message always comes from ErrorHandler, even on the ApiException branch, where code,
        // status and data are read from the exception itself.
        String message = ErrorHandler.toApiException(e).message;
        dismissDialog();
        if (callback != null && isContextAlive()) {
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                // Goes through handleErrorWithData so server codes such as the login-required one
                // reach ResultCallback.handleError.
                callback.handleErrorWithData(apiException.getCode(), apiException.getStatus(), message, apiException.getData());
            } else {
                callback.onError(ErrorHandler.toApiException(e).code, message);
            }
        }
    }

    @Override
    public void onComplete() {
        dismissDialog();
        if (callback != null && isContextAlive()) {
            callback.onComplete();
        }
        // Disposes the upstream after completion if it is not already disposed.
        if (!disposable.isDisposed()) {
            AppLog.logError("取消订阅者");
            disposable.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        dismissDialog();
        if (callback != null && isContextAlive()) {
            callback.onSuccess(t);
        }
    }

    private void showDialog() {
        if (!isContextAlive()) {
            return;
        }
        if (dialog != null && !dialog.isShowing() && !cancelable) {
            dialog.show();
        }
    }

    private void createDialog() {
        if (context.get() == null || cancelable) {
            return;
        }

        dialog = new LoadingDialog(context.get(), R.style.MyLoadingStyle);
    }

    /**
     * Only an Activity that is not finishing counts as alive; any other Context type, such as an
     * Application context, suppresses every callback and all dialog work.
     */
    private boolean isContextAlive() {
        Context context = this.context.get();
        if (context == null || !(context instanceof Activity)) {
            return false;
        }
        return !((Activity) context).isFinishing();
    }

    private void dismissDialog() {
        if (!isContextAlive()) {
            return;
        }
        if (dialog != null && dialog.isShowing() && !cancelable) {
            dialog.dismiss();
        }
    }
}
