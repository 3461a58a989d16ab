/*
 * Follows a personal application through review. The back button on UnderReviewActivity leads to
 * LoginActivity. After the back office rejects the member, logging in again opens
 * VerifyResultActivity. That screen shows the reject type, the reason and one photo per image URL.
 * It opens a preview on tap, sends resubmission to UserInfoActivity and sends back to
 * LoginActivity.
 */
package com.evvilio.eshop.module.login.register;

import android.app.Dialog;
import android.widget.TextView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.usercenter.UserInfoActivity;
import com.evvilio.eshop.widget.WarpLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.evvilio.eshop.module.login.LoginActivityTest.follow;
import static com.evvilio.eshop.module.login.LoginActivityTest.nextStarted;
import static com.evvilio.eshop.module.login.register.CusPersonalActivityTest.applyAsPersonal;
import static com.evvilio.eshop.module.login.register.CusPersonalActivityTest.loginAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VerifyResultActivityTest extends AppTestBase {

    @Test
    public void underReviewLeadsToLoginAndARejectionShowsWhyAndOffersToResubmit() throws Exception {
        UnderReviewActivity review = applyAsPersonal("13911116666", "赵六", "赵六个人");
        tap(review.findViewById(R.id.tvBack));
        assertTrue(review.isFinishing());
        // Leaving the review screen finishes it and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        int id = UserInfo.getInstance().getUserinfoByObj().getId();
        // RejectImage takes several image URLs joined by ';'. Two URLs here must give two photos.
        String images = server.baseUrl() + "img/licence1.png;" + server.baseUrl() + "img/avatar1.png";
        backOffice("audit", "MemberId", String.valueOf(id), "Result", "reject", "RejectTypeName", "资料不全",
                "RejectReason", "发票抬头与姓名不符", "RejectImage", images);
        // The rejection shows only after a fresh log-in, which routes the member to the result
        // screen.
        loginAgain("13911116666", "secret66");

        VerifyResultActivity result = follow(VerifyResultActivity.class);
        assertEquals("资料不全", ((TextView) result.findViewById(R.id.tvType)).getText().toString());
        assertEquals("发票抬头与姓名不符", ((TextView) result.findViewById(R.id.tvReason)).getText().toString());
        WarpLinearLayout photos = result.findViewById(R.id.wllPhotos);
        assertEquals(2, photos.getChildCount());
        // Tapping a photo opens it in a dialog.
        tap(photos.getChildAt(1));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());

        tap(result.findViewById(R.id.tvSubmitAgain));
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Back from the result screen goes to LoginActivity.
        result.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
