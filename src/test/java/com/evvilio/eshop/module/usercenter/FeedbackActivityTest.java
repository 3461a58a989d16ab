/*
 * Tests the feedback form reached from the personal tab and provides photo helpers that the avatar
 * test reuses. A photo is added by tapping the last tile's upload area, choosing the album row of
 * the source sheet and answering the pick request with a freshly written PNG. The app's copy is
 * found as the new file in the cache's takephoto directory. The tests cover the local refusals,
 * what the server stores for a submission, and the three-photo limit with deletion.
 */
package com.evvilio.eshop.module.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTestBase {

    @Before
    public void loggedIn() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
    }

    /** Taps row `which` of the photo source sheet now showing (0 camera, 1 album). */
    static void chooseSource(int which) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.llSheetItems);
        // The index is doubled, so row 1 is read as child 2 and the rows are taken to sit at even
        // positions.
        tap(items.getChildAt(which * 2));
    }

    /**
     * The gallery stand-in: answers the app's pick request with a new picture file. Returns the name of the file
     * the app takes from it (and uploads).
     */
    static String pickFromGallery(Activity screen) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40 by 30 PNG is written into the cache, not an empty file.
        File picture = File.createTempFile("gallery", ".png", screen.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File taken = new File(screen.getCacheDir(), "takephoto");
        // Names already present are recorded so the file the app creates for this pick can be told
        // apart from them.
        List<String> before = taken.exists() ? Arrays.asList(taken.list()) : List.of();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        for (String name : taken.list()) {
            if (!before.contains(name)) {
                return name;
            }
        }
        // Reached when no new file appeared in takephoto after the pick.
        throw new AssertionError("nothing was taken");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void addPhoto(FeedbackActivity screen) throws Exception {
        ViewGroup photos = screen.findViewById(R.id.wllPhotos);
        int before = photos.getChildCount();
        // The upload tile is the last child, after any photos.
        tap(photos.getChildAt(before - 1).findViewById(R.id.llUpload));
        chooseSource(1);
        pickFromGallery(screen);
        // One more child means the picked photo's tile was added.
        await(() -> photos.getChildCount() == before + 1);
    }

    @Test
    public void typeTextAndPhotoAreStoredByTheServer() throws Exception {
        FeedbackActivity screen = openRow(R.id.rlFeedback, FeedbackActivity.class);

        tap(screen.findViewById(R.id.tvSubmit));
        assertEquals(screen.getString(R.string.choose_feedback_types), ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.llChooseFeedbackType));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = pop.getContentView().findViewById(R.id.listview);
        // The three feedback types load asynchronously into the popup's list.
        await(() -> types.getAdapter().getCount() == 3);
        // Position 1 is the second type, which the server must store as TypeId 2.
        types.performItemClick(null, 1, 0);
        assertEquals("商品问题", text(screen.findViewById(R.id.llRoot), R.id.tvFeedbackType));

        tap(screen.findViewById(R.id.tvSubmit));
        assertEquals(screen.getString(R.string.content_can_not_be_empty), ShadowToast.getTextOfLatestToast());

        addPhoto(screen);
        assertEquals("(1/3)", text(screen.findViewById(R.id.wllPhotos), R.id.tvPhotoCount));
        // The spaces around the text are typed so the stored description can be checked for
        // trimming.
        type(screen, R.id.etContent, "  希望增加夜间配送  ");
        tap(screen.findViewById(R.id.tvSubmit));
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());

        JSONObject stored = ((JSONArray) backOffice("state", "Kind", "feedback")).getJSONObject(0);
        assertEquals(2, stored.getIntValue("TypeId"));
        assertEquals("希望增加夜间配送", stored.getString("Description"));
        assertEquals(1, stored.getJSONArray("Image").size());
        assertTrue(stored.getJSONArray("Image").getString(0).startsWith(server.baseUrl()));
    }

    @Test
    public void threePhotosAtMostAndDeletingOneFreesAPlace() throws Exception {
        FeedbackActivity screen = openRow(R.id.rlFeedback, FeedbackActivity.class);
        ViewGroup photos = screen.findViewById(R.id.wllPhotos);
        // After three photos the layout has four children: the photos plus the upload tile.
        for (int i = 0; i < 3; i++) {
            addPhoto(screen);
        }
        assertEquals("(3/3)", text(photos, R.id.tvPhotoCount));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(photos.getChildAt(3).findViewById(R.id.llUpload));
        assertEquals(screen.getString(R.string.upload_max_count, 3), ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the same sheet, which shows the fourth tap opened no new one.
        assertTrue(sheet == ShadowDialog.getLatestDialog()); // no new source sheet

        // Deleting the middle photo leaves three children, two photos and the tile, so one more
        // photo fits.
        tap(photos.getChildAt(1).findViewById(R.id.ivDelete));
        assertEquals(3, photos.getChildCount());
        assertEquals("(2/3)", text(photos, R.id.tvPhotoCount));
        addPhoto(screen);
        assertEquals("(3/3)", text(photos, R.id.tvPhotoCount));
    }
}
