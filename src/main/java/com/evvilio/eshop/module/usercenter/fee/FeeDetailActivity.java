/*
 * Shows one fee record that is fetched by its id. iniData reads feeId from the intent, blanks the
 * views, creates the loading layout and then requests the detail. On success showDetail fills the
 * text fields, shows or hides the description and photo sections, and adds one square thumbnail
 * per attachment, which opens a preview when tapped. initLoadingView has to run before
 * fetchDetail: both the request callbacks and the retry listener use loadingManager, and the
 * thumbnails use photoSize.
 */
package com.evvilio.eshop.module.usercenter.fee;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.model.response.ResFeesDetailInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ImagePreviewDialogs;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.widget.LoadingLayout;

public class FeeDetailActivity extends BaseSupportActivity {

    /**
     * Key shared by showFeeDetail, which writes it, and iniData, which reads it.
     */
    private static String FEE_ID_KEY = "feeId";


    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;

    @BindView(R.id.tvShipmentNum)
    protected TextView tvShipmentNum;

    @BindView(R.id.tvOrderNo)
    protected TextView tvOrderNo;

    @BindView(R.id.tvFeeName)
    protected TextView tvFeeName;

    @BindView(R.id.tvFeeAmount)
    protected TextView tvFeeAmount;

    @BindView(R.id.tvDate)
    protected TextView tvDate;

    @BindView(R.id.llDetails)
    protected LinearLayout llDetails;

    @BindView(R.id.tvDetailDesc)
    protected TextView tvDetailDesc;

    @BindView(R.id.llPhotos)
    protected LinearLayout llPhotos;

    @BindView(R.id.wllPhotos)
    protected com.evvilio.eshop.widget.WarpLinearLayout wllPhotos;

    /**
     * Stays -1 when the intent carries no id, and that value is still sent to getFeesDetail.
     */
    private int feeId = -1;
    /**
     * Thumbnail edge in pixels; initLoadingView sets it and createPhotoView uses it.
     */
    private int photoSize;
    private LoadingLayout loadingManager;

    private void initLoadingView() {
        // Takes the screen width minus 60dp of spacing and splits it into four columns; at 1080px
        // wide and density 3, 60dp is 180px, so (1080 - 180) / 4 = 225px.
        photoSize = (ToastUtils.getScreenWidth() - ToastUtils.dpToPx(60.0F)) / 4;

        loadingManager = new LoadingLayout(this, llRoot);
        // Retry repeats the same request with the current feeId.
        loadingManager.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                fetchDetail();
            }

        });
    }

    private void fetchDetail() {
        // The loading state comes back before every request, including retries made from the error
        // state.
        loadingManager.showLoading();
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService()
                .getFeesDetail(feeId), new ProgressSubscriber<>(new ResultCallback<ResFeesDetailInfo>() {
            @Override
            protected void showMessage(String message) {
                // Error messages go to the loading layout's error state, which offers retry.
                loadingManager.showError(message);
            }

            @Override
            protected void onSuccess(ResFeesDetailInfo resFeesDetailInfo) {
                // Switches to the content state before filling it with the response.
                loadingManager.showContent();
                showDetail(resFeesDetailInfo);
            }
        }, this, true));
    }

    private void resetViews() {
        // Blanks the layout's preset text and hides the optional sections until data arrives.
        tvShipmentNum.setText(null);
        tvOrderNo.setText(null);
        tvFeeName.setText(null);
        tvFeeAmount.setText(null);
        tvDate.setText(null);
        llDetails.setVisibility(View.GONE);
        tvDetailDesc.setText(null);
        llPhotos.setVisibility(View.GONE);
        wllPhotos.removeAllViews();
    }

    public static void showFeeDetail(Context context, int feeId) {
        Bundle bundle = new Bundle();
        bundle.putInt(FEE_ID_KEY, feeId);
        AppUtils.startActivityWithBundle(context, FeeDetailActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fee_detail;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();

        if (getIntent() != null) {
            // Falls back to -1 when the extra is absent.
            feeId = getIntent().getIntExtra(FEE_ID_KEY, -1);
        }

        setTitleText(getString(R.string.details));
        initTitleBar();

        // Order matters: the views are blanked, then the loading layout and photoSize are set up,
        // and only then does the request start.
        resetViews();

        initLoadingView();

        fetchDetail();
    }

    private void previewPhoto(String url) {
        Dialog dlg = ImagePreviewDialogs.showImagePreview(this, url, false);
        dlg.show();
    }

    private void showDetail(ResFeesDetailInfo data) {
        tvShipmentNum.setText(data.getShipNumber());
        tvOrderNo.setText(data.getOrderNumber());
        tvFeeName.setText(data.getType());
        // The raw amount is formatted by AppUtils.formatYuan before display.
        tvFeeAmount.setText(AppUtils.formatYuan(data.getAmount()));
        tvDate.setText(data.getCreateTime());

        // The section is hidden for a blank description, but the text is set either way.
        llDetails.setVisibility(AppUtils.isBlank(data.getDescription()) ? View.GONE : View.VISIBLE);
        tvDetailDesc.setText(data.getDescription());

        llPhotos.setVisibility(AppUtils.isListEmpty(data.getAttachment()) ? View.GONE : View.VISIBLE);
        // Old thumbnails are cleared first so a repeated load does not stack duplicates.
        wllPhotos.removeAllViews();
        if (!AppUtils.isListEmpty(data.getAttachment())) {
            for (int i = 0; i < data.getAttachment().size(); i++) {
                View view = createPhotoView(i, data.getAttachment().get(i));
                wllPhotos.addView(view);
            }
        }
    }

    private View createPhotoView(int index, String urlPath) {
        // Inflated without a parent; the thumbnail's layout params come from its own parent inside
        // the item layout.
        View inflate = LayoutInflater.from(this).inflate(
                R.layout.item_upload_photo, null, false);
        RoundedImageView rivPhoto = ViewFinder.findView(inflate,
                R.id.rivPhoto);
        ImageView ivDelete = ViewFinder.findView(inflate, R.id.ivDelete);
        // The shared upload item has a delete button, which is hidden here because the photos are
        // only viewed.
        ivDelete.setVisibility(View.GONE);

        // The cast needs rivPhoto's parent in item_upload_photo to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rivPhoto
                .getLayoutParams();
        lp.width = photoSize;
        lp.height = photoSize;
        rivPhoto.setLayoutParams(lp);

        ImageLoader.load(this, urlPath, rivPhoto);
        // Each listener keeps its own urlPath, so every thumbnail previews its own image.
        rivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPhoto(urlPath);
            }
        });
        return inflate;
    }
}
