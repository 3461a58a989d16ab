/*
 * Fills in the company application screen for a freshly registered account. The licence image is
 * picked from the gallery, and the back office is told what its recognition should return. The
 * invoice type comes from a popup, and the delivery district comes from DistrictChooseActivity,
 * whose result is fed back by hand. The stored application is then read back from the back office.
 * The helpers share one order: open the screen, pick images, choose options, confirm. A draft
 * typed into an unsubmitted screen is restored on the next open and is gone after a submission.
 * Missing fields are refused in this order: licence, company name, invoice type, address. The
 * address is asked for only with the special invoice.
 */
package com.evvilio.eshop.module.login.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.address.DistrictChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static com.evvilio.eshop.module.login.LoginActivityTest.follow;
import static com.evvilio.eshop.module.login.LoginActivityTest.nextStarted;
import static com.evvilio.eshop.module.login.register.CusPersonalActivityTest.member;
import static com.evvilio.eshop.module.login.register.CusPersonalActivityTest.newMemberChoosingType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CusCorporateActivityTest extends AppTestBase {

    /**
     * Write access to storage is granted before each test, so picking a picture does not stop at a
     * permission prompt.
     */
    @Before
    public void freshTaps() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first for a TextView whose text matches exactly and taps it. A match at one
     * level ends the loop at that level.
     */
    static void tapText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // contentEquals compares against any CharSequence, so a styled or spannable label
            // still matches the plain string.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                tap(child);
                return;
            } else if (child instanceof ViewGroup) {
                tapText((ViewGroup) child, text);
            }
        }
    }

    /**
     * Picks a picture from the gallery for the upload row: the action sheet's album, then the gallery's answer.
     * Returns the name of the file the app uploads, as the server stores it.
     */
    static String pickFromGallery(CusCorporateActivity corp, int row) throws Exception {
        tap(corp.findViewById(row));
        // The action sheet is a dialog. Its decor view is searched for the entry labelled with the
        // album string.
        tapText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), corp.getString(R.string.album));
        ShadowActivity.IntentForResult pick = shadowOf(corp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 60x40 PNG is written into the cache, so the app has an image it can decode from
        // the returned Uri. The row id in the name keeps the licence and taxpayer pictures apart.
        File picture = new File(corp.getCacheDir(), "gallery-" + row + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File taken = new File(corp.getCacheDir(), "takephoto");
        // The names already in the cache's takephoto folder are recorded first, or an empty list
        // if the folder does not exist yet. The one new name after the result is the file the app
        // produced.
        List<String> before = taken.exists() ? Arrays.asList(taken.list()) : List.of();
        // The gallery's answer is delivered with RESULT_OK and the picture's file Uri as data,
        // matched to the pick intent the screen started.
        shadowOf(corp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        for (String name : taken.list()) {
            if (!before.contains(name)) {
                return name;
            }
        }
        // No new file under takephoto means the screen did not process the picked image.
        throw new AssertionError("nothing was taken");
    }

    /**
     * The popup's list is filled after it opens, so the code waits for both entries before
     * clicking. Position 0 gives the common invoice and position 1 the special one with VAT
     * details.
     */
    static void chooseInvoiceType(CusCorporateActivity corp, int position) {
        tap(corp.findViewById(R.id.llChooseInvoiceType));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.listview);
        // Clicking before the adapter holds both rows would hit an empty or partial list.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(position);
        await(() -> !pop.isShowing());
    }

    /**
     * A detached RecyclerView binds no rows until it is measured and laid out. Each poll forces a
     * 400x800 layout until the holder for the position exists, then taps its item view.
     */
    static void pickRow(RecyclerView list, int position) {
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 400, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Registers and logs in the mobile number, taps the corporate tile, and builds the company
     * screen from the intent that tile started.
     */
    static ActivityController<CusCorporateActivity> openCorporate(String mobile) throws Exception {
        CustomerTypeActivity type = newMemberChoosingType(mobile);
        tap(type.findViewById(R.id.rlCorporate));
        return Robolectric.buildActivity(CusCorporateActivity.class, nextStarted()).setup();
    }

    @Test
    public void aCompanyAppliesWithItsReadLicenceAndAVatInvoiceAddress() throws Exception {
        ActivityController<CusCorporateActivity> screen = openCorporate("13911117777");
        CusCorporateActivity corp = screen.get();
        String licence = pickFromGallery(corp, R.id.llUploadLicense);
        // The OCR answer is keyed by the uploaded file's name, so the company name and credit code
        // come back only for this licence.
        backOffice("ocr", "Name", licence, "CompanyName", "星河贸易有限公司", "CreditCode", "91330100MA27XYZ12K");
        // Recognition finishes after the pick, so the code waits for the company name to be
        // filled.
        await(() -> "星河贸易有限公司".equals(text(corp, R.id.cetCompanyName)));
        assertEquals("91330100MA27XYZ12K", text(corp, R.id.cetCreditCode));
        assertEquals(View.VISIBLE, corp.findViewById(R.id.ivLicense).getVisibility());

        // Choosing the special invoice shows the VAT block. The invoice name and tax number are
        // copied from the recognised company name and credit code.
        chooseInvoiceType(corp, 1);
        assertEquals("增值税专用发票", text(corp, R.id.tvInvoiceType));
        assertEquals(View.VISIBLE, corp.findViewById(R.id.llVATInfo).getVisibility());
        assertEquals("星河贸易有限公司", text(corp, R.id.cetInvoiceName));
        assertEquals("91330100MA27XYZ12K", text(corp, R.id.cetTaxNo));
        type(corp, R.id.cetInvoiceAdd, "杭州市西湖区文三路1号");
        type(corp, R.id.cetPhone, "0571-88886666");
        type(corp, R.id.cetBank, "杭州银行");
        type(corp, R.id.cetAccount, "6222000011112222");
        pickFromGallery(corp, R.id.llUploadTaxpayer);
        await(() -> corp.findViewById(R.id.ivTaxpayer).getVisibility() == View.VISIBLE);
        type(corp, R.id.cetAddContact, "钱七");
        type(corp, R.id.cetAddContactPhone, "13911117777");

        // a draft left now comes back when the screen opens again
        ActivityController<CusCorporateActivity> left = Robolectric.buildActivity(CusCorporateActivity.class, new Intent()).setup();
        type(left.get(), R.id.cetCompanyName, "草稿公司");
        left.pause().stop().destroy();
        assertEquals("草稿公司", text(Robolectric.buildActivity(CusCorporateActivity.class, new Intent()).setup().get(), R.id.cetCompanyName));

        tap(corp.findViewById(R.id.llChoosePCA));
        // The district screen lists state, city, district and street. The first row is picked in
        // the first three lists and the second row among streets.
        DistrictChooseActivity district = follow(DistrictChooseActivity.class);
        pickRow(district.findViewById(R.id.recy_state), 0);
        pickRow(district.findViewById(R.id.recy_city), 0);
        pickRow(district.findViewById(R.id.recy_district), 0);
        pickRow(district.findViewById(R.id.recy_street), 1);
        tap(district.findViewById(R.id.title_operation1));
        // The district screen's result code and intent are handed to the company screen as the
        // answer to the request it started.
        shadowOf(corp).receiveResult(shadowOf(corp).getNextStartedActivityForResult().intent, shadowOf(district).getResultCode(), shadowOf(district).getResultIntent());
        // The area line joins the four chosen names with single spaces.
        assertEquals("广东省 广州市 天河区 五山街道", text(corp, R.id.tvAddInfo));
        type(corp, R.id.cetAddDetails, "五山路2号");

        tap(corp.findViewById(R.id.tvConfirm));
        // Confirming uploads and submits off the main thread, so the code waits for the screen to
        // finish before following it to UnderReviewActivity.
        await(corp::isFinishing);
        follow(UnderReviewActivity.class);
        JSONObject member = member(UserInfo.getInstance().getUserinfoByObj().getId());
        // An application puts the member in audit status 2. A freshly registered account has
        // status 1.
        assertEquals(2, member.getIntValue("AuditStatus"));
        JSONObject apply = member.getJSONObject("Apply");
        assertEquals("enterprise", apply.getString("MemberType"));
        assertEquals("星河贸易有限公司", apply.getString("MemberName"));
        // The stored licence path ends with the name of the file the app uploaded.
        assertTrue(apply.getString("BusinessLicense").endsWith(licence));
        assertEquals("special", apply.getString("InvoiceType"));
        assertEquals("6222000011112222", apply.getString("BankCode"));
        assertTrue(apply.getString("CertificateImage").contains("/uploads/"));
        assertEquals("五山街道", apply.getString("DeliveryStreet"));
        assertEquals("钱七", apply.getString("DeliveryName"));

        // the draft is gone once the application is in
        screen.pause().stop().destroy();
        assertEquals("", text(Robolectric.buildActivity(CusCorporateActivity.class, new Intent()).setup().get(), R.id.cetCompanyName));
    }

    @Test
    public void anUnreadLicenceAndMissingFieldsStopTheApplication() throws Exception {
        CusCorporateActivity corp = openCorporate("13911118888").get();
        // With no licence picked, the first check refuses confirmation and asks for the licence.
        tap(corp.findViewById(R.id.tvConfirm));
        assertEquals(corp.getString(R.string.upload_license), ShadowToast.getTextOfLatestToast());

        type(corp, R.id.cetCompanyName, "手填公司");
        pickFromGallery(corp, R.id.llUploadLicense);
        // With no OCR answer registered, the licence cannot be read. The toast asks for manual
        // entry.
        await(() -> "The licence could not be read, please fill it in".equals(ShadowToast.getTextOfLatestToast()));
        // A failed read empties the company name, including what was typed before the pick.
        assertEquals("", text(corp, R.id.cetCompanyName));
        tap(corp.findViewById(R.id.tvConfirm));
        assertEquals(corp.getString(R.string.input_companys_name), ShadowToast.getTextOfLatestToast());

        type(corp, R.id.cetCompanyName, "手填公司");
        type(corp, R.id.cetCreditCode, "91330100MA27XYZ99K");
        tap(corp.findViewById(R.id.tvConfirm));
        // Once the company fields are filled, the invoice type is the next field checked.
        assertEquals(corp.getString(R.string.input_invoicing_type), ShadowToast.getTextOfLatestToast());
        chooseInvoiceType(corp, 1);
        tap(corp.findViewById(R.id.tvConfirm));
        // With the special invoice chosen, the delivery address is required.
        assertEquals(corp.getString(R.string.input_address), ShadowToast.getTextOfLatestToast());

        // an ordinary invoice needs no VAT details
        chooseInvoiceType(corp, 0);
        assertEquals(View.GONE, corp.findViewById(R.id.llVATInfo).getVisibility());
        assertEquals(View.GONE, corp.findViewById(R.id.llInvoiceAddInfo).getVisibility());
        tap(corp.findViewById(R.id.tvConfirm));
        await(corp::isFinishing);
        assertEquals("common", member(UserInfo.getInstance().getUserinfoByObj().getId()).getJSONObject("Apply").getString("InvoiceType"));
    }
}
