package com.evvilio.eshop.app.takephoto;

import android.net.Uri;

import com.evvilio.eshop.util.StorageUtils;
import com.evvilio.eshop.util.ToastUtils;

import java.io.File;

import org.devio.takephoto.b.k;

public class TakePhotoHelper {
    private org.devio.takephoto.app.a_2 takePhoto;
    private boolean crop;

    public TakePhotoHelper(org.devio.takephoto.app.a_2 takePhoto) {
        this.takePhoto = takePhoto;
        // Cropping stays off until setCrop(true).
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
        // Naming the file by the current time gives each capture its own file under the cache temp
        // folder.
        File file = new File(cacheDir, "temp" + File.separator + System.currentTimeMillis() + ".jpg");
        // The temp subdirectory may not exist yet, so create it before handing out the file's Uri.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(file);

        // Options are reapplied on every call, before the source is chosen, so all four branches
        // get them.
        applyCompression(takePhoto);
        applyTakeOptions(takePhoto);

        if (fromCamera) {
            if (crop) {
                takePhoto.a(uri, buildCropOptions());
            } else {
                takePhoto.a(uri);
            }
        } else {
            if (crop) {
                takePhoto.b(uri, buildCropOptions());
            } else {
                // This branch passes no Uri, so the file built above goes unused.
                takePhoto.a();
            }
        }

    }

    private void applyCompression(org.devio.takephoto.app.a_2 takePhoto) {
        org.devio.takephoto.a.a_2.b_2 compression = new org.devio.takephoto.a.a_2.b_2();
        compression.b(510976);
        compression.a(800);
        compression.a(false);

        takePhoto.a(compression.a(), true);
    }

    private org.devio.takephoto.b.a_2 buildCropOptions() {
        org.devio.takephoto.b.a_2.b_2 cropOptions = new org.devio.takephoto.b.a_2.b_2();
        cropOptions.a(100);
        cropOptions.b(100);
        cropOptions.a(true);

        return cropOptions.a();
    }

    private void applyTakeOptions(org.devio.takephoto.app.a_2 takePhoto) {
        k.b_2 k = new k.b_2();
        k.a(true);
        takePhoto.a(k.a());
    }
}
