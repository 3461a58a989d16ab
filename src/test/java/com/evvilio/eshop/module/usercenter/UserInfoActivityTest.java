/*
 * Drives the member-information screen against the test back office, once as a company and once as
 * a personal customer. Each test opens the screen from the personal page's edit row and fills it
 * through taps, popups, gallery picks and a district picker whose result is handed back by hand.
 * It then submits and reads the stored member through backOffice to check what reached the server.
 * The static helpers are shared with other tests and expect the logged-in demo account that the
 * @Before method provides.
 */
package com.evvilio.eshop.module.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.address.DistrictChooseActivity;
import com.evvilio.eshop.module.login.register.UnderReviewActivity;
import com.evvilio.eshop.module.login.register.VerifyResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.laidOut;
import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTestBase {

    @Before
    public void loggedIn() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
    }

    /**
     * Casts to TextView, so it also reads subclasses such as edit fields; an id missing from the
     * screen makes getText throw a NullPointerException rather than give an empty string.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes index 0 of the back office's user list, so every check on it assumes the demo account
     * is the first stored user.
     */
    static JSONObject member() throws Exception {
        return ((JSONArray) backOffice("state", "Kind", "users")).getJSONObject(0);
    }

    static UserInfoActivity openUserInfo() {
        UserInfoActivity screen = openRow(R.id.ivEdit, UserInfoActivity.class);
        // The member's details arrive after the screen opens; a non-empty customer-type label is
        // taken as the sign they are shown, so callers can read the fields straight away.
        await(() -> !text(screen, R.id.tvCurCustomerType).isEmpty());
        return screen;
    }

    /** Picks a gallery photo for the row (licence or taxpayer certificate); returns the taken file's name. */
    static String photo(UserInfoActivity screen, int row) throws Exception {
        tap(screen.findViewById(row));
        FeedbackActivityTest.chooseSource(1);
        return FeedbackActivityTest.pickFromGallery(screen);
    }

    static void choose(UserInfoActivity screen, int row, int position) {
        tap(screen.findViewById(row));
        // The row opens a PopupWindow, fetched as the application's most recent one; if this row
        // opened none, a popup from an earlier step would come back instead.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.listview);
        // The items may load after the popup shows, so the click waits until the adapter holds
        // more than position items; positions count from 0.
        await(() -> list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
    }

    static void pickRow(DistrictChooseActivity district, int list, int position) {
        RecyclerView rows = district.findViewById(list);
        // Each district level fills only after the previous pick, so the row is tapped once the
        // laid-out list has a view holder at that position.
        await(() -> laidOut(rows).findViewHolderForAdapterPosition(position) != null);
        tap(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void companyEditsLicenceAndVatInvoiceAndGoesToReview() throws Exception {
        UserInfoActivity screen = openUserInfo();
        assertEquals(screen.getString(R.string.corporate_customers), text(screen, R.id.tvCurCustomerType));
        assertEquals("演示科技有限公司", text(screen, R.id.cetCompanyName));
        assertEquals("91440101MA5XXXXX0A", text(screen, R.id.cetCreditCode));

        String licence = photo(screen, R.id.rlLicense);
        // The OCR reply is registered under the picked file's name after the pick, and the test
        // then waits for the company name and credit code to be replaced by the recognised values.
        backOffice("ocr", "Name", licence, "CompanyName", "星河贸易有限公司", "CreditCode", "91330100MA27XYZ12K");
        await(() -> "星河贸易有限公司".equals(text(screen, R.id.cetCompanyName)));
        assertEquals("91330100MA27XYZ12K", text(screen, R.id.cetCreditCode));

        // Position 1 of the invoice-type popup is the special VAT invoice, which the server stores
        // as "special".
        choose(screen, R.id.llChooseInvoiceType, 1);
        assertEquals("增值税专用发票", text(screen, R.id.tvInvoiceType));
        type(screen, R.id.cetInvoiceName, "星河贸易有限公司");
        type(screen, R.id.cetTaxNo, "91330100MA27XYZ12K");
        type(screen, R.id.cetInvoiceAdd, "杭州市西湖区文三路1号");
        type(screen, R.id.cetPhone, "0571-88886666");
        type(screen, R.id.cetBank, "招商银行杭州分行");
        type(screen, R.id.cetAccount, "571900000000001");
        photo(screen, R.id.llTaxpayerInfo);
        await(() -> screen.findViewById(R.id.ivTaxpayer).getVisibility() == View.VISIBLE);
        type(screen, R.id.cetAddContact, "王收票");
        type(screen, R.id.cetAddContactPhone, "13700001111");

        tap(screen.findViewById(R.id.llChoosePCA));
        // The district picker is started for a result that Robolectric never runs, so the test
        // builds it from the captured intent, picks four levels and passes its result code and
        // intent back through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        DistrictChooseActivity district = Robolectric.buildActivity(DistrictChooseActivity.class, pick.intent).setup().get();
        pickRow(district, R.id.recy_state, 0);
        pickRow(district, R.id.recy_city, 0);
        pickRow(district, R.id.recy_district, 0);
        // Index 1 at the street level and index 0 above it; the chosen names show joined by
        // spaces, and only the street is stored as DeliveryStreet.
        pickRow(district, R.id.recy_street, 1);
        tap(district.findViewById(R.id.title_operation1));
        shadowOf(screen).receiveResult(pick.intent, shadowOf(district).getResultCode(), shadowOf(district).getResultIntent());
        assertEquals("广东省 广州市 天河区 五山街道", text(screen, R.id.tvAddInfo));
        type(screen, R.id.cetAddDetails, "科韵路16号");

        tap(screen.findViewById(R.id.tvConfirm));
        await(screen::isFinishing);
        // A successful submit gives AuditStatus 2, a licence path ending in the picked file name,
        // a certificate path on the test server, a cleared local token and a started under-review
        // screen.
        assertEquals(2, member().getIntValue("AuditStatus"));
        JSONObject apply = member().getJSONObject("Apply");
        assertEquals("星河贸易有限公司", apply.getString("MemberName"));
        assertEquals("special", apply.getString("InvoiceType"));
        assertEquals("五山街道", apply.getString("DeliveryStreet"));
        assertTrue(apply.getString("BusinessLicense").endsWith(licence));
        assertTrue(apply.getString("CertificateImage").startsWith(server.baseUrl()));
        assertNull(UserInfo.getInstance().getToken());
        assertEquals(UnderReviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The next screen of this class the app started. */
    static Intent started(Class<?> screen) {
        Intent next;
        // Pops queued intents until one names the class, so intents of other classes queued before
        // it are thrown away and cannot be found later; intents with no component are skipped, and
        // an empty queue fails the test.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    @Test
    public void personalCustomerSendsNameAndHeaderAndARejectedMemberResubmits() throws Exception {
        UserInfoActivity screen = openUserInfo();
        choose(screen, R.id.llChooseCustomerType, 1);
        assertEquals(screen.getString(R.string.personal_customers), text(screen, R.id.tvCurCustomerType));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutPersonal).getVisibility());
        // Each missing required field stops the submit with a toast, the personal name being
        // checked before the invoice header.
        tap(screen.findViewById(R.id.tvConfirm));
        assertEquals(screen.getString(R.string.input_invoice_name), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.cetPersonalName, "张三");
        tap(screen.findViewById(R.id.tvConfirm));
        assertEquals(screen.getString(R.string.input_invoice_header), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.cetInvoicePersonal, "张三个人");
        tap(screen.findViewById(R.id.tvConfirm));
        await(screen::isFinishing);
        JSONObject apply = member().getJSONObject("Apply");
        assertEquals("张三", apply.getString("MemberName"));
        assertEquals("张三个人", apply.getString("InvoiceName"));
        assertEquals("", apply.getString("BusinessLicense"));

        // After the rejection and the ended session, logging in again starts the verify-result
        // screen; its resubmit button opens this screen prefilled with the rejected name.
        backOffice("audit", "Account", DEMO_ACCOUNT, "Result", "reject", "RejectReason", "姓名与证件不符");
        backOffice("logout", "Account", DEMO_ACCOUNT); // the session this phone had ends
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        Activity verify = Robolectric.buildActivity(VerifyResultActivity.class, started(VerifyResultActivity.class)).setup().get();
        tap(verify.findViewById(R.id.tvSubmitAgain));
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, started(UserInfoActivity.class)).setup().get();
        await(() -> "张三".equals(text(again, R.id.cetPersonalName)));
        type(again, R.id.cetPersonalName, "张三丰");
        tap(again.findViewById(R.id.tvConfirm));
        await(again::isFinishing);
        assertEquals(2, member().getIntValue("AuditStatus"));
        assertEquals("张三丰", member().getJSONObject("Apply").getString("MemberName"));
        // Resubmitting sets AuditStatus back to 2 and starts the under-review screen again.
        started(UnderReviewActivity.class);
    }
}
