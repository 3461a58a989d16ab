package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * Stand-in for TakePhoto 4.x's TakePhoto (TakePhoto is on no registry this build reaches), written
 * from its callers in src/: takes a picture with the camera or picks one from the gallery (the
 * system's apps, started for a result), optionally crops and compresses it, and reports it to the
 * TakeResultListener. The activity passes its onCreate / onSaveInstanceState / onActivityResult
 * through. See TakePhotoImpl.
 */
public interface TakePhoto {

    /** Takes a picture with the camera into outPutUri (a file Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Takes a picture with the camera, then crops it into outPutUri (a file Uri). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks a picture from the gallery. */
    void onPickFromGallery();

    /** Picks a picture from the gallery, then crops it into outPutUri (a file Uri). */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses every later picture with this config before it is reported. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
