/*
 * Scans a barcode using the zxing-android-embedded CaptureManager, which drives the
 * DecoratedBarcodeView from the layout. onCreate builds the manager, configures it from the
 * launching intent and the saved state, and starts decoding. The pause, resume, destroy,
 * save-state and permission callbacks are passed on to the manager so its camera follows the
 * activity lifecycle, and the back view closes the screen.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.ClickThrottle;

/**
 * 扫码页面
 *
 */
public class CaptureScanActivity extends BaseSupportActivity {

    @BindView(R.id.zxing_barcode_scanner)
    protected DecoratedBarcodeView barcodeScannerView;

    private CaptureManager captureManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture_scan;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on super.onCreate having already bound barcodeScannerView, because the manager is
        // built around that view.
        captureManager = new CaptureManager(this, barcodeScannerView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts decoding; the manager handles the scan result itself.
        captureManager.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        captureManager.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees each key first, and only the keys it does not consume fall through
        // to the default activity handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passed straight to the manager, which handles the camera permission request it makes.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the manager store its state so that initializeFromIntent can restore it after
        // recreation.
        captureManager.onSaveInstanceState(outState);
    }

    private void closeActivity() {
        close();
    }

    @OnClick({R.id.back})
    protected void widgetClick(View view) {
        // Ignores a tap that ClickThrottle reports as too close to the previous one.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                closeActivity();
                break;
            default:
                break;
        }
    }
}
