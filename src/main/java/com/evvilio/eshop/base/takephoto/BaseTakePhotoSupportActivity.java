package com.evvilio.eshop.base.takephoto;

import android.content.Intent;
import android.os.Bundle;

import com.evvilio.eshop.R;
import com.evvilio.eshop.app.takephoto.TakePhotoHelper;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.PermissionHelper;
import com.evvilio.eshop.widget.ActionSheetDialog;

import org.devio.takephoto.b.e_2;
import org.devio.takephoto.b.j;
import org.devio.takephoto.c.c_2;

public abstract class BaseTakePhotoSupportActivity extends BaseSupportActivity
        implements org.devio.takephoto.app.a_2.a_3, org.devio.takephoto.c.a_2 {

    private org.devio.takephoto.app.a_2 takePhoto;
    private org.devio.takephoto.b.b_2 pendingTask;
    private TakePhotoListener resultListener;
    private int requestType;
    private ActionSheetDialog actionSheet;
    private TakePhotoHelper photoDelegate;

    private org.devio.takephoto.app.a_2 getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (org.devio.takephoto.app.a_2) c_2.a(this).a(new org.devio.takephoto.app.b_2(this, this));
        }
        return takePhoto;
    }


    /**
     * 拍照或从相册选择
     */
    protected void pickImage(boolean isCamera, final int type) {
        requestType = type;
        if (photoDelegate == null)
            photoDelegate = new TakePhotoHelper(getTakePhoto());

        if (isCamera)
            PermissionHelper.requestCameraPermission(getContext(), photoDelegate, false);
        else
            PermissionHelper.requestStoragePermission(getContext(), photoDelegate, false);
    }

    @Override
    public org.devio.takephoto.c.b_2.c_2 invoke(org.devio.takephoto.b.b_2 task) {
        org.devio.takephoto.c.b_2.c_2 state = org.devio.takephoto.c.b_2.a(e_2.a(this), task.b());
        if (org.devio.takephoto.c.b_2.c_2.WAIT.equals(state)) {
            pendingTask = task;
        }

        return state;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().a(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().b(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        org.devio.takephoto.c.b_2.a(this, org.devio.takephoto.c.b_2.a(requestCode, permissions, grantResults),
                pendingTask, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().a(outState);
        super.onSaveInstanceState(outState);
    }

    public void setOnITResultListener(TakePhotoListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void takeCancel() {

        if (resultListener != null)
            resultListener.onCancel(requestType);

    }

    @Override
    public void takeFail(j result, String msg) {

        if (resultListener != null)
            resultListener.onFail(result, msg, requestType);

    }

    @Override
    public void takeSuccess(j result) {

        if (resultListener != null)
            resultListener.onSuccess(result, requestType);

    }


    /**
     * 显示选择图片的对话框
     */
    protected void showPickDialog(final int type) {
        actionSheet = new ActionSheetDialog(this);
        actionSheet.setMode(4098);
        actionSheet.builder();
        actionSheet.setCancelable(true);
        actionSheet.addSheetItem(this.getString(R.string.take_photo), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onClick(int which) {
                pickImage(true, type);

            }


        });
        actionSheet.addSheetItem(this.getString(R.string.album), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onClick(int which) {
                pickImage(false, type);
            }
        });

        actionSheet.show();
    }

}
