/*
 * Wraps a TakePhoto instance: capture builds a timestamped JPEG path in the disk cache's temp
 * folder, applies compression and image-correction options, then starts a camera or gallery pick,
 * cropped or not depending on the crop flag. The flag starts false and is read at each capture, so
 * setCrop must be called beforehand to take effect.
 */
package com.evvilio.eshop.app.takephoto;

import android.net.Uri;

import com.evvilio.eshop.util.StorageUtils;
import com.evvilio.eshop.util.ToastUtils;

import java.io.File;

import org.devio.takephoto.model.TakePhotoOptions;

public class TakePhotoHelper {
    private org.devio.takephoto.app.TakePhoto takePhoto;
    private boolean crop;

    public TakePhotoHelper(org.devio.takephoto.app.TakePhoto takePhoto) {
        this.takePhoto = takePhoto;
        crop = false;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /**
     * 拍照(保存到缓存目录的临时文件)或从相册选取
     */
    public void capture(boolean fromCamera) {
        File cacheDir = StorageUtils.getDiskCacheDir(ToastUtils.getAppContext());
        // A millisecond timestamp name keeps successive captures from writing to the same file.
        File file = new File(cacheDir, "temp" + File.separator + System.currentTimeMillis() + ".jpg");
        // The temp subfolder may not exist yet, so it is created before the uri is handed to the
        // picker.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(file);

        applyCompression(takePhoto);
        applyTakeOptions(takePhoto);

        if (fromCamera) {
            if (crop) {
                takePhoto.onPickFromCaptureWithCrop(uri, buildCropOptions());
            } else {
                takePhoto.onPickFromCapture(uri);
            }
        } else {
            if (crop) {
                takePhoto.onPickFromGalleryWithCrop(uri, buildCropOptions());
            } else {
                // The plain gallery pick takes no uri; the file path is passed only in the other
                // three branches.
                takePhoto.onPickFromGallery();
            }
        }

    }

    private void applyCompression(org.devio.takephoto.app.TakePhoto takePhoto) {
        org.devio.takephoto.compress.CompressConfig.Builder compression = new org.devio.takephoto.compress.CompressConfig.Builder();
        // Limits are applied on every capture, before any pick starts.
        compression.setMaxSize(510976);
        compression.setMaxPixel(800);
        compression.enableReserveRaw(false);

        takePhoto.onEnableCompress(compression.create(), true);
    }

    private org.devio.takephoto.model.CropOptions buildCropOptions() {
        org.devio.takephoto.model.CropOptions.Builder cropOptions = new org.devio.takephoto.model.CropOptions.Builder();
        // Equal aspect values give a square 1:1 crop; e.g. 100:100 reduces to 1:1.
        cropOptions.setAspectX(100);
        cropOptions.setAspectY(100);
        cropOptions.setWithOwnCrop(true);

        return cropOptions.create();
    }

    private void applyTakeOptions(org.devio.takephoto.app.TakePhoto takePhoto) {
        TakePhotoOptions.Builder k = new TakePhotoOptions.Builder();
        k.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(k.create());
    }
}
