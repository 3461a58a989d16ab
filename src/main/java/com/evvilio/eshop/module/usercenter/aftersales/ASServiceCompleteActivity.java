/*
 * Collects an after-sales claim (reason, amount, remark, up to three photos) for goods passed in
 * by the caller, and posts it as JSON to the after-sales API. iniData reads the intent extras into
 * orderList, refundRequest, serviceType and totalFee, then initViews fills the labels, the goods
 * list, the amount box and the photo strip. Photos come from the camera or album through
 * TakePhoto. takeSuccess passes the file to uploadPhoto, and each returned URL is both inserted as
 * a thumbnail before the add tile in wllPhotos and appended to photoUrls, so a thumbnail's child
 * index matches its URL index. Submit runs validateInput then submitRequest; on success the screen
 * posts a refresh event, sets RESULT_OK and closes.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.app.takephoto.TakePhotoHelper;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.request.ReqASProductSelInfo;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.model.response.ResUploadInfo;
import com.evvilio.eshop.module.usercenter.aftersales.adapter.AfterSalesOrdersAdapter;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.PermissionHelper;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.widget.ActionSheetDialog;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.WarpLinearLayout;
import com.evvilio.eshop.widget.bottompop.ChooseTextPop;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TContextWrap;

/**
 * 售后申请界面
 */
public class ASServiceCompleteActivity extends BaseSupportActivity implements org.devio.takephoto.app.TakePhoto.TakeResultListener,
        org.devio.takephoto.permission.InvokeListener {
    //退款请求相关参数
    private ReqASProductSelInfo refundRequest = null;

    /**
     * Upper bound checked in onAddPhotoClick and shown as the denominator of the "(n/3)" counter.
     */
    private static int maxPhotoCount = 3;//最大上传图片数量
    /**
     * These four keys must stay identical between showASServiceCompleteForResult, which writes
     * them, and iniData, which reads them.
     */
    private static String EXTRA_SERVICE_TYPE = "serviceType";//退货或退款类型
    private static String EXTRA_REQ_PARAMS = "reqParams";//请求参数
    private static String EXTRA_GOODS_JSON = "goodsJson";//要退款或退货的商品列表
    private static String EXTRA_TOTAL_FEE = "totalFee";//实付费用

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;

    @BindView(R.id.tvGoodsLabel)
    protected TextView tvGoodsLabel;//退货/退款商品标题
    @BindView(R.id.arvGoods)
    protected AutoWrapRecyclerView arvGoods;//选择列表

    @BindView(R.id.tvTotalAmount)
    protected TextView tvTotalAmount;
    @BindView(R.id.tvServiceLabel)
    protected TextView tvServiceLabel;//填写售后申请标题
    @BindView(R.id.tvReasonLabel)
    protected TextView tvReasonLabel;//退款原因标题
    @BindView(R.id.tvReason)
    protected TextView tvReason;//选择的退款原因
    @BindView(R.id.tvAmountLabel)
    protected TextView tvAmountLabel;//退款金额标题
    @BindView(R.id.etAmount)
    protected EditText etAmount;//输入的退款金额
    @BindView(R.id.tvCommentLabel)
    protected TextView tvCommentLabel;//退款备注标题
    @BindView(R.id.etComment)
    protected EditText etComment;//请输入退货退款备注

    @BindView(R.id.wllPhotos)
    protected WarpLinearLayout wllPhotos;//选择的图片列表

    /**
     * Parsed from the goods JSON in iniData and handed to the adapter unchanged; stays null if
     * that extra is missing or fails to parse.
     */
    private List<ResASOrderListInfo> orderList;
    private AfterSalesOrdersAdapter afterSalesAdapter;
    /**
     * Selects the wording in updateLabels ("indemnity", "return", "refund" or anything else) and
     * is sent as the request type; iniData sets it to "return" when the extra is absent.
     */
    private String serviceType = null;
    private double totalFee = 0;//实付费用
    private ChooseTextPop chooseReasonPop;//退款原因选择窗口
    /**
     * Raised only when an upload succeeds and lowered in removePhoto, so photos still uploading do
     * not count against maxPhotoCount.
     */
    private int photoCount = 0;//已上传图片数量

    /**
     * validateInput blocks submission while this is -1; it is also fed back to the popup so
     * reopening it highlights the current choice.
     */
    private int reasonId = -1;//退款原因id，-1：未选择退款原因

    private RequestOptions requestOptions;
    /**
     * Side length in pixels of both the add tile and every thumbnail, computed in iniData as
     * (screen width minus 60dp) / 4; for example, with 1080px width and 60dp equal to 180px, (1080
     * - 180) / 4 = 225.
     */
    private int photoSize;//单个图片的大小
    /**
     * Created in createAddPhotoView, so it is null until initViews has run; the counter updates
     * check for that.
     */
    private TextView photoCountText;//用来显示当前选择了多少张照片的文本控件

    private org.devio.takephoto.app.TakePhoto takePhoto;
    /**
     * Kept by invoke when the permission check answers WAIT, and handed back in
     * onRequestPermissionsResult so the pending TakePhoto call can be resumed.
     */
    private org.devio.takephoto.model.InvokeParam invokeParam;

    private ActionSheetDialog actionSheet;//常规图片选择
    /**
     * Built lazily by whichever of camera or album is chosen first, then shared by both, around
     * the same TakePhoto instance.
     */
    private TakePhotoHelper takePhotoWrapper;

    /**
     * 图片上传的Url
     */
    private List<String> photoUrls = new ArrayList<String>();

    /**
     * Uploads the compressed copy of the image; nothing is shown until the server returns a URL.
     */
    @Override
    public void takeSuccess(org.devio.takephoto.model.TResult result) {
        String photoPath = result.getImage().getCompressPath();
        uploadPhoto(photoPath);
    }

    /**
     * Only a toast; no view or URL is added, so photoCount and photoUrls stay unchanged.
     */
    @Override
    public void takeFail(org.devio.takephoto.model.TResult result, String msg) {
        ToastUtils.showToast(getString(R.string.take_failure));
    }

    /**
     * Nothing is added before an upload succeeds, so a cancel has nothing to undo.
     */
    @Override
    public void takeCancel() {
    }

    /**
     * Checks the permission needed by the TakePhoto method about to run; on WAIT the call is
     * parked in invokeParam until the user answers the system dialog.
     */
    @Override
    public org.devio.takephoto.permission.PermissionManager.TPermissionType invoke(org.devio.takephoto.model.InvokeParam invokeParam) {
        org.devio.takephoto.permission.PermissionManager.TPermissionType result = org.devio.takephoto.permission.PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (org.devio.takephoto.permission.PermissionManager.TPermissionType.WAIT.equals(result)) {
            this.invokeParam = invokeParam;
        }
        return result;
    }

    /**
     * Lazily wraps TakePhotoImpl in a proxy from TakePhotoInvocationHandler, so TakePhoto calls
     * pass through invoke's permission check. One instance must serve onCreate,
     * onSaveInstanceState, onActivityResult and the picking calls.
     */
    private org.devio.takephoto.app.TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (org.devio.takephoto.app.TakePhoto) org.devio.takephoto.permission.TakePhotoInvocationHandler.of(this)
                    .bind(new org.devio.takephoto.app.TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Starts the screen with request code 864; the caller receives RESULT_OK only after a
     * successful submission. reqParams and orderListJson must be JSON strings that fastjson can
     * parse in iniData.
     */
    public static void showASServiceCompleteForResult(Activity activity, String serviceType
            , String reqParams, String orderListJson, double totalFee) {
        Intent intent = new Intent(activity, ASServiceCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SERVICE_TYPE, serviceType);
        bundle.putString(EXTRA_REQ_PARAMS, reqParams);//请求参数
        bundle.putString(EXTRA_GOODS_JSON, orderListJson);
        bundle.putDouble(EXTRA_TOTAL_FEE, totalFee);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 864);
    }

    /**
     * The popup is built once and reused. Picking an item dismisses it, shows the item's name in
     * tvReason and stores its id in reasonId.
     */
    private void showChooseReasonPop() {
        if (chooseReasonPop == null) {
            ChooseTextPop pop = new ChooseTextPop(ASServiceCompleteActivity.this);
            pop.setType(2);
            pop.setListener(new ChooseTextPop.OnItemSelectListener() {
                @Override
                public void onItemSelected(ChooseTextInfo item, int position) {
                    chooseReasonPop.dismiss();
                    tvReason.setText(item.getName());
                    reasonId = item.getId();
                }
            });
            chooseReasonPop = pop;
        }

        // Refreshed on every show, so the popup marks the current reasonId, or nothing while it is
        // -1.
        chooseReasonPop.setSelectedId(reasonId);

        chooseReasonPop.showAtLocation(llRoot, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 添加图片按钮点击.
     */
    private void onAddPhotoClick() {
        // Counts only completed uploads; the third upload sets photoCount to 3, and the next tap
        // shows the limit toast instead of the picker.
        if (photoCount >= maxPhotoCount) {
            ToastUtils.showToast(getString(R.string.upload_max_count, maxPhotoCount));
            return;
        }
        showPhotoSourceDialog();
    }

    /**
     * 联网申请退款
     */
    private void submitRequest() {
        // refundRequest is null when the reqParams extra was missing or failed to parse, and then
        // submitting does nothing.
        if (refundRequest == null) {
            return;
        }

        // A blank or unparsable amount is sent as 0; for example, "12.5" gives 12.5 and "abc"
        // gives 0.
        double amount = 0;
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(etAmount))) {
            try {
                amount = Double.parseDouble(ToastUtils.getTrimmedText(etAmount));
            } catch (Exception e) {
            }
        }

        // Form values overwrite fields on the same refundRequest object on each attempt, so a
        // retry sends the current inputs. The certificate list holds the uploaded URLs in
        // thumbnail order.
        refundRequest.setCertificate(photoUrls);
        refundRequest.setRefundFee(amount);
        refundRequest.setRefundReasonId(reasonId);
        refundRequest.setType(serviceType);
        refundRequest.setRefundRemark(ToastUtils.getTrimmedText(etComment));

        Gson gson = new Gson();
        String str = gson.toJson(refundRequest);

        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), str);
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAfterSalesApi().createAfterSales(requestBody)
                , new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        //通知售后列表页面刷新数据
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DataRefreshEvent(AfterSalesActivity.class));
                        ToastUtils.showToast(getString(R.string.after_sales_request_success));

                        // RESULT_OK is set with the launching intent before close(), so the
                        // caller's onActivityResult for request 864 sees success.
                        Intent intent = getIntent();
                        if(intent != null){
                            ASServiceCompleteActivity.this.setResult(RESULT_OK, intent);
                        }

                        close();
                    }
                }, getContext()));
    }

    /**
     * The add tile is always the last child of wllPhotos; uploadPhoto and removePhoto rely on this
     * when they use getChildCount() - 1.
     */
    private View createAddPhotoView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_upload_photo, null, false);
        LinearLayout llUpload = ViewFinder.findView(view, R.id.llUpload);
        photoCountText = ViewFinder.findView(view, R.id.tvPhotoCount);
        String countText = "(0/" + maxPhotoCount + ")";
        photoCountText.setText(countText);//显示当前选择了多少张照片

        // The cast requires llUpload's parent in layout_upload_photo to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llUpload.getLayoutParams();
        params.width = photoSize;
        params.height = photoSize;
        llUpload.setLayoutParams(params);
        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPhotoClick();
            }
        });

        return view;
    }

    /**
     * Called from onDestroy so the popup window does not outlive the activity.
     */
    private void dismissReasonPop() {
        if (chooseReasonPop != null && chooseReasonPop.isShowing()) {
            chooseReasonPop.dismiss();
        }
    }

    /**
     * 根据售后服务类型创建不同标题等等控件
     */
    private void updateLabels() {
        // Compensation gets its own wording throughout; "return" and "refund" share every label
        // except the title, and any other type gets a generic title with refund wording.
        String title, goodsLabel, serviceLabel, reasonLabel
                , amountLabel, commentLabel;

        switch (serviceType) {
            case "indemnity"://赔偿
                title = getString(R.string.after_sales_compensation);//赔偿
                goodsLabel = getString(R.string.compensate_goods);//赔偿的商品
                serviceLabel = getString(R.string.compensate_info);//补偿信息
                reasonLabel = getString(R.string.compensate_reason);//补偿原因
                amountLabel = getString(R.string.compensate_amount);//赔偿金额
                commentLabel = getString(R.string.compensate_comment);//赔偿备注
                break;
            case "return"://退货退款
                title = getString(R.string.after_sales_returns_refunds);//退货退款
                goodsLabel = getString(R.string.refunds_goods);//退货的商品
                serviceLabel = getString(R.string.refunds_info);//退款信息
                reasonLabel = getString(R.string.refunds_reason);//退款原因
                amountLabel = getString(R.string.refunds_amount);//退款金额
                commentLabel = getString(R.string.refunds_comment);//退货备注
                break;
            case "refund"://仅退款
                title = getString(R.string.after_sales_refund);//退款
                goodsLabel = getString(R.string.refunds_goods);//退款的商品
                serviceLabel = getString(R.string.refunds_info);//退款信息
                reasonLabel = getString(R.string.refunds_reason);//退款原因
                amountLabel = getString(R.string.refunds_amount);//退款金额
                commentLabel = getString(R.string.refunds_comment);//退款备注
                break;
            default:
                title = getString(R.string.after_sales_service);//售后服务
                goodsLabel = getString(R.string.refunds_goods);//退款的商品
                serviceLabel = getString(R.string.refunds_info);//退款信息
                reasonLabel = getString(R.string.refunds_reason);//退款原因
                amountLabel = getString(R.string.refunds_amount);//退款金额
                commentLabel = getString(R.string.refunds_comment);//退款备注
        }

        setTitleText(title);//页面标题
        tvGoodsLabel.setText(goodsLabel);//退货/退款商品
        tvServiceLabel.setText(serviceLabel);//填写售后申请/退款信息
        tvReasonLabel.setText(reasonLabel);//退款原因/赔偿原因
        tvAmountLabel.setText(amountLabel);//退款金额/赔偿金额
        tvCommentLabel.setText(commentLabel);//退款备注/赔偿备注

    }

    private void initGoodsList() {
        afterSalesAdapter = new AfterSalesOrdersAdapter(R.layout.item_after_sales_orders, getContext());
        afterSalesAdapter.setDetailsHidden(false);//显示详情

        arvGoods.setAdapter(afterSalesAdapter);

        // Vertical scrolling is turned off on the manager, and the item animator is removed, so
        // rows do not animate when setNewData fills the list.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        arvGoods.setItemAnimator(null);
        arvGoods.setLayoutManager(manager);
    }

    private void initViews() {
        //根据售后服务类型创建不同控件
        updateLabels();
        //商品列表
        initGoodsList();
        afterSalesAdapter.setNewData(orderList);

        // The editable default is rounded half-up to two decimals, for example 12.346 becomes
        // 12.35. The total label instead formats the unrounded totalFee.
        BigDecimal b = new BigDecimal(totalFee);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvTotalAmount.setText(getString(R.string.total_money, AppUtils.formatYuan(totalFee)));
        etAmount.setText(String.valueOf(f1));

        // Keeps at most two digits after the decimal point. For example, typing 5 into "12.34"
        // gives "12.345", where length 6 minus the '.' index 2 is 4 > 3, so the text reverts to
        // "12.34". The listener is detached during setText so the revert does not retrigger it,
        // and the cursor returns to where the edit started.
        etAmount.addTextChangedListener(new TextWatcher() {
            private String lastText;
            private int lastSelection;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
                lastSelection = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str != null && str.contains(".")) {
                    if ((str.length() - str.indexOf(".")) > 3) {
                        etAmount.removeTextChangedListener(this);
                        etAmount.setText(lastText);
                        etAmount.addTextChangedListener(this);
                        etAmount.setSelection(lastSelection);
                    }
                }
            }
        });

        // Clearing photoUrls together with the views, leaving only the add tile, keeps URL indexes
        // aligned with thumbnail indexes.
        photoUrls.clear();
        //初始化图片选择按钮，点击添加图片
        wllPhotos.removeAllViews();
        View addView = createAddPhotoView();
        wllPhotos.addView(addView);
    }

    /**
     * An unparsable amount becomes 0 and passes; only a missing reason or a negative amount fails.
     * Only the first failing rule shows a toast.
     */
    private boolean validateInput() {
        double amount = 0;
        try {
            amount = Double.parseDouble(ToastUtils.getTrimmedText(etAmount));
        } catch (Exception e) {
        }

        //验证信息
        boolean succeeded = true;

        if (reasonId == -1) {
            ToastUtils.showToast(getString(R.string.choose_your_reason));
            succeeded = false;
        } else if (amount < 0) {
            ToastUtils.showToast(getString(R.string.input_amount));
            succeeded = false;
        }

        return succeeded;
    }

    /**
     * Hands the shared helper to PermissionHelper with the storage-permission request; the same
     * flow as the camera path.
     */
    private void pickFromAlbum() {
        if (takePhotoWrapper == null) {
            takePhotoWrapper = new TakePhotoHelper(getTakePhoto());
        }

        PermissionHelper.requestStoragePermission(getContext(), takePhotoWrapper, false);
    }

    /**
     * A new dialog is built on each open, offering camera and album entries in that order.
     */
    private void showPhotoSourceDialog() {
        //actionsheet对话框
        actionSheet = new ActionSheetDialog(this);
        actionSheet.setMode(4098);
        actionSheet.builder();
        actionSheet.setCancelable(true);
        actionSheet.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                takePhotoWithCamera();
            }
        });
        actionSheet.addSheetItem(getString(R.string.album), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                pickFromAlbum();
            }
        });
        actionSheet.show();
    }

    /**
     * 用相机拍摄并上传照片
     */
    private void takePhotoWithCamera() {
        if (takePhotoWrapper == null) {
            takePhotoWrapper = new TakePhotoHelper(getTakePhoto());
        }

        PermissionHelper.requestCameraPermission(getContext(), takePhotoWrapper, false);
    }

    /**
     * Passes the outcome, together with the parked invokeParam from invoke, to TakePhoto's
     * PermissionManager so the pending pick can continue or fail.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理动态权限结果
        org.devio.takephoto.permission.PermissionManager.handlePermissionsResult(ASServiceCompleteActivity.this,
                org.devio.takephoto.permission.PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    /**
     * Because the goods list is parsed first, bad goods JSON also leaves refundRequest unparsed.
     * photoSize and requestOptions must be set before initViews, since the add tile and the
     * thumbnails use them.
     */
    @Override
    protected void iniData() {
        super.iniData();

        Intent intent = getIntent();
        if (intent != null) {
            serviceType = intent.getStringExtra(EXTRA_SERVICE_TYPE);
            totalFee = intent.getDoubleExtra(EXTRA_TOTAL_FEE, 0);//实付金额

            if (serviceType == null) {
                serviceType = "return";
            }

            String goodsJson = intent.getStringExtra(EXTRA_GOODS_JSON);
            String reqJson = intent.getStringExtra(EXTRA_REQ_PARAMS);

            try {
                orderList = JSON.parseArray(goodsJson, ResASOrderListInfo.class);
                refundRequest = JSON.parseObject(reqJson, ReqASProductSelInfo.class);
            } catch (Exception e) {
            }
        }

        initTitleBar();

        photoSize = (ToastUtils.getScreenWidth() - ToastUtils.dpToPx(30 * 2)) / 4;
        requestOptions = new RequestOptions().placeholder(R.drawable.bg_round_divider3)
                .error(R.drawable.ic_pic_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        initViews();
    }

    /**
     * TakePhoto handles the camera or album result first, which leads to takeSuccess or takeFail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The TakePhoto instance is created and given any saved state before the base class's
        // setup, so a capture that spans activity recreation can be restored.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dismissReasonPop();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its in-progress state next to the activity's own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Both ids are wired to this method by ASServiceCompleteActivity_ViewBinding; submission runs
     * only when validateInput returns true.
     */
    @OnClick({R.id.rlChooseReason, R.id.tvSubmit})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rlChooseReason:
                showChooseReasonPop();
                break;
            case R.id.tvSubmit:
                if (validateInput()) {
                    submitRequest();
                }
                break;
        }
    }

    /**
     * 上传图片通过接口返回并显示在界面上
     */
    private void uploadPhoto(String filePath) {
        // A path that no longer exists is dropped silently, with no toast.
        File file = new File(filePath);  //filePath 图片地址
        if (!file.exists()) {
            return;
        }

        // Sent as a single multipart part named "file", with the file's own name and an
        // octet-stream type.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().uploadFile(part)
                , new ProgressSubscriber<ResUploadInfo>(new ResultCallback<ResUploadInfo>() {
                    @Override
                    protected void onSuccess(ResUploadInfo data) {
                        photoCount++;

                        //创建图片内容
                        View photoView = createPhotoView(wllPhotos.getChildCount() - 1, data.getUrl());
                        wllPhotos.addView(photoView, wllPhotos.getChildCount() - 1);

                        photoUrls.add(data.getUrl());

                        if (photoCountText != null) {
                            String countText = "(" + (wllPhotos.getChildCount() - 1) + "/" + maxPhotoCount + ")";
                            photoCountText.setText(countText);
                        }
                    }
                }, getContext()));
    }

    /**
     * Builds a square thumbnail loaded by Glide with the shared placeholder, error image and no
     * disk caching. The tag only marks the delete icon; the position is looked up at click time,
     * since earlier deletions shift indexes.
     */
    private View createPhotoView(int index, String imgUrl) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_upload_photo, null, false);

        RoundedImageView rivPhoto = ViewFinder.findView(view, R.id.rivPhoto);
        ImageView ivDelete = ViewFinder.findView(view, R.id.ivDelete);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rivPhoto.getLayoutParams();
        params.width = photoSize;
        params.height = photoSize;
        rivPhoto.setLayoutParams(params);

        Glide.with(this).load(imgUrl).apply(requestOptions).into(rivPhoto);

        ivDelete.setTag(Integer.valueOf(index));
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    // 位置可能因前面的图片被删除而变化，取当前位置
                    int idx = wllPhotos.indexOfChild(view);
                    removePhoto(idx);
                }
            }
        });

        return view;
    }

    /**
     * The bound excludes the add tile. The view and the URL at the same index are removed
     * together; for example, [a, b, add] with index 0 becomes [b, add], photoUrls becomes [b], and
     * the counter reads "(1/3)".
     */
    private void removePhoto(int index) {
        if (index >= 0 && index < wllPhotos.getChildCount() - 1) {
            wllPhotos.removeViewAt(index);

            photoUrls.remove(index);
            photoCount--;

            if (photoCountText != null) {
                String countText = "(" + (wllPhotos.getChildCount() - 1) + "/" + maxPhotoCount + ")";
                photoCountText.setText(countText);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_as_service_complete;
    }

}
