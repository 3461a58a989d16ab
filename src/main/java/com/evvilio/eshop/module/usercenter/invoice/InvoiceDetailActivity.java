/*
 * Shows one invoice fetched by id, with its type, amount and order number label. A type starting
 * with "E" shows the electronic section, downloads the PDF and enables sending. A type starting
 * with "P" shows the paper section with logistics routes. iniData reads the id, builds the views,
 * asks for storage permission and then requests the detail. A successful response stores invoice
 * through bindInvoice, which sendInvoice, the retry click and releasePdf all read. Refused
 * permission closes the screen, and onDestroy closes any PDF adapter.
 */
package com.evvilio.eshop.module.usercenter.invoice;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wang.avi.AVLoadingIndicatorView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.module.usercenter.invoice.dialog.SendEmailDialog;
import com.evvilio.eshop.module.order.adapter.LogisticsDetailAdapter;
import com.evvilio.eshop.model.response.ResInvoiceDetailInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.widget.LoadingLayout;
import com.evvilio.eshop.widget.WarpLinearLayout;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * 发票详情
 */
public class InvoiceDetailActivity extends BaseSupportActivity {
    private static String INVOICE_ID_KEY = "invoiceId";

    @BindView(R.id.exceptionLayout)
    protected RelativeLayout exceptionLayout;
    @BindView(R.id.pdfViewPager)
    protected PDFViewPager pdfViewPager;
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.rlInvoiceE)
    protected RelativeLayout rlInvoiceE;
    @BindView(R.id.rlInvoiceP)
    protected RelativeLayout rlInvoiceP;
    @BindView(R.id.remote_pdf_root)
    protected RelativeLayout remote_pdf_root;
    @BindView(R.id.loading)
    protected AVLoadingIndicatorView loading;

    @BindView(R.id.tvType)
    protected TextView tvType;
    @BindView(R.id.tvAmount)
    protected TextView tvAmount;
    @BindView(R.id.wllOrders)
    protected WarpLinearLayout wllOrders;
    @BindView(R.id.ivSent)
    protected ImageView ivSent;
    @BindView(R.id.recycler)
    protected RecyclerView recycler;

    private RemotePDFViewPager pdfPager;
    private LoadingLayout statusLayout;
    /**
     * Stays -1 when no id extra was passed, and that value is then requested.
     */
    private int invoiceId = -1;
    /**
     * Null until the detail request succeeds.
     */
    private ResInvoiceDetailInfo invoice;

    private LogisticsDetailAdapter logisticsAdapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    public static void showInvoiceDetail(Context context, int invoiceId) {
        Bundle extras = new Bundle();
        extras.putInt(INVOICE_ID_KEY, invoiceId);
        AppUtils.startActivityWithBundle(context, InvoiceDetailActivity.class, extras);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            invoiceId = getIntent().getIntExtra(INVOICE_ID_KEY, -1);
        }
        setTitleText(getString(R.string.invoice_details));
        initTitleBar();
        initViews();
        // Write-storage permission is requested before the detail load. If it is refused,
        // onPermissionFail closes the activity.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionTips = new String[]{getString(R.string.request_write_external_storage)};
        checkPermissions();
        loadInvoiceDetail();
    }

    @Override
    protected void onDestroy() {
        // The PDF adapter is closed before the base class tears the activity down.
        releasePdf();
        super.onDestroy();
    }

    private void releasePdf() {
        // Only an electronic invoice loads a PDF, and the pager has an adapter only after a
        // download's onSuccess has set one.
        if (invoice != null && invoice.getType().startsWith("E")) {
            if (pdfPager != null && pdfPager.getAdapter() != null) {
                PDFPagerAdapter pdfPagerAdapter = (PDFPagerAdapter) pdfPager.getAdapter();
                pdfPagerAdapter.close();
            }
        }
    }

    private void initRecycler() {
        // Inflated against the recycler's parent for layout params but not attached. It is shown
        // only when a paper invoice has no routes.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) recycler.getParent(), false);
        logisticsAdapter = new LogisticsDetailAdapter(R.layout.item_logistics_detail, this);
        recycler.setAdapter(logisticsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
    }

    private void initViews() {
        // The status layout wraps llRoot and switches between loading, content and error. Its
        // retry button reruns the detail request.
        statusLayout = new LoadingLayout(this, llRoot);
        statusLayout.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                loadInvoiceDetail();
            }
        });
        // Clears any layout placeholder text so nothing stale shows before the response arrives.
        tvType.setText(null);
        tvAmount.setText(null);
        wllOrders.removeAllViews();
        ivSent.setVisibility(View.GONE);
        exceptionLayout.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        initRecycler();
    }

    private void loadInvoiceDetail() {
        statusLayout.showLoading();
        beforeRequest();
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getInvoiceApi().getInvoiceDetail(invoiceId),
                new ProgressSubscriber<ResInvoiceDetailInfo>(new ResultCallback<ResInvoiceDetailInfo>() {
                    @Override
                    protected void onSuccess(ResInvoiceDetailInfo result) {
                        statusLayout.showContent();
                        bindInvoice(result);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        // The base callback's error handling runs first, then the error view shows
                        // the server message.
                        super.onError(code, errorMsg);
                        statusLayout.showError(errorMsg);
                    }
                }, this, true));
    }

    /**
     * 发送发票
     */
    private void sendInvoice() {
        // Sending does nothing until the detail has loaded.
        if (invoice == null) return;
        SendEmailDialog dialog = new SendEmailDialog(this);
        // The dialog receives the invoice's own id.
        dialog.setOrderId(invoice.getId());
        dialog.show();
    }

    @Override
    public void onPermissionFail() {
        super.onPermissionFail();
        close();
    }

    @OnClick({R.id.ivSent, R.id.retry})
    protected void widgetClick(View v) {
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ivSent:
                sendInvoice();
                break;
            case R.id.retry:
                // Retry re-downloads the PDF from the stored invoice URL.
                if (!AppUtils.isBlank(invoice.getInvoiceUrl())) {
                    loadPdf(invoice.getInvoiceUrl());
                }
                break;
            default:
                break;
        }
    }


    protected void loadPdf(String url) {
        // Each call builds a new remote pager whose download listener drives the indicators:
        // progress shows the spinner and hides the error layout, failure hides the spinner and
        // shows the error layout, and success hides both.
        pdfPager = new RemotePDFViewPager(InvoiceDetailActivity.this, url, new DownloadFile.Listener() {
            @Override
            public void onSuccess(String message, String extra) {
                if (loading.getVisibility() != View.GONE)
                    loading.setVisibility(View.GONE);
                if (exceptionLayout.getVisibility() != View.GONE)
                    exceptionLayout.setVisibility(View.GONE);
                // The success message carries the downloaded file's location, from which the file
                // name is taken for the adapter.
                PDFPagerAdapter adapter = new PDFPagerAdapter(getContext(), FileUtil.extractFileNameFromURL(message));
                pdfPager.setAdapter(adapter);
                // Any previous pager is removed before the new one is added at full width.
                remote_pdf_root.removeAllViewsInLayout();
                remote_pdf_root.addView(pdfPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void onFailure(Exception e) {
                if (loading.getVisibility() != View.GONE)
                    loading.setVisibility(View.GONE);
                if (exceptionLayout.getVisibility() != View.VISIBLE)
                    exceptionLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressUpdate(int progress, int total) {
                if (loading.getVisibility() != View.VISIBLE)
                    loading.setVisibility(View.VISIBLE);
                if (exceptionLayout.getVisibility() != View.GONE)
                    exceptionLayout.setVisibility(View.GONE);
            }
        });
        // The new pager takes the layout's pdfViewPager id.
        pdfPager.setId(R.id.pdfViewPager);
    }

    private void bindInvoice(ResInvoiceDetailInfo info) {
        this.invoice = info;
        tvType.setText(info.getTypeText());
        tvAmount.setText(AppUtils.formatYuan((Object) info.getAmount()));
        wllOrders.removeAllViews();
        // Only one order number is shown, so its label always has index 0.
        if (!AppUtils.isBlank(info.getOrderNumber())) {
            View view = createOrderLabel(0, info.getOrderNumber());
            wllOrders.addView(view);
        }

        // The type prefix picks the section. A type starting with neither letter leaves both
        // sections as the layout defines them.
        if (info.getType().startsWith("E")) {
            rlInvoiceE.setVisibility(View.VISIBLE);
            rlInvoiceP.setVisibility(View.GONE);
            // Without a URL there is no PDF to show or send, so the send button stays hidden.
            if (!AppUtils.isBlank(info.getInvoiceUrl())) {
                ivSent.setVisibility(View.VISIBLE);
                loadPdf(info.getInvoiceUrl());
            } else {
                ivSent.setVisibility(View.GONE);
            }
        } else if (info.getType().startsWith("P")) {
            rlInvoiceP.setVisibility(View.VISIBLE);
            rlInvoiceE.setVisibility(View.GONE);
            // Routes replace the list data. Otherwise the prepared empty view is shown.
            if (info.getLogistics() != null && !AppUtils.isListEmpty(info.getLogistics().getRoutes())) {
                logisticsAdapter.setNewData(info.getLogistics().getRoutes());
            } else {
                logisticsAdapter.setEmptyView(emptyView);
            }
        }
    }

    /**
     * Builds a 13sp, gray, underlined label tagged with its index. A tap reads the tag back and
     * passes it to onOrderClick.
     */
    private View createOrderLabel(int index, String label) {
        TextView view = new TextView(this);
        view.setText(label);
        view.setTag(index);
        view.setTextColor(getResources().getColor(R.color.text_gray));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        AppUtils.setUnderline(view, true);
        view.setTag(index);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                onOrderClick(index);
            }
        });
        return view;
    }

    private void onOrderClick(int index) {
    }

}
