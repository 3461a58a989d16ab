/*
 * Binds the invoice detail screen's views onto an InvoiceDetailActivity: the constructor looks up
 * each view by resource ID in the given root and writes it into the activity's fields, then
 * attaches click handlers. The image view ivSent and the retry view both route clicks to the
 * activity's widgetClick, so that method must tell them apart by view ID. Construction has to
 * happen after the layout is inflated, since every lookup is required.
 */
package com.evvilio.eshop.module.usercenter.invoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.WarpLinearLayout;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public class InvoiceDetailActivity_ViewBinding implements Unbinder {
  @Override
  public void unbind() {
    // Nothing is held by this binding.
  }

  /**
   * Each required lookup throws, naming the quoted field, when the ID is missing from source or
   * the view has another type, so the layout and these fields must stay in step.
   */
  public InvoiceDetailActivity_ViewBinding(final InvoiceDetailActivity target, View source) {
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.wllOrders = Utils.findRequiredViewAsType(source, R.id.wllOrders, "field 'wllOrders'", WarpLinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.rlInvoiceE = Utils.findRequiredViewAsType(source, R.id.rlInvoiceE, "field 'rlInvoiceE'", RelativeLayout.class);
    target.remote_pdf_root = Utils.findRequiredViewAsType(source, R.id.remote_pdf_root, "field 'remote_pdf_root'", RelativeLayout.class);
    target.pdfViewPager = Utils.findRequiredViewAsType(source, R.id.pdfViewPager, "field 'pdfViewPager'", PDFViewPager.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    target.exceptionLayout = Utils.findRequiredViewAsType(source, R.id.exceptionLayout, "field 'exceptionLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivSent, "field 'ivSent' and method 'widgetClick'");
    target.ivSent = Utils.castView(view, R.id.ivSent, "field 'ivSent'", ImageView.class);
    // The debouncing listener drops a tap that comes too soon after another, which keeps a double
    // tap from firing widgetClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.rlInvoiceP = Utils.findRequiredViewAsType(source, R.id.rlInvoiceP, "field 'rlInvoiceP'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // retry is only wired for clicks and kept in no field.
    view = Utils.findRequiredView(source, R.id.retry, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }
}
