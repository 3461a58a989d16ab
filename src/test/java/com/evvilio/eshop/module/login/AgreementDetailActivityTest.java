/*
 * Follows each route to the agreement detail screen and checks that its web view loads the HTML
 * the server holds for that agreement, under the matching title. The routes are the agreement
 * list's legal row, the about-us row of the main screen, and the three links in the splash
 * dialog's text. detailShowing is the shared end of each route: it builds the activity from the
 * last started intent and waits for the web view's data.
 */
package com.evvilio.eshop.module.login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.usercenter.AgreementListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.evvilio.eshop.module.setting.SettingActivityTest.follow;
import static com.evvilio.eshop.module.setting.SettingActivityTest.forgetStarted;
import static com.evvilio.eshop.module.setting.SettingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgreementDetailActivityTest extends AppTestBase {

    /** Follows the detail screen just started and waits for the text the server holds for it. */
    static AgreementDetailActivity detailShowing(String html) {
        // Must follow right after the tap that starts the detail screen.
        AgreementDetailActivity detail = follow(AgreementDetailActivity.class);
        WebView content = detail.findViewById(R.id.wvContent);
        // The text loads asynchronously, so the test waits until loadDataWithBaseURL has been
        // called before comparing its data.
        await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertEquals(html, shadowOf(content).getLastLoadDataWithBaseURL().data);
        return detail;
    }

    @Test
    public void agreementListOpensTheLegalStatementFromTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Comes before the tap, so the next started activity that follow reads is the one the tap
        // opens.
        forgetStarted();
        tap(main.findViewById(R.id.rlAgreement));
        AgreementListActivity list = follow(AgreementListActivity.class);
        tap(list.findViewById(R.id.llLegal));

        AgreementDetailActivity detail = detailShowing("<h3>法律声明</h3><p>本应用内容的著作权归本公司所有。</p>");
        // The title shows the legal-statement string, not the HTML heading.
        assertEquals(detail.getString(R.string.legal_statement), text(detail, R.id.title));
    }

    @Test
    public void aboutUsAndEachSplashLinkOpenTheirOwnText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        forgetStarted();
        tap(main.findViewById(R.id.rlAboutUs));
        assertEquals(main.getString(R.string.about_us), text(detailShowing("<h3>关于我们</h3><p>我们是一家面向企业客户的办公及劳保用品供应商。</p>"), R.id.title));

        // Maps each link's label in the splash text to the HTML its screen should load; the keys
        // must match the span text exactly.
        Map<String, String> links = new LinkedHashMap<>();
        links.put("Privacy Policy", "<h3>隐私政策</h3><p>我们仅为提供服务收集必要的信息，不会向第三方出售您的个人信息。</p>");
        links.put("Legal Statement", "<h3>法律声明</h3><p>本应用内容的著作权归本公司所有。</p>");
        links.put("Service Agreement", "<h3>用户服务协议</h3><p>注册即表示您同意遵守本协议的各项条款。</p>");
        // Setting up the splash screen shows the dialog whose message carries the links.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly three clickable spans, one per agreement.
        assertEquals(3, spans.length);
        for (ClickableSpan span : spans) {
            String label = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            // The label is passed as the failure message, so an unknown span names itself.
            assertTrue(label, links.containsKey(label));
            forgetStarted();
            // Clicks the span directly, as a tap on the text would.
            span.onClick(tips);
            // Titles are compared ignoring case, since the link label and the screen title may
            // differ in letter case.
            assertEquals(label.toLowerCase(), text(detailShowing(links.get(label)), R.id.title).toLowerCase());
        }
    }
}
