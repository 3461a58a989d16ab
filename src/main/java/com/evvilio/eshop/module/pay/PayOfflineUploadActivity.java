/*
 * Lets the user attach up to maxPhotoCount photos of an offline payment certificate, upload each
 * one, and then submit the payment with the uploaded URLs and a comment. The payment details
 * arrive as intent extras packed by skipPayOfflineUpload and read back in iniData, which also
 * sizes the photo tiles and builds the first grid. An image taken or picked through TakePhoto
 * reaches takeSuccess, then uploadFile, and the server's response goes to addPhoto. addPhoto and
 * removePhoto keep wllPhotos, photoUrls and photoCount in step, with the add tile always as the
 * last child. Confirming joins the URLs and calls PayManager; on success this screen closes and
 * passes the amounts to PaySuccessActivity.
 */
package com.evvilio.eshop.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.pay.helper.PayManager;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.PermissionHelper;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.model.response.ResUploadInfo;
import com.evvilio.eshop.widget.ActionSheetDialog;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.widget.WarpLinearLayout;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class PayOfflineUploadActivity extends BaseSupportActivity implements org.devio.takephoto.app.TakePhoto.TakeResultListener,
    org.devio.takephoto.permission.InvokeListener {
  /**
   * The limit checked in onAddPhotoClick, also shown as the denominator of the "(n/3)" counter.
   */
  private static int maxPhotoCount = 3;

  /**
   * Intent extra keys; skipPayOfflineUpload writes each extra and iniData reads it back with the
   * same constant, which keeps the two in step.
   */
  private static String EXTRA_BALANCE_SEL = "balanceSel";

  private static String EXTRA_ORDER_ID = "orderId";

  private static String EXTRA_DATA_IDS = "dataIds";

  private static String EXTRA_PAY_TYPE = "payType";

  private static String EXTRA_TOTAL_AMOUNT = "totalAmount";

  private static String EXTRA_ACCOUNT_BALANCE = "accountBalance";

  private static String EXTRA_TIPS = "tips";

  private static String EXTRA_COMPANY = "company";

  private static String EXTRA_BANK = "bank";

  private static String EXTRA_BANK_ACCOUNT = "bankAccount";

  @BindView(R.id.tvTips)
  protected TextView tvTips;

  @BindView(R.id.wllPhotos)
  protected WarpLinearLayout wllPhotos;

  @BindView(R.id.cetComments)
  protected CusEditText cetComments;

  @BindView(R.id.tvCompany)
  protected TextView tvCompany;

  @BindView(R.id.tvBank)
  protected TextView tvBank;

  @BindView(R.id.tvBankAccount)
  protected TextView tvBankAccount;

  @BindView(R.id.tvCopy)
  protected TextView tvCopy;

  /**
   * -1 here and in payType is also the default iniData uses when the extra is absent.
   */
  private int orderId = -1;

  private String dataIds;

  private int payType = -1;

  private double totalAmount = 0;

  private boolean balanceSelected;

  private double accountBalance = 0;

  private String tips = null;

  private String company;

  private String bank;

  private String bankAccount;

  /**
   * Side length in pixels of every square tile, computed once in iniData.
   */
  private int photoSize;

  private RequestOptions photoOptions;

  /**
   * Number of uploaded photos now shown; addPhoto raises it, removePhoto lowers it, and
   * onAddPhotoClick compares it with maxPhotoCount before opening the picker.
   */
  private int photoCount = 0;

  /**
   * Counter label inside the add tile; createAddPhotoView assigns it, so it stays null until
   * showPaymentInfo has built the grid.
   */
  private TextView tvPhotoCount;

  /**
   * Kept so onDestroy can dismiss the last picker dialog shown.
   */
  private ActionSheetDialog actionSheet;

  private TakePhotoHelper takePhotoHelper;

  private org.devio.takephoto.app.TakePhoto takePhoto;

  /**
   * Set by invoke while a permission request is pending, then handed back to TakePhoto in
   * onRequestPermissionsResult so the interrupted action can resume.
   */
  private org.devio.takephoto.model.InvokeParam invokeParam;

  /**
   * Server URLs of the uploaded photos, in the same order as the photo tiles in wllPhotos, so list
   * index i and tile index i refer to the same photo.
   */
  private List<String> photoUrls = new ArrayList<>();

  /**
   * The bankNo parameter is stored under EXTRA_BANK_ACCOUNT and becomes bankAccount on the new
   * screen.
   */
  public static void skipPayOfflineUpload(Activity activity, boolean balanceSelected, int orderId,
      String dataIds, int payType, double totalAmount, double accountBalance, String tips, String company,
      String bank, String bankNo) {
    Bundle args = new Bundle();
    args.putBoolean(EXTRA_BALANCE_SEL, balanceSelected);
    args.putInt(EXTRA_ORDER_ID, orderId);
    args.putString(EXTRA_DATA_IDS, dataIds);
    args.putInt(EXTRA_PAY_TYPE, payType);
    args.putDouble(EXTRA_TOTAL_AMOUNT, totalAmount);
    args.putDouble(EXTRA_ACCOUNT_BALANCE, accountBalance);
    args.putString(EXTRA_TIPS, tips);
    args.putString(EXTRA_COMPANY, company);
    args.putString(EXTRA_BANK, bank);
    args.putString(EXTRA_BANK_ACCOUNT, bankNo);
    AppUtils.startActivityWithBundleAndFinish(activity, PayOfflineUploadActivity.class, args);
  }

  @Override
  protected void iniData() {
    super.iniData();
    // With no intent, the field initialisers stay in place; each extra also falls back on its own
    // to -1, 0, false or null.
    if (getIntent() != null) {
      balanceSelected = getIntent().getBooleanExtra(EXTRA_BALANCE_SEL, false);
      orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
      dataIds = getIntent().getStringExtra(EXTRA_DATA_IDS);
      payType = getIntent().getIntExtra(EXTRA_PAY_TYPE, -1);
      totalAmount = getIntent().getDoubleExtra(EXTRA_TOTAL_AMOUNT, 0);
      accountBalance = getIntent().getDoubleExtra(EXTRA_ACCOUNT_BALANCE, 0);
      tips = getIntent().getStringExtra(EXTRA_TIPS);
      company = getIntent().getStringExtra(EXTRA_COMPANY);
      bank = getIntent().getStringExtra(EXTRA_BANK);
      bankAccount = getIntent().getStringExtra(EXTRA_BANK_ACCOUNT);
    }

    setTitleText(getString(R.string.upload_certificate));
    // The title-bar back button goes to the main screen, the same as onBackPressedSupport.
    setBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        backToMain();
      }
    });

    // Fits four tiles to a row after reserving dpToPx(60); on a 1080 px screen where dpToPx(60) is
    // 180, each tile is (1080 - 180) / 4 = 225 px.
    photoSize = (ToastUtils.getScreenWidth() - ToastUtils.dpToPx(60.0F)) / 4;
    // Disk caching is off, so each preview is loaded from its URL again rather than from Glide's
    // disk cache.
    photoOptions = new RequestOptions().placeholder(R.drawable.bg_round_gray20)
      .error(R.drawable.ic_pic_default)
      .diskCacheStrategy(DiskCacheStrategy.NONE);

    showPaymentInfo();
  }

  @Override
  public org.devio.takephoto.permission.PermissionManager.TPermissionType invoke(org.devio.takephoto.model.InvokeParam invokeParam) {
    org.devio.takephoto.permission.PermissionManager.TPermissionType result = org.devio.takephoto.permission.PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
    if (org.devio.takephoto.permission.PermissionManager.TPermissionType.WAIT.equals(result)) {
      this.invokeParam = invokeParam;
    }
    return result;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Passed to TakePhoto first so it can report the camera or album result through takeSuccess,
    // takeFail or takeCancel.
    getTakePhoto().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressedSupport() {
    backToMain();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // TakePhoto restores its saved state before the base activity's onCreate runs.
    getTakePhoto().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    if (actionSheet != null) {
      actionSheet.dismiss();
    }
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Turns the raw grant results into a permission type and lets TakePhoto resume the stored
    // invokeParam, with this activity receiving the callbacks.
    org.devio.takephoto.permission.PermissionManager.handlePermissionsResult(this,
        org.devio.takephoto.permission.PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
        invokeParam,
        this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saves TakePhoto's pending state so a camera result can still be handled if the activity is
    // recreated.
    getTakePhoto().onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void takeCancel() {

  }

  @Override
  public void takeFail(org.devio.takephoto.model.TResult result, String msg) {
    ToastUtils.showToast(getString(R.string.take_failure));
  }

  @Override
  public void takeSuccess(org.devio.takephoto.model.TResult result) {
    // Uploads the compressed copy; the photo shows up in the grid only after the upload succeeds.
    uploadFile(result.getImage().getCompressPath());
  }

  @OnClick({R.id.tvCopy, R.id.tvConfirm})
  protected void widgetClick(View v) {
    // Drops taps that ClickThrottle reports as coming too soon after the last one.
    if (ClickThrottle.isFastClick()) {
      return;
    }
    switch (v.getId()) {
      case R.id.tvCopy:
        copyBankAccount();
        break;
      case R.id.tvConfirm:
        // Submitting is blocked until at least one photo has been uploaded.
        if (checkPhotoSelected()) {
          submitPayment();
        }
        break;
    }
  }

  /**
   * Builds a multipart body with the field name "file" from the local path and uploads it through
   * the common API; a path with no file behind it is skipped with no message.
   */
  private void uploadFile(String url) {
    File file = new File(url);
    if (!file.exists()) {
      return;
    }
    //创建RequestBody，把data写入
    RequestBody requestBody =
        RequestBody.create(MediaType.parse("application/octet-stream"), file);
    //创建MultipartBody.Part，正式发送的data 服务端是通过part里面拿到的
    MultipartBody.Part part =
        MultipartBody.Part.createFormData("file", file.getName(), requestBody);

    ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().uploadFile(part),
        new ProgressSubscriber<ResUploadInfo>(new ResultCallback<ResUploadInfo>() {
          // Only success is handled here; failures are left to ProgressSubscriber, so a failed
          // upload adds no tile.
          @Override
          protected void onSuccess(ResUploadInfo resUploadInfo) {
            addPhoto(resUploadInfo);
          }
        }, getContext()));
  }

  private void onAddPhotoClick() {
    // photoCount, not the child count, decides the limit; with three photos shown, a fourth tap
    // only shows the limit toast.
    if (photoCount >= maxPhotoCount) {
      ToastUtils.showToast(getString(R.string.upload_max_count, maxPhotoCount));
      return;
    }
    showPickDialog();
  }

  private boolean checkPhotoSelected() {
    if (AppUtils.isListEmpty(photoUrls)) {
      ToastUtils.showToast(getString(R.string.upload_one_certificate_at_lest));
      return false;
    }
    return true;
  }

  /**
   * The toast shown depends on what AppUtils.copyToClipboard returns.
   */
  private void copyBankAccount() {
    if (AppUtils.copyToClipboard(this, bankAccount)) {
      ToastUtils.showToast(getString(R.string.copy_success));
    } else {
      ToastUtils.showToast(getString(R.string.copy_failure));
    }
  }

  private void backToMain() {
    MainActivity.skipMain(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pay_offline_upload;
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }

  private void showPaymentInfo() {
    // A blank tips hides the label, but its text is set anyway, so a null value just clears it.
    tvTips.setVisibility(AppUtils.isBlank(tips) ? View.GONE : View.VISIBLE);
    tvTips.setText(tips);

    // Resets the grid to just the add tile, which makes the add tile the last child and leaves
    // photoUrls empty.
    photoUrls.clear();
    wllPhotos.removeAllViews();
    View view = createAddPhotoView();
    wllPhotos.addView(view);

    tvCompany.setText(company);
    tvBank.setText(bank);
    tvBankAccount.setText(bankAccount);
    // Copy is offered only when there is an account number to copy.
    tvCopy.setVisibility(AppUtils.isBlank(bankAccount) ? View.GONE : View.VISIBLE);
  }

  /**
   * Built on first use through TakePhotoInvocationHandler, so calls on the returned proxy go
   * through invoke for permission checks; the same instance then serves onCreate, onActivityResult
   * and onSaveInstanceState.
   */
  private org.devio.takephoto.app.TakePhoto getTakePhoto() {
    if (takePhoto == null) {
      takePhoto = (org.devio.takephoto.app.TakePhoto) TakePhotoInvocationHandler.of(this)
        .bind(new org.devio.takephoto.app.TakePhotoImpl(this, this));
    }
    return takePhoto;
  }

  /**
   * The helper is shared with takePhotoWithCamera and built on the first use of either; the album
   * path asks for storage permission and the camera path for camera permission.
   */
  private void chooseFromAlbum() {
    if (takePhotoHelper == null) {
      takePhotoHelper = new TakePhotoHelper(getTakePhoto());
    }
    PermissionHelper.requestStoragePermission(getContext(), takePhotoHelper, false);
  }

  private void showPickDialog() {
    // builder() runs before any items are added; the dialog is also stored in actionSheet so
    // onDestroy can dismiss it.
    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
    actionSheetDialog.setMode(4098);
    actionSheetDialog.builder();
    actionSheetDialog.setCancelable(true);
    actionSheet = actionSheetDialog;
    actionSheetDialog.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
      @Override
      public void onItemClick(int position) {
        takePhotoWithCamera();
      }
    });
    actionSheet.addSheetItem(getString(R.string.album), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
      @Override
      public void onItemClick(int position) {
        chooseFromAlbum();
      }
    });
    actionSheet.show();
  }

  private void takePhotoWithCamera() {
    if (takePhotoHelper == null) {
      takePhotoHelper = new TakePhotoHelper(getTakePhoto());
    }
    PermissionHelper.requestCameraPermission(getContext(), takePhotoHelper, false);
  }

  private void submitPayment() {
    // Joins the URLs with ";" and drops the trailing separator, so ["a", "b"] becomes "a;b;" and
    // then "a;b"; an empty list would leave files null, but checkPhotoSelected rules that out.
    StringBuilder builder = new StringBuilder();
    for (String url : photoUrls) {
      builder.append(url);
      builder.append(";");
    }
    String files = null;
    if (builder.length() > 0) {
      files = builder.substring(0, builder.length() - 1);
    }

    PayManager.getInstance(this).pay(payType, balanceSelected, orderId, dataIds, files,
        ToastUtils.getTrimmedText(cetComments), new PayManager.PayCallback() {
          @Override
          public void onError(String errCode, final String errMsg) {
            // The error toast is posted to the UI thread, and a blank message falls back to the
            // generic payment-failed text.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ToastUtils.showToast(AppUtils.isBlank(errMsg) ? getString(R.string.payment_failed) : errMsg);
              }
            });

          }

          @Override
          public void onSuccess(String payType, String outTradeNo) {
            // When the balance was selected, the amount taken from it is the smaller of
            // accountBalance and totalAmount: balance 30 with total 100 gives 30, balance 150 with
            // total 100 gives 100, and an unselected balance gives 0.
            double accountPayed = 0;
            if (accountBalance > 0 && balanceSelected) {
              if (accountBalance >= totalAmount) {
                accountPayed = totalAmount;
              } else {
                accountPayed = accountBalance;
              }
            }
            close();
            // Passes "offline" as the payment way and the activity's own payType field, which the
            // callback's payType parameter shadows.
            PaySuccessActivity.skipPaySuccess(PayOfflineUploadActivity.this, totalAmount, accountPayed, "offline", PayOfflineUploadActivity.this.payType);
          }
        });
  }

  /**
   * Inflates the add tile, stores its counter label in tvPhotoCount and sizes the tile to
   * photoSize; the cast needs llUpload to sit inside a RelativeLayout.
   */
  private View createAddPhotoView() {
    View view = LayoutInflater.from(this)
      .inflate(R.layout.layout_upload_photo, null, false);
    LinearLayout llPhoto = (LinearLayout) ViewFinder.findView(view, R.id.llUpload);
    tvPhotoCount = (TextView) ViewFinder.findView(view, R.id.tvPhotoCount);
    tvPhotoCount.setText("(0/" + maxPhotoCount + ")");

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llPhoto.getLayoutParams();
    params.width = photoSize;
    params.height = photoSize;
    llPhoto.setLayoutParams(params);

    llPhoto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onAddPhotoClick();
      }
    });
    return view;

  }

  /**
   * The tag only marks the delete button as active; the position to remove is looked up at tap
   * time, because a fixed tag would be out of date after earlier removals.
   */
  private View createPhotoItemView(int tag, String url) {
    final View view = LayoutInflater.from(this)
      .inflate(R.layout.item_upload_photo, null, false);
    ImageView photo = (RoundedImageView) ViewFinder.findView(view, R.id.rivPhoto);
    ImageView delete = (ImageView) ViewFinder.findView(view, R.id.ivDelete);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
    params.width = photoSize;
    params.height = photoSize;
    photo.setLayoutParams(params);

    Glide.with(this).load(url).apply(photoOptions).into(photo);
    delete.setTag(tag);
    delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v.getTag() != null) {
          // the item's current position; positions shift once an earlier photo is removed
          int pos = wllPhotos.indexOfChild(view);
          removePhoto(pos);
        }
      }
    });
    return view;
  }

  /**
   * childCount - 1 is the number of photos before this one, so the new tile goes just before the
   * add tile; with one photo there are 2 children, the tile lands at index 1 and the counter reads
   * "(2/3)".
   */
  private void addPhoto(ResUploadInfo info) {
    photoCount++;

    View view = createPhotoItemView(wllPhotos.getChildCount() - 1, info.getUrl());
    wllPhotos.addView(view, wllPhotos.getChildCount() - 1);
    photoUrls.add(info.getUrl());
    if (tvPhotoCount != null) {
      tvPhotoCount.setText("(" + (wllPhotos.getChildCount() - 1) + "/" + maxPhotoCount + ")");
    }
  }

  private void removePhoto(int pos) {
    // The upper bound leaves out the add tile at the last index, so only photo tiles can be
    // removed; the same index is removed from photoUrls to keep the two aligned.
    if (pos >= 0 && pos < wllPhotos.getChildCount() - 1) {
      wllPhotos.removeViewAt(pos);
      photoUrls.remove(pos);
      photoCount--;
      if (tvPhotoCount != null) {
        tvPhotoCount.setText("(" + (wllPhotos.getChildCount() - 1) + "/" + maxPhotoCount + ")");
      }
    }
  }
}
