/*
 * Collects an enterprise account's verification form, uploads its business-license and
 * taxpayer-proof images, and submits the whole form through RegisterApi. A picked photo goes from
 * the TakePhoto camera or album callback to uploadImage, and onUploaded stores the returned URL.
 * For the license, onUploaded also asks the recognition endpoint to fill the company name and
 * credit code. Picking the invoice type whose key is special reveals the VAT, taxpayer-proof and
 * mailing-address sections, which validateInput then requires and submitCompany sends; for other
 * types those values are null. The form is kept as a draft in CacheInfo when the activity is
 * destroyed, unless a submit succeeded, and is refilled from the draft in the permission-success
 * callback.
 */
package com.evvilio.eshop.module.login.register;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.app.takephoto.TakePhotoHelper;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.CacheInfo;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.response.ResDistrictInfo;
import com.evvilio.eshop.model.response.ResOcrLicenseInfo;
import com.evvilio.eshop.model.response.ResUploadInfo;
import com.evvilio.eshop.module.address.DistrictChooseActivity;
import com.evvilio.eshop.module.login.register.api.RegisterApi;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.PermissionHelper;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.widget.ActionSheetDialog;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.widget.bottompop.ChooseTextPop;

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

/**
 * 企业用户
 */
public class CusCorporateActivity extends BaseSupportActivity implements TakePhoto.TakeResultListener,
        InvokeListener {

    /**
     * Values stored in pickType; onUploaded tests only for REQUEST_LICENSE, so any other value
     * goes to the taxpayer proof.
     */
    private static int REQUEST_LICENSE = 1, REQUEST_TAXPAYER = 2; //上传营业执照,一般纳税人证明

    @BindView(R.id.cetCompanyName)
    protected CusEditText cetCompanyName; //公司名称
    @BindView(R.id.ivLicense)
    protected ImageView ivLicense; //营业执照图片
    @BindView(R.id.llUploadLicense)
    protected LinearLayout llUploadLicense;
    @BindView(R.id.cetCreditCode)
    protected CusEditText cetCreditCode; //统一社会信用代码
    @BindView(R.id.llInvoiceInfo)
    protected LinearLayout llInvoiceInfo;
    @BindView(R.id.llVATInfo)
    protected LinearLayout llVATInfo;
    @BindView(R.id.llTaxpayerInfo)
    protected LinearLayout llTaxpayerInfo;
    @BindView(R.id.llInvoiceAddInfo)
    protected LinearLayout llInvoiceAddInfo;

    @BindView(R.id.tvInvoiceType)
    protected TextView tvInvoiceType;
    @BindView(R.id.cetTaxNo)
    protected CusEditText cetTaxNo; //纳税识别号
    @BindView(R.id.cetInvoiceName)
    protected CusEditText cetInvoiceName; //发票抬头
    @BindView(R.id.llUploadTaxpayer)
    protected LinearLayout llUploadTaxpayer;
    @BindView(R.id.ivTaxpayer)
    protected ImageView ivTaxpayer;

    @BindView(R.id.cetInvoiceAdd)
    protected CusEditText cetInvoiceAdd; //增值税专用发票使用信息
    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;
    @BindView(R.id.cetBank)
    protected CusEditText cetBank;
    @BindView(R.id.cetAccount)
    protected CusEditText cetAccount;

    @BindView(R.id.cetAddContact)
    protected CusEditText cetAddContact; //增值税发票收件地址
    @BindView(R.id.cetAddContactPhone)
    protected CusEditText cetAddContactPhone;
    @BindView(R.id.cetAddDetails)
    protected CusEditText cetAddDetails;
    @BindView(R.id.tvAddInfo)
    protected TextView tvAddInfo;
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;

    private TakePhoto takePhoto; //拍照/选图
    /**
     * Set only while TakePhoto's permission check answers WAIT, so onRequestPermissionsResult can
     * resume that pending call.
     */
    private InvokeParam invokeParam; //申请权限用的
    /**
     * Created lazily by openAlbum or openCamera around the same TakePhoto proxy.
     */
    private TakePhotoHelper takePhotoHelper; //使用takePhoto的帮助类

    private ActionSheetDialog photoPickDialog;
    /**
     * Set by showPickDialog before the picker opens and read later by onUploaded, so an upload
     * result lands on whichever image the user last tapped.
     */
    private int pickType = -1; //标记上传图片类型,1:营业执照；2：一般纳税人证明

    /**
     * Set together by setDistrict; validateInput requires all four for the special invoice type,
     * and submitCompany then reads their names without null checks.
     */
    private ResDistrictInfo province, city, district, street; //地址信息
    /**
     * URLs returned by the upload endpoint; blank means nothing uploaded yet, which validateInput
     * rejects.
     */
    private String licenseUrl, taxpayerUrl; //营业执照和一般纳税人证明地址
    /**
     * Null until the user picks a type or a draft restores one; submitCompany reads its key
     * directly, relying on validateInput having rejected null.
     */
    private ChooseTextInfo invoiceType = null; //开票类型
    private ChooseTextPop invoicePop; //开票类型选择弹窗
    private boolean submitted; //提交成功后草稿已清除,关闭页面时不再保存

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cus_corporate;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Puts the sections into their empty layout first, then starts the base-class storage
     * permission check; the draft is refilled in onPermissionSuccess, so it runs from that
     * callback on top of the reset views.
     */
    @Override
    protected void iniData() {
        super.iniData();
        setTitleText(getString(R.string.complete_info));
        initTitleBar();
        resetLicenseViews();
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionTips = new String[]{
                getString(R.string.request_write_external_storage),
        };
        checkPermissions();
    }

    /**
     * Refills the form from the saved draft, if one exists. Visibility is set directly here rather
     * than through setInvoiceType, which would blank the VAT fields and taxpayer URL that are
     * restored further down.
     */
    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        CacheInfo.CusCorporateCache corporateCache = CacheInfo.getInstance().getCusCorporateCache();
        if (corporateCache != null) {
            //营业执照url
            licenseUrl = corporateCache.getLicenseUrl();
            if (!AppUtils.isBlank(licenseUrl)) {
                // Swaps the upload placeholder for the image view, the same swap onUploaded makes
                // after a fresh upload.
                if (llUploadLicense.getVisibility() == View.VISIBLE) {
                    llUploadLicense.setVisibility(View.GONE);
                }
                if (ivLicense.getVisibility() != View.VISIBLE) {
                    ivLicense.setVisibility(View.VISIBLE);
                }
                ImageLoader.load(this, licenseUrl, ivLicense);
            }

            //公司名称/统一社会信用代码
            cetCompanyName.setText(corporateCache.getCompanyName());
            cetCreditCode.setText(corporateCache.getCreditCode());

            //开票类型
            invoiceType = corporateCache.getInvoice();
            if (invoiceType != null) {
                tvInvoiceType.setText(invoiceType.getName());
                llInvoiceInfo.setVisibility(View.VISIBLE);
                // Only the key special shows the VAT, taxpayer and address sections; the taxpayer
                // placeholder is shown here and replaced by the image below when a proof URL was
                // saved.
                if ("special".equals(invoiceType.getKey())) {
                    //增值税专用发票
                    llVATInfo.setVisibility(View.VISIBLE);
                    llTaxpayerInfo.setVisibility(View.VISIBLE);
                    llInvoiceAddInfo.setVisibility(View.VISIBLE);

                    llUploadTaxpayer.setVisibility(View.VISIBLE);
                } else {
                    llVATInfo.setVisibility(View.GONE);
                    llTaxpayerInfo.setVisibility(View.GONE);
                    llInvoiceAddInfo.setVisibility(View.GONE);
                }
            }

            // 发票抬头
            cetInvoiceName.setText(corporateCache.getInvoiceName());
            //纳税人识别号
            cetTaxNo.setText(corporateCache.getTaxNo());

            //增值税专用发票使用信息
            cetInvoiceAdd.setText(corporateCache.getInvoiceAdd());
            cetPhone.setText(corporateCache.getPhone());
            cetBank.setText(corporateCache.getBankName());
            cetAccount.setText(corporateCache.getBankAccount());

            //一般纳税人证明url
            taxpayerUrl = corporateCache.getTaxPayerUrl();
            // The proof image is shown only when the restored type is special and a URL was saved.
            if (invoiceType != null && "special".equals(invoiceType.getKey()) && !AppUtils.isBlank(taxpayerUrl)) {
                llUploadTaxpayer.setVisibility(View.GONE);
                ivTaxpayer.setVisibility(View.VISIBLE);
                ImageLoader.load(this, taxpayerUrl, ivTaxpayer);
            }

            //增值税发票收件地址
            cetAddContact.setText(corporateCache.getInvoiceAddContact());
            cetAddContactPhone.setText(corporateCache.getInvoiceAddPhone());
            ResDistrictInfo province = corporateCache.getInvoiceAddProvince();
            ResDistrictInfo city = corporateCache.getInvoiceAddCity();
            ResDistrictInfo district = corporateCache.getInvoiceAddDis();
            ResDistrictInfo street = corporateCache.getInvoiceAddStreet();
            // setDistrict reads the name of each of the four levels, so a partial address in the
            // draft is neither stored in the fields nor shown in the label.
            if (province != null && city != null && district != null && street != null) {
                setDistrict(province, city, district, street);
            }
            cetAddDetails.setText(corporateCache.getInvoiceAddDetails());
        }
    }

    /**
     * Shows the license placeholder, hides the license image, clears the invoice-type label and
     * hides the invoice, taxpayer and address sections.
     */
    private void resetLicenseViews() {
        llUploadLicense.setVisibility(View.VISIBLE);
        ivLicense.setVisibility(View.GONE);

        tvInvoiceType.setText(null);
        llInvoiceInfo.setVisibility(View.GONE);
        llTaxpayerInfo.setVisibility(View.GONE);
        llInvoiceAddInfo.setVisibility(View.GONE);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_round_gray20).error(R.drawable.ic_pic_default).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Wraps the TakePhoto proxy once and hands it to PermissionHelper with the storage request;
     * the chosen image comes back through takeSuccess.
     */
    private void openAlbum() {
        if (takePhotoHelper == null) {
            takePhotoHelper = new TakePhotoHelper(this.getTakePhoto());
        }
        PermissionHelper.requestStoragePermission(this.getContext(), takePhotoHelper, false);
    }

    /**
     * Same as openAlbum but goes through the camera permission request.
     */
    private void openCamera() {
        if (takePhotoHelper == null) {
            takePhotoHelper = new TakePhotoHelper(this.getTakePhoto());
        }
        PermissionHelper.requestCameraPermission(this.getContext(), takePhotoHelper, false);
    }

    /**
     * Lets TakePhoto put its pending state into the bundle before the base class saves, so
     * onCreate can hand it back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Uploads the compressed copy of the picked image; pickType decides in onUploaded which field
     * the result fills.
     */
    @Override
    public void takeSuccess(TResult result) {
        uploadImage(result.getImage().getCompressPath());
    }

    /**
     * Only a toast is shown; the stored URLs and image views stay as they were.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showToast(getString(R.string.take_failure));
    }

    /**
     * Nothing to undo, since URLs and views change only after a successful upload.
     */
    @Override
    public void takeCancel() {
    }

    /**
     * Created on first use and wrapped by TakePhotoInvocationHandler, so calls on the proxy pass
     * through the invoke permission check below; every TakePhoto forward in this activity uses
     * this one instance.
     */
    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            //传入Activity
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Returns the permission state for the requested TakePhoto method; on WAIT the call is parked
     * in invokeParam until the system permission result arrives.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * TakePhoto sees every result first so camera and album returns reach takeSuccess; the
     * district picker result is then handled here and every other code goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Expects the four levels under the area_ extras keys; a canceled picker or empty
            // extras leaves the current address untouched.
            case 769: //选择省市区返回
                if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                    ResDistrictInfo province = data.getParcelableExtra("area_state");
                    ResDistrictInfo city = data.getParcelableExtra("area_city");
                    ResDistrictInfo district = data.getParcelableExtra("area_district");
                    ResDistrictInfo street = data.getParcelableExtra("area_street");
                    setDistrict(province, city, district, street);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * TakePhoto is created and given its saved state before the base class onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * After the base class handles the result, TakePhoto resumes or drops the call stored in
     * invokeParam.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    /**
     * Both the placeholder and the shown image open the picker, so tapping an uploaded image
     * replaces it.
     */
    @OnClick({R.id.llUploadLicense, R.id.ivLicense, R.id.llUploadTaxpayer, R.id.ivTaxpayer,
            R.id.llChooseInvoiceType, R.id.llChoosePCA, R.id.tvConfirm})
    protected void widgetClick(View v) {
        // Drops taps that ClickThrottle treats as too fast, so a double tap cannot submit twice or
        // open two pickers.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvConfirm:
                // Submits only when every required field passes; otherwise validateInput has
                // already shown a toast for the first gap.
                if (validateInput()) {
                    submitCompany();
                }
                break;
            case R.id.ivLicense:
            case R.id.llUploadLicense:
                showPickDialog(REQUEST_LICENSE);
                break;
            case R.id.llChooseInvoiceType:
                showInvoiceTypePop();
                break;
            case R.id.ivTaxpayer:
            case R.id.llUploadTaxpayer:
                showPickDialog(REQUEST_TAXPAYER);
                break;
            case R.id.llChoosePCA:
                showDistrictChoose();
                break;
        }
    }

    //企业用户提交认证
    private void submitCompany() {
        // Falls back to -1 when no user object is stored, and that value is sent as it is.
        int id = -1;
        if (UserInfo.getInstance().getUserinfoByObj() != null) {
            id = UserInfo.getInstance().getUserinfoByObj().getId();
        }

        String invoice_company = ToastUtils.getTrimmedText(cetCompanyName);
        String credit_code = ToastUtils.getTrimmedText(cetCreditCode);
        // invoiceType is non-null here because this method is only reached after validateInput
        // rejected a null type.
        String invoice_type = invoiceType.getKey();
        String invoice_name = ToastUtils.getTrimmedText(cetInvoiceName);
        String tax_no = ToastUtils.getTrimmedText(cetTaxNo);

        // Everything specific to the special invoice type stays null for other types and is passed
        // to submitAll as null.
        String invoice_info_add = null, invoice_info_phone = null, invoice_info_bank = null, invoice_info_account = null, invoice_taxpayer = null, invoice_receiver_province = null, invoice_receiver_city = null, invoice_receiver_area = null, invoice_receiver_street = null, invoice_receiver_detail = null, invoice_receiver_mobile = null, invoice_receiver_contact = null;
        if ("special".equals(invoiceType.getKey())) {
            //增值税内容
            invoice_info_add = ToastUtils.getTrimmedText(cetInvoiceAdd);
            invoice_info_phone = ToastUtils.getTrimmedText(cetPhone);
            invoice_info_bank = ToastUtils.getTrimmedText(cetBank);
            invoice_info_account = ToastUtils.getTrimmedText(cetAccount);
            invoice_taxpayer = taxpayerUrl;

            invoice_receiver_contact = ToastUtils.getTrimmedText(cetAddContact);
            invoice_receiver_mobile = ToastUtils.getTrimmedText(cetAddContactPhone);

            // validateInput has already required all four district levels for this type, so these
            // reads do not meet null.
            invoice_receiver_province = province.getName();
            invoice_receiver_city = city.getName();
            invoice_receiver_area = district.getName();
            invoice_receiver_street = street.getName();
            invoice_receiver_detail = ToastUtils.getTrimmedText(cetAddDetails);
        }

        // The callback is set before submitAll is called so the outcome of this submit reaches
        // this page.
        RegisterApi registerApi = RegisterApi.getInstance(this);
        registerApi.setCallback(new RegisterApi.ResultCallback() {
            @Override
            public void onSuccess() {
                // On success the draft cache is set to null before moving to the review screen,
                // and onDestroy no longer writes the submitted form back.
                submitted = true;
                CacheInfo.getInstance().saveCusCorporateCache(null);
                UnderReviewActivity.skipUnderReview(CusCorporateActivity.this.getActivity());
            }

            // Nothing is done on failure: submitted stays false, so closing the page still saves
            // the draft.
            @Override
            public void onError(int code, String msg) {
            }
        });
        // Arguments are positional and must follow submitAll's parameter order; the account kind
        // is the fixed string enterprise.
        registerApi.submitAll(id, "enterprise", invoice_company, licenseUrl, credit_code, invoice_type, invoice_name, tax_no,
                invoice_info_add, invoice_info_phone, invoice_info_bank, invoice_info_account, invoice_taxpayer, invoice_receiver_province,
                invoice_receiver_city, invoice_receiver_area, invoice_receiver_street, invoice_receiver_detail, invoice_receiver_mobile,
                invoice_receiver_contact);
    }

    /**
     * Applies a picked invoice type. The title and tax number are prefilled from company name and
     * credit code only when blank, e.g. company A Co with an empty title gives title A Co.
     * Choosing special clears the VAT text fields, the address fields and label, and the proof URL
     * every time, even if special was already the current type.
     */
    private void setInvoiceType(ChooseTextInfo type) {
        this.invoiceType = type;
        llInvoiceInfo.setVisibility(View.VISIBLE);
        tvInvoiceType.setText(type.getName());
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetInvoiceName))) {
            cetInvoiceName.setText(ToastUtils.getTrimmedText(cetCompanyName));
        }
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetTaxNo))) {
            cetTaxNo.setText(ToastUtils.getTrimmedText(cetCreditCode));
        }
        if ("special".equals(type.getKey())) {
            llVATInfo.setVisibility(View.VISIBLE);
            cetInvoiceAdd.setText(null);
            cetPhone.setText(null);
            cetBank.setText(null);
            cetAccount.setText(null);
            llTaxpayerInfo.setVisibility(View.VISIBLE);
            llUploadTaxpayer.setVisibility(View.VISIBLE);
            ivTaxpayer.setVisibility(View.GONE);
            taxpayerUrl = null;
            llInvoiceAddInfo.setVisibility(View.VISIBLE);

            cetAddContact.setText(null);
            cetAddContactPhone.setText(null);
            tvAddInfo.setText(null);
            cetAddDetails.setText(null);
        } else {
            // Other types only hide the sections; their field values stay and saveCache still
            // writes them to the draft, but submitCompany does not send them.
            llVATInfo.setVisibility(View.GONE);
            llTaxpayerInfo.setVisibility(View.GONE);
            llInvoiceAddInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Stores all four levels and shows their names joined by single spaces, e.g. P, C, D and S
     * give P C D S; every argument must be non-null because each name is read.
     */
    private void setDistrict(ResDistrictInfo province, ResDistrictInfo city, ResDistrictInfo district, ResDistrictInfo street) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        String str_province = this.province.getName();
        String str_city = this.city.getName();
        String str_district = this.district.getName();
        String str_street = this.street.getName();
        tvAddInfo.setText(str_province + " " + str_city + " " + str_district + " " + str_street);
    }

    private void showDistrictChoose() {
        DistrictChooseActivity.showDistrictChooseForResult(this);
    }

    /**
     * The popup is built once and reused; its selected key is synced to invoiceType on every show,
     * so it marks the current choice or none.
     */
    private void showInvoiceTypePop() {
        if (invoicePop == null) {
            invoicePop = new ChooseTextPop(this);
            invoicePop.setType(1);
            invoicePop.setListener(new ChooseTextPop.OnItemSelectListener() {
                @Override
                public void onItemSelected(ChooseTextInfo item, int position) {
                    // The popup closes first, then the item goes through setInvoiceType, which may
                    // clear the VAT fields.
                    invoicePop.dismiss();
                    setInvoiceType(item);
                }
            });
        }

        if (invoiceType != null) {
            invoicePop.setSelectedKey(invoiceType.getKey());
        } else {
            invoicePop.setSelectedKey((String) null);
        }
        invoicePop.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Records which image the next upload belongs to, then builds a fresh sheet each time with two
     * items, camera and album.
     */
    private void showPickDialog(int type) {
        pickType = type;
        photoPickDialog = new ActionSheetDialog(this);
        photoPickDialog.setMode(4098);
        photoPickDialog.builder();
        photoPickDialog.setCanceledOnTouchOutside(true);
        photoPickDialog.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                openCamera();
            }
        });
        photoPickDialog.addSheetItem(getString(R.string.album), ActionSheetDialog.ActionSheetColor.BLACK, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                openAlbum();
            }
        });
        photoPickDialog.show();
    }


    /**
     * Returns without any message if the compressed file no longer exists. Otherwise the file is
     * sent as a multipart part named file with a generic binary type while a progress subscriber
     * is shown; only the success path is handled here.
     */
    private void uploadImage(String imagePath) {
        File imageFile = new File(imagePath);
        if(!imageFile.exists()){
            return;
        }
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("file", imageFile.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), imageFile));

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().uploadFile(imagePart),
                new ProgressSubscriber<ResUploadInfo>(new ResultCallback<ResUploadInfo>() {
                    @Override
                    protected void onSuccess(ResUploadInfo info) {
                        CusCorporateActivity.this.onUploaded(info);
                    }
                }, getContext()));
    }

    /**
     * Routes the URL by pickType: REQUEST_LICENSE fills the license and starts recognition, any
     * other value fills the taxpayer proof.
     */
    private void onUploaded(ResUploadInfo info) {
        if(pickType == REQUEST_LICENSE){
            if(llUploadLicense.getVisibility() == View.VISIBLE){
                llUploadLicense.setVisibility(View.GONE);
            }
            if(ivLicense.getVisibility() != View.VISIBLE){
                ivLicense.setVisibility(View.VISIBLE);
            }
            ImageLoader.load(this,info.getUrl(),ivLicense);

            //识别营业执照
            licenseUrl = info.getUrl();
            // licenseUrl is already stored when recognition starts, so the license counts as
            // uploaded even if recognition fails.
            recognizeLicense(licenseUrl);
        }else{
            if(llUploadTaxpayer.getVisibility() == View.VISIBLE){
                llUploadTaxpayer.setVisibility(View.GONE);
            }
            if(ivTaxpayer.getVisibility() != View.VISIBLE){
                ivTaxpayer.setVisibility(View.VISIBLE);
            }
            ImageLoader.load(this,info.getUrl(),ivTaxpayer);
            taxpayerUrl = info.getUrl();
        }
    }

    /**
     * On success the recognized name and credit code overwrite whatever the user typed; on error
     * both fields are cleared after the base error handling, leaving the user to type them.
     */
    private void recognizeLicense(String licenseUrl){
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().recognizeBusinessLicense(licenseUrl),
                new ProgressSubscriber<ResOcrLicenseInfo>(new ResultCallback<ResOcrLicenseInfo>() {
                    @Override
                    protected void onSuccess(ResOcrLicenseInfo info) {
                        cetCompanyName.setText(info.getInvoiceName());
                        cetCreditCode.setText(info.getCreditCode());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        cetCompanyName.setText(null);
                        cetCreditCode.setText(null);
                    }
                }, getContext()));
    }

    /**
     * Checks fields in a fixed order and stops at the first gap, showing its toast. For example,
     * with a license URL and company name but an empty credit code, only the credit-code toast
     * appears and false is returned. The VAT, taxpayer and address checks apply only to the
     * special type.
     */
    private boolean validateInput() {
        boolean bool = false;
        if (AppUtils.isBlank(licenseUrl)) {
            ToastUtils.showToast(getString(R.string.upload_license));
        } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetCompanyName))) {
            ToastUtils.showToast(getString(R.string.input_companys_name));
        } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetCreditCode))) {
            ToastUtils.showToast(getString(R.string.input_unified_social_credit_code));
        } else if (invoiceType == null) {
            ToastUtils.showToast(getString(R.string.input_invoicing_type));
        } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetInvoiceName))) {
            ToastUtils.showToast(getString(R.string.input_invoice_name));
        } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetTaxNo))) {
            ToastUtils.showToast(getString(R.string.input_tax_no));
        } else if ("special".equals(invoiceType.getKey())) {
            //增值税内容
            if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetInvoiceAdd))) {
                ToastUtils.showToast(getString(R.string.input_address));
            } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetPhone))) {
                ToastUtils.showToast(getString(R.string.input_phone_num));
            } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetBank))) {
                ToastUtils.showToast(getString(R.string.input_account_bank));
            } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAccount))) {
                ToastUtils.showToast(getString(R.string.input_tax_account));
            } else if (AppUtils.isBlank(taxpayerUrl)) {
                ToastUtils.showToast(getString(R.string.upload_general_taxpayer_certificate));
            } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddContact))) {
                ToastUtils.showToast(getString(R.string.input_invoice_add_contact_name));
            } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddContactPhone))) {
                ToastUtils.showToast(getString(R.string.input_invoice_add_contact_phone));
            } else if (province == null || city == null || district == null || street == null) {
                ToastUtils.showToast(getString(R.string.input_invoice_add_district));
            } else if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddDetails))) {
                ToastUtils.showToast(getString(R.string.input_invoice_add_detail));
            } else {
                bool = true;
            }
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * Closes the popup if it is still showing, so it is not left attached to the window of a
     * destroyed activity.
     */
    private void dismissInvoicePop() {
        if (invoicePop != null && invoicePop.isShowing()) {
            invoicePop.dismiss();
        }
    }

    /**
     * Skipped entirely without storage permission. Otherwise builds a new draft holding only
     * non-blank text and non-null selections, and saveCusCorporateCache stores it in place of the
     * previous draft, so a cleared field drops out.
     */
    private void saveCache() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        CacheInfo.CusCorporateCache cacheObj = new CacheInfo.CusCorporateCache();
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetCompanyName))) {
            cacheObj.setCompanyName(ToastUtils.getTrimmedText(cetCompanyName));
        }
        if (!AppUtils.isBlank(licenseUrl)) {
            cacheObj.setLicenseUrl(licenseUrl);
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetCreditCode))) {
            cacheObj.setCreditCode(ToastUtils.getTrimmedText(cetCreditCode));
        }
        if (invoiceType != null) {
            cacheObj.setInvoice(invoiceType);
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetInvoiceName))) {
            cacheObj.setInvoiceName(ToastUtils.getTrimmedText(cetInvoiceName));
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetTaxNo))) {
            cacheObj.setTaxNo(ToastUtils.getTrimmedText(cetTaxNo));
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetInvoiceAdd))) {
            cacheObj.setInvoiceAdd(ToastUtils.getTrimmedText(cetInvoiceAdd));
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetPhone))) {
            cacheObj.setPhone(ToastUtils.getTrimmedText(cetPhone));
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetBank))) {
            cacheObj.setBankName(ToastUtils.getTrimmedText(cetBank));
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetAccount))) {
            cacheObj.setBankAccount(ToastUtils.getTrimmedText(cetAccount));
        }
        if (!AppUtils.isBlank(taxpayerUrl)) {
            cacheObj.setTaxPayerUrl(taxpayerUrl);
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddContact))) {
            cacheObj.setInvoiceAddContact(ToastUtils.getTrimmedText(cetAddContact));
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddContactPhone))) {
            cacheObj.setInvoiceAddPhone(ToastUtils.getTrimmedText(cetAddContactPhone));
        }
        if (province != null) {
            cacheObj.setInvoiceAddProvince(province);
        }
        if (city != null) {
            cacheObj.setInvoiceAddCity(city);
        }
        if (district != null) {
            cacheObj.setInvoiceAddDis(district);
        }
        if (street != null) {
            cacheObj.setInvoiceAddStreet(street);
        }
        if (!AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddDetails))) {
            cacheObj.setInvoiceAddDetails(ToastUtils.getTrimmedText(cetAddDetails));
        }
        CacheInfo.getInstance().saveCusCorporateCache(cacheObj);
    }

    /**
     * The draft is saved on every close before the base teardown, except after a successful
     * submit, which already cleared it.
     */
    @Override
    protected void onDestroy() {
        dismissInvoicePop();
        if (!submitted) {
            saveCache();
        }
        super.onDestroy();
    }

    /**
     * Starts this screen from any context through AppUtils.
     */
    public static void showCusCorporate(Context context) {
        AppUtils.startActivity(context, CusCorporateActivity.class);
    }
}
