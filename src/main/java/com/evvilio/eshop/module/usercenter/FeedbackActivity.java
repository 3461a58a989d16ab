/*
 * Collects a feedback type, trimmed text and up to maxPhotoCount photos, then submits them as a
 * single request and closes. Photos come from the camera or the album through TakePhoto, which is
 * reached only after a permission request. Each result's compressed file is uploaded, and the
 * returned URL is appended to photoUrls while a thumbnail goes into wllPhotos just before the add
 * tile. The add tile always stays as the last child, so photo i in photoUrls matches child i. The
 * lifecycle, activity-result and permission overrides pass each event on to TakePhoto and its
 * PermissionManager.
 */
package com.evvilio.eshop.module.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.app.takephoto.TakePhotoHelper;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.response.ResUploadInfo;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.PermissionHelper;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.widget.ActionSheetDialog;
import com.evvilio.eshop.widget.WarpLinearLayout;
import com.evvilio.eshop.widget.bottompop.ChooseTextPop;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseSupportActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.etContent)
    protected EditText etContent;
    @BindView(R.id.wllPhotos)
    protected WarpLinearLayout wllPhotos;
    @BindView(R.id.tvFeedbackType)
    protected TextView tvFeedbackType;

    private ChooseTextPop feedbackTypePop;

    /**
     * Holds the TakePhoto call whose permission check returned WAIT, so that
     * onRequestPermissionsResult can resume it.
     */
    private InvokeParam pendingInvokeParam;

    private TakePhoto takePhoto;
    private ActionSheetDialog actionSheet;
    private TakePhotoHelper photoPicker;

    /**
     * Null until the user picks a type; validateInput blocks submission while it is null, so
     * submitFeedback can read its id.
     */
    private ChooseTextInfo selectedType;

    // 图片相关
    private static int maxPhotoCount = 3;
    /**
     * Goes up on each successful upload and down on each removal; onAddPhotoClick compares it with
     * maxPhotoCount.
     */
    private int photoCount = 0;
    private List<String> photoUrls = new ArrayList<>();
    private RequestOptions photoOptions;
    /**
     * Points at the counter inside the current add tile; createAddPhotoView reassigns it.
     */
    private TextView photoCountView;
    private int photoSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * 展示意见反馈
     */
    public static void showFeedback(Context context) {
        AppUtils.startActivity(context, FeedbackActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();

        setTitleText(getString(R.string.feedback));

        initTitleBar();

        // Integer thumbnail side: the screen width minus dpToPx(60) over four, e.g. 1080 and 180
        // give (1080-180)/4 = 225.
        photoSize = (ToastUtils.getScreenWidth() - ToastUtils.dpToPx(60.0F)) / 4;

        // Glide shows the placeholder while loading and the default picture on failure, and writes
        // nothing to its disk cache.
        photoOptions = new RequestOptions()
                .placeholder(R.drawable.bg_round_divider3)
                .error(R.drawable.ic_pic_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // Starts the grid with only the add tile.
        refreshPhotos();
    }

    @OnClick(value = {
            R.id.llChooseFeedbackType,
            R.id.tvSubmit
    })
    protected void widgetClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.llChooseFeedbackType) {
            showTypePop();
        } else if (id == R.id.tvSubmit) {
            if (validateInput()) {
                submitFeedback();
            }
        }
    }

    /**
     * 展示类型选择窗口
     */
    private void showTypePop() {
        // The popup and its listener are created once and reused for later opens.
        if (feedbackTypePop == null) {
            feedbackTypePop = new ChooseTextPop(this);
            feedbackTypePop.setType(3);

            feedbackTypePop.setListener(new ChooseTextPop.OnItemSelectListener() {
                @Override
                public void onItemSelected(ChooseTextInfo info, int position) {
                    dismissTypePop();

                    selectedType = info;
                    tvFeedbackType.setText(info.getName());
                }
            });
        }

        // Preselects the current choice, or passes -1 when nothing has been chosen yet.
        if (selectedType != null) {
            feedbackTypePop.setSelectedId(selectedType.getId());
        } else {
            feedbackTypePop.setSelectedId(-1);
        }

        feedbackTypePop.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 隐藏类型选择窗口
     */
    private void dismissTypePop() {
        // Checked so that onDestroy can call this even when the popup was never created or is
        // already hidden.
        if (feedbackTypePop != null && feedbackTypePop.isShowing()) {
            feedbackTypePop.dismiss();
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        String imgs = null;

        StringBuilder sb = new StringBuilder();
        // URLs are joined with ";" and the trailing one is cut off, e.g. ["a","b"] gives "a;b;"
        // and then "a;b"; with no photos imgs stays null.
        if (!AppUtils.isListEmpty(photoUrls)) {
            for (String url : photoUrls) {
                sb.append(url);
                sb.append(";");
            }

            imgs = sb.toString().substring(0, sb.length() - 1);
        }

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getFeedbackApi()
                        .addFeedback(selectedType.getId(), ToastUtils.getTrimmedText(etContent), imgs),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object any) {

                    }

                    // The success toast and close() run from onComplete; onSuccess does nothing.
                    @Override
                    protected void onComplete() {
                        super.onComplete();

                        ToastUtils.showToast(getString(R.string.submit_success));
                        close();
                    }
                }, this));
    }

    /**
     * 校验输入框
     */
    private boolean validateInput() {
        // Checks the type first, then the text; the first failure shows its toast and stops.
        if (selectedType == null) {
            ToastUtils.showToast(getString(R.string.choose_feedback_types));
            return false;
        }

        if (AppUtils.isBlank(ToastUtils.getTrimmedText(etContent))) {
            ToastUtils.showToast(getString(R.string.content_can_not_be_empty));
            return false;
        }

        return true;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam param) {
        // TakePhoto's proxy calls this before the method it wants to run, asking whether that
        // method's permission is granted.
        PermissionManager.TPermissionType result = PermissionManager.checkPermission(TContextWrap.of(this), param.getMethod());

        if (PermissionManager.TPermissionType.WAIT.equals(result)) {
            pendingInvokeParam = param;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to TakePhoto first so that camera and album results reach takeSuccess or
        // takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own state before super.onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Closes the type popup if it is still showing before the activity goes away.
        dismissTypePop();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Turns the raw grant results into a permission type and hands them, with the saved
        // pendingInvokeParam, back to TakePhoto so it can go on with the call.
        PermissionManager.handlePermissionsResult(this,
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
                pendingInvokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showToast(getString(R.string.take_failure));
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed copy rather than the original image.
        uploadPhoto(result.getImage().getCompressPath());
    }

    /**
     * 使用TakePhoto
     */
    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built lazily and wrapped in a proxy bound to this InvokeListener, so every TakePhoto
            // call passes through invoke's permission check; this activity also receives the
            // results.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }

        return takePhoto;
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(String path) {
        File file = new File(path);
        // A missing file is skipped without any message.
        if (!file.exists()) {
            return;
        }

        // The file is sent as a binary multipart part under the form field "file".
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().uploadFile(part),
                new ProgressSubscriber<>(new ResultCallback<ResUploadInfo>() {
                    @Override
                    protected void onSuccess(ResUploadInfo info) {
                        // The thumbnail goes in at childCount-1, just before the add tile: with no
                        // photos that is 0, with two it is 2. photoUrls is appended at the same
                        // time so both stay in step.
                        photoCount++;
                        View photoView = createPhotoView(wllPhotos.getChildCount() - 1, info.getUrl());
                        wllPhotos.addView(photoView, wllPhotos.getChildCount() - 1);

                        photoUrls.add(info.getUrl());

                        if (photoCountView != null) {
                            // The counter excludes the add tile, e.g. three children give "(2/3)".
                            photoCountView.setText("(" + (wllPhotos.getChildCount() - 1) + "/"
                                    + maxPhotoCount + ")");
                        }
                    }
                }, getContext()));
    }

    private View createPhotoView(int index, String photoUrl) {
        // Inflated without a parent; rivPhoto's params are cast to RelativeLayout.LayoutParams, so
        // the item layout must keep it inside a RelativeLayout.
        View photoView = LayoutInflater.from(this).inflate(R.layout.item_upload_photo, null, false);
        RoundedImageView rivPhoto = (RoundedImageView) ViewFinder.findView(photoView, R.id.rivPhoto);
        ImageView ivDelete = (ImageView) ViewFinder.findView(photoView, R.id.ivDelete);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rivPhoto.getLayoutParams();
        layoutParams.width = photoSize;
        layoutParams.height = photoSize;
        rivPhoto.setLayoutParams(layoutParams);

        Glide.with(this)
                .load(photoUrl)
                .apply(photoOptions)
                .into(rivPhoto);

        // The tag only marks the button as set; the click handler finds the current position
        // itself.
        ivDelete.setTag(index);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    // Earlier removals shift the children, so the position is looked up at click time
                    removePhoto(wllPhotos.indexOfChild(photoView));
                }
            }
        });

        return photoView;
    }

    /**
     * 刷新图片
     */
    private void refreshPhotos() {
        // Empties both the URL list and the grid, then adds a fresh add tile as the only child.
        photoUrls.clear();
        wllPhotos.removeAllViews();

        View addPhotoView = createAddPhotoView();
        wllPhotos.addView(addPhotoView);
    }

    /**
     * 移除图片
     */
    private void removePhoto(int index) {
        // Rejects -1, which indexOfChild returns for a view no longer in the grid, and the last
        // index, which is the add tile; with two photos only 0 and 1 pass.
        if (index < 0 || index >= (wllPhotos.getChildCount() - 1)) {
            return;
        }

        wllPhotos.removeViewAt(index);

        // remove(int) removes by position, which keeps photoUrls in step with the children.
        photoUrls.remove(index);
        photoCount--;

        if (photoCountView != null) {
            photoCountView.setText("(" + (wllPhotos.getChildCount() - 1) + "/"
                    + maxPhotoCount + ")");
        }
    }

    private View createAddPhotoView() {
        View addPhotoView = LayoutInflater.from(this).inflate(R.layout.layout_upload_photo, null, false);
        LinearLayout llUpload = (LinearLayout) ViewFinder.findView(addPhotoView, R.id.llUpload);
        // Each new add tile takes over photoCountView, and its counter starts at zero.
        photoCountView = (TextView) ViewFinder.findView(addPhotoView, R.id.tvPhotoCount);

        photoCountView.setText("(0/"
                + maxPhotoCount
                + ")");

        // The add tile uses the same square size as the thumbnails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llUpload.getLayoutParams();
        layoutParams.width = photoSize;
        layoutParams.height = photoSize;
        llUpload.setLayoutParams(layoutParams);

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPhotoClick();
            }
        });

        return addPhotoView;
    }

    /**
     * 点击添加图片
     */
    private void onAddPhotoClick() {
        // At the limit, e.g. three photos already uploaded, a toast names the maximum and no
        // dialog opens.
        if (photoCount >= maxPhotoCount) {
            ToastUtils.showToast(getString(R.string.upload_max_count, maxPhotoCount));
            return;
        }

        showPhotoSourceDialog();
    }

    /**
     * 显示图片来源对话框
     */
    private void showPhotoSourceDialog() {
        // A new action sheet is built on every open, and actionSheet keeps the latest one.
        actionSheet = new ActionSheetDialog(this);
        actionSheet.setMode(4098);
        actionSheet.builder();
        actionSheet.setCanceledOnTouchOutside(true);
        actionSheet.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                takePhotoFromCamera();
            }
        });
        actionSheet.addSheetItem(getString(R.string.album), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                pickPhotoFromAlbum();
            }
        });

        actionSheet.show();
    }

    /**
     * 拍照
     */
    private void takePhotoFromCamera() {
        // The helper is created once over the shared TakePhoto and handed to the camera permission
        // request; the album path shares the same instance.
        if (photoPicker == null) {
            photoPicker = new TakePhotoHelper(getTakePhoto());
        }

        PermissionHelper.requestCameraPermission(getContext(), photoPicker, false);
    }

    /**
     * 从相册获取
     */
    private void pickPhotoFromAlbum() {
        if (photoPicker == null) {
            photoPicker = new TakePhotoHelper(getTakePhoto());
        }

        PermissionHelper.requestStoragePermission(getContext(), photoPicker, false);
    }
}
