/*
 * Opens the contact-us screen from the personal tab and checks the phone number and working hours
 * it shows. It then checks that tapping call starts the dialer with a tel: uri holding the same
 * number.
 */
package com.evvilio.eshop.module.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;

import org.junit.Test;

import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsActivityTest extends AppTestBase {

    @Test
    public void showsPhoneAndHoursAndCallOpensTheDialer() throws Exception {
        ContactUsActivity screen = openRow(R.id.rlContactUs, ContactUsActivity.class);
        TextView phone = screen.findViewById(R.id.tvPhone);
        // The phone number arrives asynchronously, so the test waits for non-empty text before
        // comparing.
        await(() -> phone.getText().length() > 0);
        assertEquals(screen.getString(R.string.contact_phone_num, "400-800-1234"), phone.getText().toString());
        assertEquals("周一至周五 9:00-18:00", ((TextView) screen.findViewById(R.id.tvWorkingHours)).getText().toString());

        View call = screen.findViewById(R.id.tvCall);
        assertEquals(View.VISIBLE, call.getVisibility());
        tap(call);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals("tel:400-800-1234", dial.getDataString());
    }
}
