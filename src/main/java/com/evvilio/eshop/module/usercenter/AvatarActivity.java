/*
 * Lets the user view and replace their avatar. The current image URL arrives in the content extra
 * and is shown with Glide, and tapping the image or the upload title opens a camera or album
 * sheet. Both paths ask for permission through PermissionHelper, using a TakePhotoHelper around
 * one lazily created TakePhoto whose lifecycle and permission callbacks this activity forwards. A
 * picked image reaches takeSuccess and is uploaded as a multipart file. The returned URL is then
 * saved as the avatar, after which an InfoChangedEvent is posted and the image is reloaded.
 */
package com.evvilio.eshop.module.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.app.takephoto.TakePhotoHelper;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.event.InfoChangedEvent;
import com.evvilio.eshop.model.response.ResUploadInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.PermissionHelper;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.widget.ActionSheetDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;

/**
 * 用户头像
 */

public class AvatarActivity extends BaseSupportActivity implements TakePhoto.TakeResultListener,
    InvokeListener {
  @BindView(R.id.pvAvatar) protected PhotoView pvAvatar;
  @BindView(R.id.title_operation) protected TextView title_operation;

  private ActionSheetDialog menuDialog;

  private RequestOptions requestOptions;

  /**
   * Created on the first camera or album request and then reused; it wraps the same TakePhoto that
   * getTakePhoto returns.
   */
  private TakePhotoHelper takePhotoHelper;


  @Override protected int getLayoutId() {
    return R.layout.activity_avatar;
  }


  @Override protected boolean isToolbarEnabled() {
    return true;
  }


  @Override public void iniData() {
    setTitleText(getString(R.string.change_avatar));
    initTitleBar();

    title_operation.setVisibility(View.VISIBLE);
    title_operation.setText(R.string.upload);

    // Shows a gray placeholder while loading and the default picture on failure, and writes
    // nothing to Glide's disk cache.
    requestOptions=new RequestOptions().placeholder(R.drawable.bg_round_gray20)
            .error(R.drawable.ic_pic_default)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    String imageUrl = getIntent().getStringExtra("content");
    // A blank or missing extra leaves the view without an image.
    if (!AppUtils.isBlank(imageUrl)) {
      Glide.with(this).load(imageUrl).apply(requestOptions).into(pvAvatar);
    }
  }


  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwarded before super so that camera and album results reach TakePhoto, which reports them
    // through takeSuccess, takeFail or takeCancel.
    getTakePhoto().onActivityResult(requestCode,resultCode,data);
    super.onActivityResult(requestCode, resultCode, data);
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    // getTakePhoto creates the instance here, before super.onCreate, and lets it restore any state
    // saved by onSaveInstanceState.
    getTakePhoto().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }


  @Override public void onRequestPermissionsResult(int requestCode, String permissions[],
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Completes the request held by invoke: invokeParam holds the call that was waiting for this
    // permission answer.
    PermissionManager.handlePermissionsResult(this,
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
        invokeParam, this);
  }


  @Override protected void onSaveInstanceState(Bundle outState) {
    getTakePhoto().onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }


  @OnClick({R.id.pvAvatar, R.id.title_operation})
  protected void widgetClick(View v) {
    if (ClickThrottle.isFastClick()) return;
    switch (v.getId()) {
      case R.id.pvAvatar: {
        showPickerDialog();
        break;
      }
      case R.id.title_operation: {
        showPickerDialog();
        break;
      }
      default: {
        break;
      }
    }
  }


  public static void startActivity(Context context, String content) {
    Intent intent = new Intent(context, AvatarActivity.class);
    intent.putExtra("content", content);
    context.startActivity(intent);
  }




  private void showPickerDialog() {

    ActionSheetDialog dialog = new ActionSheetDialog(this);
    dialog.setMode(4098);
    dialog.builder();
    dialog.setCancelable(true);
    menuDialog = dialog;
    dialog.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.ActionSheetColor.BLACK,
        new ActionSheetDialog.ActionSheetListener() {
          @Override public void onItemClick(int which) {
            openCamera();
          }
        });
    menuDialog.addSheetItem(getString(R.string.album), ActionSheetDialog.ActionSheetColor.BLACK,
        new ActionSheetDialog.ActionSheetListener() {
          @Override public void onItemClick(int which) {
            openAlbum();
          }
        });
    menuDialog.show();
  }


  private void openAlbum() {
    // Camera and album share one TakePhotoHelper, created by whichever is requested first.
    if (takePhotoHelper == null) {
      takePhotoHelper = new TakePhotoHelper(getTakePhoto());
    }
    PermissionHelper.requestStoragePermission(getContext(), takePhotoHelper, true);
  }


  private void openCamera() {
    if (takePhotoHelper == null) {
      takePhotoHelper = new TakePhotoHelper(getTakePhoto());
    }
    PermissionHelper.requestCameraPermission(getContext(), takePhotoHelper, true);
  }


  /**
   * Takes the compressed image path from takeSuccess; a path whose file no longer exists ends here
   * with no upload and no message.
   */
  private void uploadAvatar(String path) {
    File file = new File(path);
    if (!file.exists()) {
      return;
    }

    // Sent as a multipart part named file, with the file's own name and a generic binary content
    // type.
    MultipartBody.Part filePart=MultipartBody.Part.createFormData("file", file.getName(),
        RequestBody.create(MediaType.parse("application/octet-stream"), file));
    ApiManager.getInstance()
        .subscribeData(ApiManager.getInstance().getCommonApi().uploadFile(filePart),
            new ProgressSubscriber<>(new ResultCallback<ResUploadInfo>() {
              // The URL returned by the upload is then saved as the account's avatar by a second
              // request.
              @Override protected void onSuccess(ResUploadInfo data) {
                // 更新头像
                updateAvatar(data.getUrl());
              }
            }, getContext()));
  }


  private void updateAvatar(String url) {

    ApiManager.getInstance()
            .subscribeData(ApiManager.getInstance().getAccountApi().updateAvatar(url),
                    new ProgressSubscriber<>(new ResultCallback<Object>() {
                @Override protected void onSuccess(Object data) {
                }

                // Posting the event with the new URL and reloading the image are done in
                // onComplete, while onSuccess is left empty.
                @Override protected void onComplete() {
                  super.onComplete();
                  EventBus.getDefault().post(new InfoChangedEvent(url));
                  ImageLoader.load(AvatarActivity.this.getContext(), url, pvAvatar);
                }
              }, getContext()));
  }

  private InvokeParam invokeParam;
  private TakePhoto takePhoto;


  /**
   * Called through the TakePhotoInvocationHandler proxy before a TakePhoto method runs. A WAIT
   * result means permission was requested, so the call is kept in invokeParam for
   * onRequestPermissionsResult.
   */
  @Override public PermissionManager.TPermissionType invoke(InvokeParam param) {
    PermissionManager.TPermissionType permissionType =
        PermissionManager.checkPermission(TContextWrap.of(this), param.getMethod());
    if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
      this.invokeParam = param;
    }
    return permissionType;
  }


  private TakePhoto getTakePhoto() {
    if (takePhoto == null) {
      // Bound through TakePhotoInvocationHandler with this activity as the listener, so TakePhoto
      // calls pass through invoke for permission checks and results return to takeSuccess,
      // takeFail and takeCancel.
      takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
          .bind(new TakePhotoImpl(this, this));
    }
    return takePhoto;
  }


  @Override public void takeSuccess(TResult result) {
    uploadAvatar(result.getImage().getCompressPath());
  }


  @Override public void takeFail(TResult result, String msg) {
    // A failed capture or pick shows a toast and leaves the current avatar unchanged.
    ToastUtils.showToast( getString(R.string.take_failure));
  }


  @Override public void takeCancel() {
  }
}
