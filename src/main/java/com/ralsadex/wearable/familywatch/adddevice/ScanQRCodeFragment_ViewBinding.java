/*
 * Connects ScanQRCodeFragment to its layout. The constructor looks up the scanner view and status
 * text by id and sends clicks on the IMEI-entry and help rows to viewsOnClick through debouncing
 * listeners. unbind nulls those fields, removes both listeners and drops the fragment.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.ralsadex.wearable.familywatch.R;

public class ScanQRCodeFragment_ViewBinding<T extends ScanQRCodeFragment> implements Unbinder
{
    protected T target;

    /**
     * Manual IMEI row, kept so unbind can remove its listener.
     */
    private View view2131493689;

    /**
     * Help row, kept for the same reason.
     */
    private View view2131494130;

    @UiThread
    public ScanQRCodeFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // Throws at bind time if the id is missing or the view is not a CompoundBarcodeView.
        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'",
                CompoundBarcodeView.class);
        target.mScanStatus = Utils.findRequiredViewAsType(source, R.id.scan_status, "field 'mScanStatus'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.scan_qr_code_imei, "method 'viewsOnClick'");
        view2131493689 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.where_is_QR_code, "method 'viewsOnClick'");
        view2131494130 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.barcodeView = null;
        target.mScanStatus = null;

        view2131493689.setOnClickListener(null);
        view2131493689 = null;
        view2131494130.setOnClickListener(null);
        view2131494130 = null;

        this.target = null;
    }
}
