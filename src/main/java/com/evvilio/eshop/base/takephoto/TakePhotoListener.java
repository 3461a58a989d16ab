package com.evvilio.eshop.base.takephoto;

import org.devio.takephoto.b.j;

public interface TakePhotoListener {
    void onSuccess(j result, int requestType);

    void onFail(j result, String msg, int requestType);

    void onCancel(int requestType);

}
