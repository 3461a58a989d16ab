package com.evvilio.eshop.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evvilio.eshop.R;
import com.evvilio.eshop.app.takephoto.TakePhotoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for taking or choosing a picture. Each call asks the user for the
 * permissions that are still missing and, once all are granted, starts the camera or the album
 * through the TakePhotoHelper; a refusal shows a toast and nothing starts.
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "PermissionHelper";
    private static final int REQUEST_CODE = 1;

    /**
     * 相机权限：获得后拍照
     */
    public static void requestCameraPermission(Context context, TakePhotoHelper helper, boolean crop) {
        request(context, new String[]{Manifest.permission.CAMERA}, helper, crop, true);
    }

    /**
     * 存储权限：获得后从相册选择（Android 13 起相册选择不需要存储权限）
     */
    public static void requestStoragePermission(Context context, TakePhotoHelper helper, boolean crop) {
        String[] permissions = Build.VERSION.SDK_INT < 33
                ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[0];
        request(context, permissions, helper, crop, false);
    }

    private static void request(Context context, String[] permissions, TakePhotoHelper helper, boolean crop, boolean fromCamera) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            helper.setCrop(crop);
            helper.capture(fromCamera);
            return;
        }
        // The answer comes back to a fragment without a view, which then starts the take.
        PermissionFragment fragment = new PermissionFragment();
        fragment.helper = helper;
        fragment.crop = crop;
        fragment.fromCamera = fromCamera;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Receives the user's answer; removes itself afterwards.
     */
    public static class PermissionFragment extends Fragment {
        private TakePhotoHelper helper;
        private boolean crop;
        private boolean fromCamera;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // helper is gone if the activity was recreated while the user was asked.
            if (helper == null) {
                return;
            }
            if (granted) {
                helper.setCrop(crop);
                helper.capture(fromCamera);
            } else {
                ToastUtils.showToast(getString(fromCamera ? R.string.camera_permission_denied : R.string.storage_permission_denied));
            }
        }
    }
}
