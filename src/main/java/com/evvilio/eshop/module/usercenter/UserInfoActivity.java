/*
 * Lets the user view and edit a membership application as either a personal or an enterprise
 * customer, including invoice details, a business licence image and a taxpayer certificate image.
 * On start it reads whether the screen was opened for resubmission, builds the two choice pop-ups
 * and the photo listener, then fetches the saved application, whose response sets the selected
 * customer type and fills fields through showMemberDetail and showInvoiceInfo. A picked photo is
 * uploaded; a licence upload then runs recognition that fills the company name and credit code.
 * Confirm runs validateInput, then submits through MemberApplyRepo or RegisterApi depending on the
 * resubmit flag, and on success closes and opens the under-review screen. The selected types,
 * uploaded URLs, address parts and fetched detail are fields shared by all of these steps.
 */
package com.evvilio.eshop.module.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.takephoto.BaseTakePhotoSupportActivity;
import com.evvilio.eshop.base.takephoto.TakePhotoListener;
import com.evvilio.eshop.model.dto.CacheInfo;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResDistrictInfo;
import com.evvilio.eshop.model.response.ResMemberApplyDetailInfo;
import com.evvilio.eshop.model.response.ResOcrLicenseInfo;
import com.evvilio.eshop.model.response.ResUploadInfo;
import com.evvilio.eshop.module.address.DistrictChooseActivity;
import com.evvilio.eshop.module.login.register.UnderReviewActivity;
import com.evvilio.eshop.module.login.register.api.RegisterApi;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.usercenter.repo.MemberApplyRepo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.widget.bottompop.ChooseTextPop;

import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;

/**
 * @Desc: 更新用户信息
 */
public class UserInfoActivity extends BaseTakePhotoSupportActivity {

    /**
     * Root layout used as the anchor view when either choice pop-up is shown.
     */
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.cetPersonalName)
    protected CusEditText cetPersonalName;
    @BindView(R.id.cetInvoicePersonal)
    protected CusEditText cetInvoicePersonal;
    @BindView(R.id.layoutPersonal)
    protected LinearLayout layoutPersonal;
    /**
     * Shown only once a licence image URL is known; tvLicenseUpload is its placeholder and is
     * hidden whenever this is shown.
     */
    @BindView(R.id.ivLicense)
    protected ImageView ivLicense;
    @BindView(R.id.tvLicenseUpload)
    protected TextView tvLicenseUpload;
    @BindView(R.id.cetCompanyName)
    protected CusEditText cetCompanyName;
    @BindView(R.id.cetCreditCode)
    protected CusEditText cetCreditCode;
    @BindView(R.id.tvInvoiceType)
    protected TextView tvInvoiceType;
    @BindView(R.id.cetInvoiceName)
    protected CusEditText cetInvoiceName;
    @BindView(R.id.cetTaxNo)
    protected CusEditText cetTaxNo;
    /**
     * VAT bank and address block, visible only while the invoice type is "special".
     */
    @BindView(R.id.llVATInfo)
    protected LinearLayout llVATInfo;
    @BindView(R.id.cetInvoiceAdd)
    protected CusEditText cetInvoiceAdd;
    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;
    @BindView(R.id.cetBank)
    protected CusEditText cetBank;
    @BindView(R.id.cetAccount)
    protected CusEditText cetAccount;
    @BindView(R.id.ivTaxpayer)
    protected ImageView ivTaxpayer;
    @BindView(R.id.tvTaxpayerUpload)
    protected TextView tvTaxpayerUpload;
    @BindView(R.id.cetAddContact)
    protected CusEditText cetAddContact;
    @BindView(R.id.cetAddContactPhone)
    protected CusEditText cetAddContactPhone;
    /**
     * Shows the chosen district as one space-joined label; the parts themselves are kept in the
     * address fields.
     */
    @BindView(R.id.tvAddInfo)
    protected TextView tvAddInfo;
    @BindView(R.id.cetAddDetails)
    protected CusEditText cetAddDetails;
    @BindView(R.id.layoutCorporate)
    protected LinearLayout layoutCorporate;
    @BindView(R.id.tvCurCustomerType)
    protected TextView tvCurCustomerType;
    @BindView(R.id.llInvoiceInfo)
    protected LinearLayout llInvoiceInfo;
    @BindView(R.id.llInvoiceAddInfo)
    protected LinearLayout llInvoiceAddInfo;
    /**
     * Also one of the click targets, so tapping the taxpayer block opens the image picker.
     */
    @BindView(R.id.llTaxpayerInfo)
    protected LinearLayout llTaxpayerInfo;

    /**
     * Passed to showPickDialog and handed back as the type argument of the photo listener;
     * onUploadSuccess compares currentUploadType against it, and any other value is treated as the
     * taxpayer certificate.
     */
    private static int LICENSE_REQUEST_CODE = 1;
    /**
     * Request code for the taxpayer certificate image; it travels the same path as the licence
     * code.
     */
    private static int TAXPAYER_REQUEST_CODE = 2;
    /**
     * Created once in initViewsAndListeners and reused, so each show must reset its highlighted
     * key.
     */
    private ChooseTextPop customerTypePop;
    private ChooseTextPop invoiceTypePop;
    /**
     * Key "personally" or "enterprise" in the branches below; null until the saved detail loads or
     * the user picks, and while null validateInput and both submit methods do nothing.
     */
    private ChooseTextInfo selectedCustomerType;
    /**
     * Key "special" selects the full VAT form; any other key is treated as a plain invoice.
     */
    private ChooseTextInfo selectedInvoiceType;
    /**
     * Assigned in iniData before loadApplyDetail runs, which needs it to fetch the detail.
     */
    private MemberApplyRepo userCenterApi;
    /**
     * Set from a certificate upload or restored from the saved detail; cleared by
     * resetSpecialInvoiceFields, and required only for special invoices.
     */
    private String certificateUrl;
    /**
     * Set from a licence upload or restored from the saved detail; validateInput refuses
     * enterprise submission while it is blank.
     */
    private String licenseUrl;
    /**
     * Written by the photo listener before the upload starts and read when the upload returns, to
     * decide which image slot the URL fills.
     */
    private int currentUploadType;
    /**
     * Last fetched application; showInvoiceInfo reads it to refill fields when the user switches
     * back to the saved invoice type.
     */
    private ResMemberApplyDetailInfo memberApplyDetail;
    /**
     * The four address parts are set together by setAddress and cleared together by
     * resetSpecialInvoiceFields; validation needs all four for special invoices.
     */
    private ResDistrictInfo addressState;
    private ResDistrictInfo addressCity;
    private ResDistrictInfo addressDistrict;
    private ResDistrictInfo addressStreet;
    /**
     * True only when launched through skipUserInfo; it chooses RegisterApi over MemberApplyRepo on
     * submit.
     */
    private boolean isResubmit = false;
    /**
     * Extra key written by skipUserInfo and read back in iniData.
     */
    private static String EXTRA_FOR_RESUBMIT = "forResubmit";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Order matters: the flag is read before anything can submit, the repo is assigned before
     * loadApplyDetail uses it, and the pop-ups and photo listener exist before the response or a
     * tap can reach them.
     */
    @Override
    protected void iniData() {
        super.iniData();
        // When started through showUserInfo the extra is absent, so the flag stays false and the
        // update path is used.
        if (getIntent() != null) {
            isResubmit = getIntent().getBooleanExtra(EXTRA_FOR_RESUBMIT, false);
        }
        setTitleText(getString(R.string.update_info));
        initTitleBar();
        userCenterApi = MemberApplyRepo.getInstance(this);
        initViewsAndListeners();
        loadApplyDetail();
    }

    /**
     * The pop-up is reused, so the current key is pushed in each time; passing null clears a
     * highlight left from an earlier choice.
     */
    private void showCustomerTypePop() {
        if (selectedCustomerType != null) {
            customerTypePop.setSelectedKey(selectedCustomerType.getKey());
        } else {
            customerTypePop.setSelectedKey((String) null);
        }
        customerTypePop.showAtLocation(llRoot, 81, 0, 0);
    }

    private void showInvoiceTypePop() {
        if (selectedInvoiceType != null) {
            invoiceTypePop.setSelectedKey(selectedInvoiceType.getKey());
        } else {
            invoiceTypePop.setSelectedKey((String) null);
        }
        invoiceTypePop.showAtLocation(llRoot, 81, 0, 0);
    }

    /**
     * The chosen district comes back through onActivityResult and is applied by setAddress.
     */
    private void openDistrictChooser() {
        DistrictChooseActivity.showDistrictChooseForResult(this);
    }

    /**
     * Unpacks the four district parts from the chooser result into setAddress; every other request
     * code is passed to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 769:
                //区域选择界面返回
                if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                    ResDistrictInfo state = data.getParcelableExtra("area_state");
                    ResDistrictInfo city = data.getParcelableExtra("area_city");
                    ResDistrictInfo district = data.getParcelableExtra("area_district");
                    ResDistrictInfo street = data.getParcelableExtra("area_street");
                    setAddress(state, city, district, street);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Picks the submission backend from the flag read at start-up; validateInput has already
     * passed by the time this runs.
     */
    private void submitForm() {
        if (isResubmit) {
            submitResubmitInfo();
        } else {
            submitUpdateInfo();
        }
    }

    /**
     * Single handler for all tappable rows; each branch only opens a picker or submits.
     */
    @OnClick(
            {R.id.llChooseCustomerType, R.id.rlLicense, R.id.llChooseInvoiceType, R.id.llChoosePCA, R.id.tvConfirm,
            R.id.llTaxpayerInfo})
    protected void widgetClick(View view) {
        //防止快速点击
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rlLicense:
                //点击营业执照
                showPickDialog(LICENSE_REQUEST_CODE);
                break;
            case R.id.llTaxpayerInfo:
                //点击一般纳税人资格
                showPickDialog(TAXPAYER_REQUEST_CODE);
                break;
            case R.id.llChooseCustomerType:
                //选择客户类型
                showCustomerTypePop();
                break;
            case R.id.llChooseInvoiceType:
                //选择发票类型
                showInvoiceTypePop();
                break;
            case R.id.llChoosePCA:
                //点击收票地址
                openDistrictChooser();
                break;
            case R.id.tvConfirm:
                //提交
                if (validateInput()) {
                    submitForm();
                }
                break;
            default:
                break;
        }
    }

    /*
     * 上传图片
     */
    private void uploadLicenseImage(String path) {
        // Used for both licence and certificate images; which slot gets the URL is decided
        // afterwards from currentUploadType, and only success is overridden here.
        userCenterApi.uploadFile(path, new MemberApplyRepo.ResultCallback<ResUploadInfo>() {
            @Override
            public void onSuccess(ResUploadInfo response) {
                onUploadSuccess(response);
            }
        });
    }

    /*
     * 上传图片成功回调
     */
    private void onUploadSuccess(ResUploadInfo response) {
        // Licence branch: swap the placeholder for the image, store the URL, then run recognition;
        // the other branch fills the certificate slot and runs no recognition.
        if (currentUploadType == LICENSE_REQUEST_CODE) {
            if (tvLicenseUpload.getVisibility() == View.VISIBLE) {
                tvLicenseUpload.setVisibility(View.GONE);
            }
            if (ivLicense.getVisibility() != View.VISIBLE) {
                ivLicense.setVisibility(View.VISIBLE);
            }
            ImageLoader.load(this, response.getUrl(), ivLicense);
            licenseUrl = response.getUrl();
            // Recognition runs after every licence upload, so a new licence image overwrites any
            // company name or credit code typed earlier.
            recognizeLicense(licenseUrl);
        } else {
            if (tvTaxpayerUpload.getVisibility() == View.VISIBLE) {
                tvTaxpayerUpload.setVisibility(View.GONE);
            }
            if (ivTaxpayer.getVisibility() != View.VISIBLE) {
                ivTaxpayer.setVisibility(View.VISIBLE);
            }
            ImageLoader.load(this, response.getUrl(), ivTaxpayer);
            certificateUrl = response.getUrl();
        }
    }

    /*
     * 识别营业执照
     */
    private void recognizeLicense(String url) {
        // Fills company name and credit code from the recognised licence; on error both are
        // cleared, after the base handling, so values from an earlier licence do not stay beside
        // the new image.
        userCenterApi.recognizeLicense(url, new MemberApplyRepo.ResultCallback<ResOcrLicenseInfo>() {
            @Override
            public void onSuccess(ResOcrLicenseInfo response) {
                cetCompanyName.setText(response.getInvoiceName());
                cetCreditCode.setText(response.getCreditCode());
            }

            @Override
            public void onError(int errorCode, int statusCode, String message) {
                super.onError(errorCode, statusCode, message);
                cetCompanyName.setText(null);
                cetCreditCode.setText(null);
            }
        });
    }

    /*
     * 用户提交申请
     */
    private void submitUpdateInfo() {
        // Silent return with no type; validateInput already fails in that case, so this is not
        // reached from confirm.
        if (selectedCustomerType == null) {
            return;
        }
        // Personal applications send only the two trimmed personal fields.
        if ("personally".equals(selectedCustomerType.getKey())) {
            userCenterApi.submitPersonalApply(
                    ToastUtils.getTrimmedText(cetPersonalName),
                    ToastUtils.getTrimmedText(cetInvoicePersonal),
                    new MemberApplyRepo.ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            onSubmitSuccess();
                        }
                    });
        } else {
            // The VAT-only values start null and stay null for plain invoices, so the request
            // carries nulls for them.
            String invoiceAddressState = null;
            String invoiceAddressCity = null;
            String invoiceAddressDistrict = null;
            String invoiceAddressStreet = null;
            String invoiceAddress = null;
            String invoiceAddressDetail = null;
            String invoicePhone = null;
            String invoiceBank = null;
            String invoiceBankCode = null;
            String invoiceCertificateImage = null;
            String invoiceContactName = null;
            String invoiceMobile = null;
            // The address getName calls depend on validateInput having already required all four
            // address parts to be non-null for special invoices.
            if ("special".equals(selectedInvoiceType.getKey())) {
                invoiceAddress = ToastUtils.getTrimmedText(cetInvoiceAdd);
                invoicePhone = ToastUtils.getTrimmedText(cetPhone);
                invoiceBank = ToastUtils.getTrimmedText(cetBank);
                invoiceBankCode = ToastUtils.getTrimmedText(cetAccount);
                invoiceCertificateImage = certificateUrl;
                invoiceContactName = ToastUtils.getTrimmedText(cetAddContact);
                invoiceMobile = ToastUtils.getTrimmedText(cetAddContactPhone);
                invoiceAddressState = addressState.getName();
                invoiceAddressCity = addressCity.getName();
                invoiceAddressDistrict = addressDistrict.getName();
                invoiceAddressStreet = addressStreet.getName();
                invoiceAddressDetail = ToastUtils.getTrimmedText(cetAddDetails);
            }
            // Every non-"personally" key lands here and is sent as "enterprise"; the argument
            // order must match submitApply, with invoiceMobile before invoiceContactName.
            userCenterApi.submitApply(
                    "enterprise",
                    ToastUtils.getTrimmedText(cetCompanyName),
                    licenseUrl,
                    ToastUtils.getTrimmedText(cetCreditCode),
                    selectedInvoiceType.getKey(),
                    ToastUtils.getTrimmedText(cetInvoiceName),
                    ToastUtils.getTrimmedText(cetTaxNo),
                    invoiceAddress,
                    invoicePhone,
                    invoiceBank,
                    invoiceBankCode,
                    invoiceCertificateImage,
                    invoiceAddressState,
                    invoiceAddressCity,
                    invoiceAddressDistrict,
                    invoiceAddressStreet,
                    invoiceAddressDetail,
                    invoiceMobile,
                    invoiceContactName,
                    new MemberApplyRepo.ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            onSubmitSuccess();
                        }
                    });
        }
    }

    /*
     * 用户重新提交审核
     */
    private void submitResubmitInfo() {
        // Same field gathering as submitUpdateInfo, but sent through RegisterApi together with the
        // cached user id.
        if (selectedCustomerType == null) {
            return;
        }
        // Stays -1 when no cached user object exists, and is sent as is.
        int id = -1;
        if (UserInfo.getInstance().getUserinfoByObj() != null) {
            id = UserInfo.getInstance().getUserinfoByObj().getId();
        }
        if ("personally".equals(selectedCustomerType.getKey())) {
            // The callback is registered on the instance before submit so the result comes back to
            // this screen.
            RegisterApi registerApi =  RegisterApi.getInstance(this);
            registerApi.setCallback(new RegisterApi.ResultCallback() {
                @Override
                public void onSuccess() {
                    // Close first, then open the under-review screen from this activity's context.
                    close();
                    UnderReviewActivity.skipUnderReview(UserInfoActivity.this);
                }

                @Override
                public void onError(int errorCode, String message) {

                }
            });
            registerApi.submit(
                    id,
                    "personally",
                    ToastUtils.getTrimmedText(cetPersonalName),
                    ToastUtils.getTrimmedText(cetInvoicePersonal));
        } else {
            String invoiceAddressState = null;
            String invoiceAddressCity = null;
            String invoiceAddressDistrict = null;
            String invoiceAddressStreet = null;
            String invoiceAddress = null;
            String invoiceAddressDetail = null;
            String invoicePhone = null;
            String invoiceBank = null;
            String invoiceBankCode = null;
            String invoiceCertificateImage = null;
            String invoiceContactName = null;
            String invoiceMobile = null;
            if ("special".equals(selectedInvoiceType.getKey())) {
                invoiceAddress = ToastUtils.getTrimmedText(cetInvoiceAdd);
                invoicePhone = ToastUtils.getTrimmedText(cetPhone);
                invoiceBank = ToastUtils.getTrimmedText(cetBank);
                invoiceBankCode = ToastUtils.getTrimmedText(cetAccount);
                invoiceCertificateImage = certificateUrl;
                invoiceContactName = ToastUtils.getTrimmedText(cetAddContact);
                invoiceMobile = ToastUtils.getTrimmedText(cetAddContactPhone);
                invoiceAddressState = addressState.getName();
                invoiceAddressCity = addressCity.getName();
                invoiceAddressDistrict = addressDistrict.getName();
                invoiceAddressStreet = addressStreet.getName();
                invoiceAddressDetail = ToastUtils.getTrimmedText(cetAddDetails);
            }
            RegisterApi registerApi =  RegisterApi.getInstance(this);
            registerApi.setCallback(new RegisterApi.ResultCallback() {
                @Override
                public void onSuccess() {
                    // Only the enterprise path clears the corporate cache, by saving null, before
                    // leaving.
                    CacheInfo.getInstance().saveCusCorporateCache(null);
                    close();
                    UnderReviewActivity.skipUnderReview(UserInfoActivity.this);
                }

                @Override
                public void onError(int errorCode, String message) {

                }
            });
            // Argument order mirrors submitApply, with the user id first and invoiceMobile before
            // invoiceContactName.
            registerApi.submitAll(
                    id,
                    "enterprise",
                    ToastUtils.getTrimmedText(cetCompanyName),
                    licenseUrl,
                    ToastUtils.getTrimmedText(cetCreditCode),
                    selectedInvoiceType.getKey(),
                    ToastUtils.getTrimmedText(cetInvoiceName),
                    ToastUtils.getTrimmedText(cetTaxNo),
                    invoiceAddress,
                    invoicePhone,
                    invoiceBank,
                    invoiceBankCode,
                    invoiceCertificateImage,
                    invoiceAddressState,
                    invoiceAddressCity,
                    invoiceAddressDistrict,
                    invoiceAddressStreet,
                    invoiceAddressDetail,
                    invoiceMobile,
                    invoiceContactName);
        }
    }

    /**
     * After a normal update, clears the cached user info and posts a refresh event aimed at
     * MainActivity, so the main screen reloads before the under-review screen opens.
     */
    private void onSubmitSuccess() {
        UserInfo.getInstance().clearUserInfo();
        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
        close();
        UnderReviewActivity.skipUnderReview(UserInfoActivity.this);
    }

    /**
     * Both customer sections and both images start hidden and are revealed only once a type or
     * image is known.
     */
    private void initViewsAndListeners() {
        layoutPersonal.setVisibility(View.GONE);
        layoutCorporate.setVisibility(View.GONE);
        ivLicense.setVisibility(View.GONE);
        ivTaxpayer.setVisibility(View.GONE);
        initCustomerTypePop();
        initInvoiceTypePop();
        // Every outcome records the type, so currentUploadType always reflects the latest pick
        // request; only a successful pick uploads, using the compressed image path.
        setOnITResultListener(new TakePhotoListener() {
            @Override
            public void onSuccess(TResult result, int type) {
                currentUploadType = type;
                uploadLicenseImage(result.getImage().getCompressPath());
            }

            @Override
            public void onFail(TResult result, String msg, int type) {
                currentUploadType = type;
                ToastUtils.showToast(getString(R.string.take_failure));
            }

            @Override
            public void onCancel(int type) {
                currentUploadType = type;
            }
        });
    }

    /**
     * The listener reads the customerTypePop field, which is assigned at the end; that works
     * because a selection can only happen after the pop-up is shown.
     */
    private void initCustomerTypePop() {
        ChooseTextPop pop = new ChooseTextPop(this);
        pop.setType(5);
        pop.setListener(new ChooseTextPop.OnItemSelectListener() {
            @Override
            public void onItemSelected(ChooseTextInfo info, int position) {
                customerTypePop.dismiss();
                setCustomerType(info);
            }
        });
        customerTypePop = pop;
    }

    /**
     * Built the same way as the customer type pop-up; a selection dismisses it and goes through
     * onInvoiceTypeSelected.
     */
    private void initInvoiceTypePop() {
        ChooseTextPop pop = new ChooseTextPop(this);
        pop.setType(1);
        pop.setListener(new ChooseTextPop.OnItemSelectListener() {
            @Override
            public void onItemSelected(ChooseTextInfo info, int position) {
                invoiceTypePop.dismiss();
                onInvoiceTypeSelected(info);
            }
        });
        invoiceTypePop = pop;
    }

    /**
     * Stores the choice and lets showInvoiceInfo refill from the saved detail if the types match,
     * or clear the form otherwise.
     */
    private void onInvoiceTypeSelected(ChooseTextInfo info) {
        selectedInvoiceType = info;
        tvInvoiceType.setText(info.getName());
        showInvoiceInfo(info, "special".equals(info.getKey()));
    }

    /**
     * showMemberDetail sets the section visibility again from isPersonal, so a key other than
     * "personally" ends with the corporate section shown.
     */
    private void setCustomerType(ChooseTextInfo info) {
        selectedCustomerType = info;
        layoutPersonal.setVisibility(("personally".equals(info.getKey())) ? View.VISIBLE : View.GONE);
        layoutCorporate.setVisibility(("enterprise".equals(info.getKey())) ? View.VISIBLE : View.GONE);
        tvCurCustomerType.setText(info.getName());
        // Reuses the saved detail; for example, switching to "enterprise" when the saved
        // application is "personally" takes the resetLicenseViews path and empties the corporate
        // form.
        showMemberDetail(memberApplyDetail, "personally".equals(info.getKey()));
    }

    /**
     * Fills only the section matching isPersonal, and only when the saved member type matches it;
     * otherwise that section is reset to empty.
     */
    private void showMemberDetail(ResMemberApplyDetailInfo info, boolean isPersonal) {
        memberApplyDetail = info;
        layoutPersonal.setVisibility(isPersonal ? View.VISIBLE : View.GONE);
        layoutCorporate.setVisibility((!isPersonal) ? View.VISIBLE : View.GONE);

        // A null detail gives a null member type, so both branches fall through to their reset
        // methods.
        String memberType = info != null ? info.getMemberType() : null;
        if (isPersonal) {
            if ("personally".equals(memberType)) {
                cetPersonalName.setText(info.getMemberName());
                cetInvoicePersonal.setText(info.getInvoiceName());
            } else {
                resetPersonalInputs();
            }
            return;
        }
        //企业客户
        if ("enterprise".equals(memberType)) {
            // Restoring the saved licence URL lets validation pass without uploading the licence
            // again.
            licenseUrl = info.getBusinessLicense();
            ivLicense.setVisibility(View.VISIBLE);
            ImageLoader.load(this, info.getBusinessLicense(), ivLicense);
            tvLicenseUpload.setVisibility(View.GONE);
            cetCompanyName.setText(info.getMemberName());
            cetCreditCode.setText(info.getCreditCode());
            //发票信息
            boolean isSpecial = ("special".equals(info.getInvoiceType()));
            ChooseTextInfo invoiceInfo = new ChooseTextInfo();
            invoiceInfo.setKey(info.getInvoiceType());
            invoiceInfo.setName(getString((isSpecial) ? R.string.vat_invoice : R.string.vat_general_invoice));
            selectedInvoiceType = invoiceInfo;
            showInvoiceInfo(invoiceInfo, isSpecial);
        } else {
            resetLicenseViews();
        }
    }

    /**
     * Returns the corporate section to its upload-prompt state and hides every invoice sub-block.
     */
    private void resetLicenseViews() {
        ivLicense.setVisibility(View.GONE);
        tvLicenseUpload.setVisibility(View.VISIBLE);
        licenseUrl = null;
        cetCompanyName.setText(null);
        cetCreditCode.setText(null);
        tvInvoiceType.setText(null);
        llInvoiceInfo.setVisibility(View.GONE);
        llTaxpayerInfo.setVisibility(View.GONE);
        llInvoiceAddInfo.setVisibility(View.GONE);
    }

    /**
     * Empties both personal inputs when there is no matching saved personal application.
     */
    private void resetPersonalInputs() {
        cetPersonalName.setText(null);
        cetInvoicePersonal.setText(null);
    }

    /**
     * A null entry hides every invoice block. Otherwise saved values are restored only when the
     * saved invoice type matches the chosen one ("special" or "common"); on a mismatch the
     * matching empty form is shown.
     */
    private void showInvoiceInfo(ChooseTextInfo invoiceInfo, boolean isSpecial) {
        if (invoiceInfo != null) {
            llInvoiceInfo.setVisibility(View.VISIBLE);
            tvInvoiceType.setText(invoiceInfo.getName());
            if (isSpecial) {
                if (memberApplyDetail != null && "special".equals(memberApplyDetail.getInvoiceType())) {
                    cetInvoiceName.setText(memberApplyDetail.getInvoiceName());
                    cetTaxNo.setText(memberApplyDetail.getTfn());
                    llVATInfo.setVisibility(View.VISIBLE);
                    cetInvoiceAdd.setText(memberApplyDetail.getRegisterAddress());
                    cetPhone.setText(memberApplyDetail.getPhone());
                    cetBank.setText(memberApplyDetail.getBankName());
                    cetAccount.setText(memberApplyDetail.getBankCode());
                    // Restoring the saved certificate URL lets validation pass without uploading
                    // it again.
                    certificateUrl = memberApplyDetail.getCertificateImage();
                    llTaxpayerInfo.setVisibility(View.VISIBLE);
                    ivTaxpayer.setVisibility(View.VISIBLE);
                    ImageLoader.load(this, memberApplyDetail.getCertificateImage(), ivTaxpayer);
                    tvTaxpayerUpload.setVisibility(View.GONE);
                    llInvoiceAddInfo.setVisibility(View.VISIBLE);
                    cetAddContact.setText(memberApplyDetail.getDeliveryName());
                    cetAddContactPhone.setText(memberApplyDetail.getDeliveryMobile());
                    // District objects carry only names here; they go through setAddress so the
                    // label and the four address fields stay in step.
                    ResDistrictInfo state = new ResDistrictInfo();
                    state.setName(memberApplyDetail.getDeliveryProvince());
                    ResDistrictInfo city = new ResDistrictInfo();
                    city.setName(memberApplyDetail.getDeliveryCity());
                    ResDistrictInfo district = new ResDistrictInfo();
                    district.setName(memberApplyDetail.getDeliveryArea());
                    ResDistrictInfo street = new ResDistrictInfo();
                    street.setName(memberApplyDetail.getDeliveryStreet());
                    setAddress(state, city, district, street);
                    cetAddDetails.setText(memberApplyDetail.getDeliveryAddress());
                } else {
                    resetSpecialInvoiceFields();
                }
            } else {
                if (memberApplyDetail != null && "common".equals(memberApplyDetail.getInvoiceType())) {
                    cetInvoiceName.setText(memberApplyDetail.getInvoiceName());
                    cetTaxNo.setText(memberApplyDetail.getTfn());
                    llVATInfo.setVisibility(View.GONE);
                    llTaxpayerInfo.setVisibility(View.GONE);
                    llInvoiceAddInfo.setVisibility(View.GONE);
                } else {
                    resetGeneralInvoiceFields();
                }
            }
        } else {
            tvInvoiceType.setText(null);
            llInvoiceInfo.setVisibility(View.GONE);
            llTaxpayerInfo.setVisibility(View.GONE);
            llInvoiceAddInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Plain invoice form: clears name and tax number and hides every VAT-only block.
     */
    private void resetGeneralInvoiceFields() {
        cetInvoiceName.setText(null);
        cetTaxNo.setText(null);
        llVATInfo.setVisibility(View.GONE);
        llTaxpayerInfo.setVisibility(View.GONE);
        llInvoiceAddInfo.setVisibility(View.GONE);
    }

    /**
     * Shows every special-invoice block empty and clears the certificate URL and address parts, so
     * validation requires them to be entered again.
     */
    private void resetSpecialInvoiceFields() {
        cetInvoiceName.setText(null);
        cetTaxNo.setText(null);
        llVATInfo.setVisibility(View.VISIBLE);
        cetInvoiceAdd.setText(null);
        cetPhone.setText(null);
        cetBank.setText(null);
        cetAccount.setText(null);
        llTaxpayerInfo.setVisibility(View.VISIBLE);
        ivTaxpayer.setVisibility(View.GONE);
        tvTaxpayerUpload.setVisibility(View.VISIBLE);
        certificateUrl = null;
        llInvoiceAddInfo.setVisibility(View.VISIBLE);
        cetAddContact.setText(null);
        cetAddContactPhone.setText(null);
        tvAddInfo.setText(null);
        addressState = null;
        addressCity = null;
        addressDistrict = null;
        addressStreet = null;
        cetAddDetails.setText(null);
    }

    /**
     * Stores all four parts and builds the label with single spaces, e.g. "A", "B", "C", "D" gives
     * "A B C D"; string concatenation renders a null name as the text "null".
     */
    private void setAddress(ResDistrictInfo state, ResDistrictInfo city, ResDistrictInfo district, ResDistrictInfo street) {
        addressState = state;
        addressCity = city;
        addressDistrict = district;
        addressStreet = street;
        String stateName = addressState.getName();
        String cityName = addressCity.getName();
        String districtName = addressDistrict.getName();
        String streetName = addressStreet.getName();
        tvAddInfo.setText(stateName + " " + cityName + " " + districtName + " " + streetName);
    }

    /**
     * Id falls back to -1 when no cached user object exists. A null response returns early and
     * leaves both customer sections hidden.
     */
    private void loadApplyDetail() {
        int id = -1;
        if (UserInfo.getInstance().getUserinfoByObj() != null) {
            id = UserInfo.getInstance().getUserinfoByObj().getId();
        }
        userCenterApi.getMemberApplyDetail(id, new MemberApplyRepo.ResultCallback<ResMemberApplyDetailInfo>() {
            @Override
            public void onSuccess(ResMemberApplyDetailInfo response) {
                if (response == null) {
                    return;
                }
                String memberType = response.getMemberType();
                //客户类型
                String customerTypeName = getString(("enterprise".equals(memberType)) ?
                        R.string.corporate_customers : R.string.personal_customers);
                // Any member type other than "enterprise" gets the personal label, while the key
                // keeps the raw saved value.
                selectedCustomerType = new ChooseTextInfo(customerTypeName, memberType, true);
                tvCurCustomerType.setText(customerTypeName);
                //显示客户申请详情
                showMemberDetail(response, "personally".equals(memberType));
            }
        });
    }

    /**
     * Checks fields in screen order and stops at the first failure with its toast; e.g. an
     * enterprise form with a licence but no credit code shows the credit-code prompt and returns
     * false.
     */
    private boolean validateInput() {
        if (selectedCustomerType == null) {
            return false;
        }
        if ("enterprise".equals(selectedCustomerType.getKey())) {
            if (AppUtils.isBlank(licenseUrl)) {
                ToastUtils.showToast(getString(R.string.upload_license));
                return false;
            }
            if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetCompanyName))) {
                ToastUtils.showToast(getString(R.string.input_companys_name));
                return false;
            }
            if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetCreditCode))) {
                ToastUtils.showToast(getString(R.string.input_unified_social_credit_code));
                return false;
            }
            if (selectedInvoiceType == null) {
                ToastUtils.showToast(getString(R.string.input_invoicing_type));
                return false;
            }
            if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetInvoiceName))) {
                ToastUtils.showToast(getString(R.string.input_invoice_name));
                return false;
            }
            if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetTaxNo))) {
                ToastUtils.showToast(getString(R.string.input_tax_no));
                return false;
            }
            if ("special".equals(selectedInvoiceType.getKey())) {
                if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetInvoiceAdd))) {
                    ToastUtils.showToast(getString(R.string.input_address));
                    return false;
                }
                if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetPhone))) {
                    ToastUtils.showToast(getString(R.string.input_phone_num));
                    return false;
                }
                if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetBank))) {
                    ToastUtils.showToast(getString(R.string.input_account_bank));
                    return false;
                }
                if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAccount))) {
                    ToastUtils.showToast(getString(R.string.input_tax_account));
                    return false;
                }
                if (AppUtils.isBlank(certificateUrl)) {
                    ToastUtils.showToast(getString(R.string.upload_general_taxpayer_certificate));
                    return false;
                }
                if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddContact))) {
                    ToastUtils.showToast(getString(R.string.input_invoice_add_contact_name));
                    return false;
                }
                if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddContactPhone))) {
                    ToastUtils.showToast(getString(R.string.input_invoice_add_contact_phone));
                    return false;
                }
                // All four parts must be present; they are only ever set together, by setAddress.
                if (addressState == null || addressCity == null || addressDistrict == null || addressStreet == null) {
                    ToastUtils.showToast(getString(R.string.input_invoice_add_district));
                    return false;
                }
                if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetAddDetails))) {
                    ToastUtils.showToast(getString(R.string.input_invoice_add_detail));
                    return false;
                }
            }
        } else {
            if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetPersonalName))) {
                ToastUtils.showToast(getString(R.string.input_invoice_name));
                return false;
            }
            if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetInvoicePersonal))) {
                ToastUtils.showToast(getString(R.string.input_invoice_header));
                return false;
            }
        }
        return true;
    }

    /**
     * Plain launch with no extra, so the screen runs the normal update flow.
     */
    public static void showUserInfo(Context context) {
        AppUtils.startActivity(context, UserInfoActivity.class);
    }

    /**
     * Marks the launch as a resubmission and finishes the calling activity.
     */
    public static void skipUserInfo(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FOR_RESUBMIT, true);
        AppUtils.startActivityWithBundleAndFinish(activity, UserInfoActivity.class, bundle);
    }
}
