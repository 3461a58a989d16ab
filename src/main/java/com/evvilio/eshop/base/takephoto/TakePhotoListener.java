/*
 * Receives picture results, each tagged with the request type given to pickImage.
 */
package com.evvilio.eshop.base.takephoto;

import org.devio.takephoto.model.TResult;

public interface TakePhotoListener {
    void onSuccess(TResult result, int requestType);

    void onFail(TResult result, String msg, int requestType);

    void onCancel(int requestType);

}
