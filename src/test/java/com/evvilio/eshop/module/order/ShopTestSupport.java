package com.evvilio.eshop.module.order;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.module.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the cart, order, pay and address tests: what is on screen, and the shop's state. */
public final class ShopTestSupport {

    /** The app's tabs, opened after what was started before (the log-in screen's hand-over) is dropped. */
    public static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier hand-overs
        }
        return main;
    }

    /** The screen an activity started last, checked to be of that class, and set up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Waits until a list holds and shows that many rows (its loading or empty view is no row). */
    public static void awaitRows(RecyclerView list, int rows) {
        AppTestBase.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows && (rows == 0 || list.getChildCount() == rows));
    }

    /** The row of a list that shows the text. */
    public static View row(RecyclerView list, String text) {
        return child(list, text, false);
    }

    /** The child of a group (a list's row, a row's button, a sheet's item) showing the text (exactly). */
    public static View child(ViewGroup group, String text, boolean exactly) {
        for (int i = 0; i < group.getChildCount(); i++) {
            String shown = texts(group.getChildAt(i));
            if (exactly ? shown.trim().equals(text) : shown.contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text + " in " + texts(group));
    }

    /** The backend stand-in's records of a kind (orders, carts, addresses, payments ...). */
    public static JSONArray state(String kind) {
        try {
            return (JSONArray) JSON.toJSON(AppTestBase.backOffice("state", "Kind", kind));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONObject record(String kind, int id) {
        return state(kind).stream().map(o -> (JSONObject) o).filter(o -> o.getIntValue("Id") == id).findFirst().orElse(null);
    }

    /** An order of the demo user placed by the back office (Items "skuId:qty,..."); address 0 = pickup. */
    public static JSONObject order(String items, int address, boolean paid) throws Exception {
        return (JSONObject) AppTestBase.backOffice("order", "Account", AppTestBase.DEMO_ACCOUNT, "Items", items, "Paid", paid ? "1" : "0",
                address > 0 ? "AddressId" : "Note", String.valueOf(address));
    }

    /** Adds an address of the logged-in user through the app's address API (Guangzhou, Tianhe, Shipai), returns its id. */
    public static int addAddress(String name, boolean isDefault) {
        ApiManager.getInstance().getAddressApi().addAddress(name, "13900000000", "1", "1", "101", "10101", "1010101",
                "体育西路1号", isDefault ? 1 : 0).blockingFirst();
        JSONArray all = state("addresses");
        return all.getJSONObject(all.size() - 1).getIntValue("Id");
    }

    /** A picture in the phone's gallery (a JPEG file), as a gallery app returns it. */
    public static Uri galleryPicture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
