/*
 * Adds camera capture and album picking to an activity through the takephoto library. A lazily
 * built TakePhoto proxy receives the activity's lifecycle and result events, and its permission
 * checks pass through invoke. Outcomes come back through takeSuccess, takeFail and takeCancel,
 * which forward them to the registered TakePhotoListener. showPickDialog offers camera or album,
 * and either choice goes to pickImage, which stores the request type and asks PermissionHelper for
 * the matching permission. Because each pickImage call overwrites requestType, a result always
 * reports the type of the most recent request.
 */
package com.evvilio.eshop.base.takephoto;

import android.content.Intent;
import android.os.Bundle;

import com.evvilio.eshop.R;
import com.evvilio.eshop.app.takephoto.TakePhotoHelper;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.PermissionHelper;
import com.evvilio.eshop.widget.ActionSheetDialog;

import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Subclasses must register a listener with setOnITResultListener before a result arrives, or the
 * outcome is dropped.
 */
public abstract class BaseTakePhotoSupportActivity extends BaseSupportActivity
        implements org.devio.takephoto.app.TakePhoto.TakeResultListener, org.devio.takephoto.permission.InvokeListener {

    private org.devio.takephoto.app.TakePhoto takePhoto;
    /**
     * Holds the invocation parked while a permission request is pending, so
     * onRequestPermissionsResult can resume it.
     */
    private org.devio.takephoto.model.InvokeParam pendingTask;
    private TakePhotoListener resultListener;
    /**
     * Caller-chosen tag that is echoed back unchanged in every listener callback.
     */
    private int requestType;
    private ActionSheetDialog actionSheet;
    private TakePhotoHelper photoDelegate;

    /**
     * Created on first use. The TakePhotoImpl is bound through TakePhotoInvocationHandler with
     * this activity as its InvokeListener, so guarded calls are checked in invoke first.
     */
    private org.devio.takephoto.app.TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (org.devio.takephoto.app.TakePhoto) TakePhotoInvocationHandler.of(this).bind(new org.devio.takephoto.app.TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    /**
     * 拍照或从相册选择
     */
    protected void pickImage(boolean isCamera, final int type) {
        requestType = type;
        // Created once and reused, and it wraps the same TakePhoto instance that receives
        // lifecycle events.
        if (photoDelegate == null)
            photoDelegate = new TakePhotoHelper(getTakePhoto());

        // The camera path requests camera permission and the album path requests storage
        // permission, each with the same helper.
        if (isCamera)
            PermissionHelper.requestCameraPermission(getContext(), photoDelegate, false);
        else
            PermissionHelper.requestStoragePermission(getContext(), photoDelegate, false);
    }

    @Override
    public org.devio.takephoto.permission.PermissionManager.TPermissionType invoke(org.devio.takephoto.model.InvokeParam task) {
        org.devio.takephoto.permission.PermissionManager.TPermissionType state = org.devio.takephoto.permission.PermissionManager.checkPermission(TContextWrap.of(this), task.getMethod());
        // WAIT means a system permission prompt is in progress, so the task is kept for replay
        // once the user answers.
        if (org.devio.takephoto.permission.PermissionManager.TPermissionType.WAIT.equals(state)) {
            pendingTask = task;
        }

        return state;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets TakePhoto handle the result of the camera or gallery request it started.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets TakePhoto restore any state it saved before the activity was recreated.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant results into a permission type and hands it with pendingTask back to
        // the library, so the parked call either continues or fails.
        org.devio.takephoto.permission.PermissionManager.handlePermissionsResult(this, org.devio.takephoto.permission.PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
                pendingTask, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's in-progress state so a capture can finish after the activity is
        // recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void setOnITResultListener(TakePhotoListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void takeCancel() {

        // Each callback forwards only when a listener is set, and passes the stored requestType
        // with it.
        if (resultListener != null)
            resultListener.onCancel(requestType);

    }

    @Override
    public void takeFail(TResult result, String msg) {

        if (resultListener != null)
            resultListener.onFail(result, msg, requestType);

    }

    @Override
    public void takeSuccess(TResult result) {

        if (resultListener != null)
            resultListener.onSuccess(result, requestType);

    }


    /**
     * 显示选择图片的对话框
     */
    protected void showPickDialog(final int type) {
        // Builds a new dialog on every call, and both items call pickImage with the same type.
        actionSheet = new ActionSheetDialog(this);
        actionSheet.setMode(4098);
        actionSheet.builder();
        actionSheet.setCancelable(true);
        actionSheet.addSheetItem(this.getString(R.string.take_photo), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                pickImage(true, type);

            }


        });
        actionSheet.addSheetItem(this.getString(R.string.album), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                pickImage(false, type);
            }
        });

        actionSheet.show();
    }

}
