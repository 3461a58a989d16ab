/*
 * Tests FilePickerActivity, started for a result, over the app's cache folder. Before each test
 * the folder gets a.xlsx, B.XLS, notes.txt and reports/c.xls. open starts the picker through
 * showFilePickerForResult, checks the request code and builds the picker from the recorded intent.
 * names reads the tvSubject text of each laid-out row, and tapName taps the row with a given name.
 * The tests cover the Excel-only filter, the pick limit and the joined result paths. They also
 * cover replacement under a limit of one, the system chooser, and the data the chooser gets
 * without storage permission.
 */
package com.evvilio.eshop.module.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.evvilio.eshop.module.main.fragment.PersonalFragmentTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilePickerActivityTest extends AppTestBase {

    private File cache;

    @Before
    public void filesInTheCache() throws Exception {
        // a phone with shared storage the app may write to: its cache folder is its folder under Downloads
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The public Downloads directory is pointed at the external storage root, so the cache
        // folder lands there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // Write permission is granted here; the permission test denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resolved only after the storage setup above, which it depends on.
        cache = StorageUtils.getDiskCacheDir(RuntimeEnvironment.getApplication());
        new File(cache, "reports").mkdirs();
        for (String name : new String[]{"a.xlsx", "B.XLS", "notes.txt", "reports/c.xls"}) {
            // createNewFile returns false when the file already exists; either outcome is
            // accepted, so setup also works when the files remain from an earlier test.
            assertTrue(new File(cache, name).createNewFile() || new File(cache, name).exists());
        }
    }

    static FilePickerActivity open(Activity caller, int limit, int type) {
        FilePickerActivity.showFilePickerForResult(caller, limit, type);
        ShadowActivity.IntentForResult start = shadowOf(caller).getNextStartedActivityForResult();
        // The picker must be started with request code 848.
        assertEquals(848, start.requestCode);
        return Robolectric.buildActivity(FilePickerActivity.class, start.intent).setup().get();
    }

    static RecyclerView list(FilePickerActivity picker) {
        // laidOut makes the RecyclerView lay out its rows, so child views exist to read.
        return laidOut(picker.findViewById(R.id.recycler_View));
    }

    static List<String> names(FilePickerActivity picker) {
        RecyclerView list = list(picker);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so rows beyond the visible area would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvSubject)).getText().toString());
        }
        return names;
    }

    static void tapName(FilePickerActivity picker, String name) {
        RecyclerView list = list(picker);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvSubject)).getText().toString())) {
                tap(list.getChildAt(i));
                return;
            }
        }
        // A missing name fails the test instead of tapping nothing.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void excelOnlyBrowsesTheCachePicksUpToTheLimitAndReturnsThePaths() {
        // A real activity is the caller, so its started-for-result intent is recorded.
        MainActivity caller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        FilePickerActivity picker = open(caller, 2, FilePickerActivity.ONLY_EXCEL);
        List<String> shown = names(picker);
        // Matching ignores case (B.XLS is listed), folders are shown and other types are hidden.
        assertTrue(shown.contains("a.xlsx") && shown.contains("B.XLS") && shown.contains("reports"));
        assertTrue(!shown.contains("notes.txt"));

        // Tapping a folder opens it, and only its Excel file is listed.
        tapName(picker, "reports");
        assertEquals(List.of("c.xls"), names(picker));
        tapName(picker, "c.xls");
        // The back button returns to the parent folder, and the pick made inside is kept.
        tap(picker.findViewById(R.id.img_back));
        assertTrue(names(picker).contains("a.xlsx"));
        tapName(picker, "B.XLS");
        TextView confirm = picker.findViewById(R.id.title_operation);
        // The confirm label counts the picks in parentheses: two picks show "(2)".
        assertEquals(picker.getString(R.string.confirm) + "(2)", confirm.getText().toString());
        tapName(picker, "a.xlsx");
        // A third pick over the limit of two is refused with a toast.
        assertEquals(picker.getString(R.string.is_limit_count), ShadowToast.getTextOfLatestToast());

        tap(confirm);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result joins the full paths with commas in pick order: c.xls first, then B.XLS.
        assertEquals(new File(cache, "reports/c.xls").getPath() + "," + new File(cache, "B.XLS").getPath(),
                shadowOf(picker).getResultIntent().getStringExtra(FilePickerActivity.FILE_DATA));
    }

    @Test
    public void aLimitOfOneReplacesThePickAndTheSystemChooserTakesOver() {
        MainActivity caller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        FilePickerActivity picker = open(caller, 1, FilePickerActivity.ALL_FILE);
        assertTrue(names(picker).contains("notes.txt"));
        // Confirming with nothing picked only shows a toast.
        tap(picker.findViewById(R.id.title_operation));
        assertEquals(picker.getString(R.string.choose_item_first), ShadowToast.getTextOfLatestToast());
        tapName(picker, "notes.txt");
        tapName(picker, "a.xlsx");

        // The source row opens a popup list, and item 1 leads to the system chooser.
        tap(picker.findViewById(R.id.rlSource));
        PopupWindow sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = sources.getContentView().findViewById(R.id.listview);
        rows.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent wanted = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        // With a limit of one the content request does not ask for multiple items.
        assertTrue(!wanted.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));

        File chosen = new File(cache, "reports/c.xls");
        // A file Uri returned by the chooser finishes the picker with that file's path, not with
        // the picks made in the list.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertTrue(picker.isFinishing());
        assertEquals(chosen.getPath(), shadowOf(picker).getResultIntent().getStringExtra(FilePickerActivity.FILE_DATA));
    }

    @Test
    public void withoutStoragePermissionTheChooserGetsTheAppsOwnCache() {
        // Denying the permission overrides the grant made in @Before.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FilePickerActivity picker = open(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get(), 1, FilePickerActivity.ALL_FILE);
        tap(picker.findViewById(R.id.rlSource));
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        rows.performItemClick(null, 1, 1);
        Intent wanted = shadowOf(picker).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Without the permission the request's data uses the content scheme.
        assertEquals("content", wanted.getData().getScheme());
    }
}
