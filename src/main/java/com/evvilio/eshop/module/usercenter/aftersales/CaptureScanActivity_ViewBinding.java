/*
 * Binds the scanner view into CaptureScanActivity by id and sends clicks on the back view to
 * widgetClick through ButterKnife's debouncing listener; both lookups are required and fail when
 * the id is absent.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.evvilio.eshop.R;

public class CaptureScanActivity_ViewBinding implements Unbinder {
    public CaptureScanActivity_ViewBinding(final CaptureScanActivity target, View source) {
        target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    /**
     * The field and click listener stay set after unbind, since nothing is cleared.
     */
    @Override
    public void unbind() {
    }
}
