/*
 * Tests changing the avatar from the personal tab. The avatar screen opens with the current avatar
 * address; a gallery photo is then picked through the feedback test's helpers. The test waits
 * until the server holds a new address and both the avatar screen and the personal tab load it.
 * Loaded addresses are read from the tag Glide sets on its target view.
 */
package com.evvilio.eshop.module.usercenter;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openRow;
import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AvatarActivityTest extends AppTestBase {

    /** The address Glide was last asked to load into the view. */
    static String loaded(View view) {
        // String.valueOf turns a missing tag into "null", so the contains checks fail instead of
        // throwing.
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    static String avatarOnServer() {
        try {
            return ((JSONArray) backOffice("state", "Kind", "users")).getJSONObject(0).getString("Avatar");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aGalleryPhotoIsUploadedAndBecomesTheAvatarOnThePersonalTab() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        String old = avatarOnServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AvatarActivity screen = openRow(main, R.id.rivAvatar, AvatarActivity.class);
        View avatar = openTab(main).getView().findViewById(R.id.rivAvatar);
        assertTrue(loaded(avatar).contains(old));
        // The screen receives the current avatar address as its "content" extra.
        assertEquals(old, screen.getIntent().getStringExtra("content"));

        tap(screen.findViewById(R.id.title_operation));
        // Row 1 of the source sheet is the album.
        FeedbackActivityTest.chooseSource(1);
        FeedbackActivityTest.pickFromGallery(screen);
        await(() -> !old.equals(avatarOnServer()));
        String now = avatarOnServer();
        assertTrue(now.startsWith(server.baseUrl()));
        await(() -> loaded(screen.findViewById(R.id.pvAvatar)).contains(now));
        await(() -> loaded(avatar).contains(now));
    }
}
