/*
 * Shows a PopupWindow holding a ListView, used as a custom drop-down selector over a list of items
 * of any type. The item click listener given to the constructor goes straight to the list, so
 * selection is handled by the caller through the adapter position. Each row's label is either one
 * named field read from the item's JSON form or the item's toString(). setWindowAlpha is a
 * separate helper that dims the host activity while the popup is shown.
 */
package com.evvilio.eshop.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvilio.eshop.R;

import java.util.List;

/**
 * 自定义选择器
 */

public class SpinnerPopup<T> extends PopupWindow {

    private LayoutInflater inflater;
    private ListView listView;
    /**
     * Held by reference, so the rows reflect the caller's list as it is when each row is drawn.
     */
    private List<T> items;
    /**
     * Name of the JSON field to show; null or empty means toString() is used instead.
     */
    private String displayKey;
    private BaseAdapter adapter;

    public SpinnerPopup(Context context, List<T> items, String displayKey, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.displayKey = displayKey;
        // The adapter is created before initView because initView attaches it to the list.
        adapter = new SpinnerAdapter();
        initView(onItemClickListener);
    }

    private void initView(AdapterView.OnItemClickListener onItemClickListener) {
        View root = inflater.inflate(R.layout.spiner_window_layout, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable together with a non-null background lets a touch outside, or the back
        // key, dismiss the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listView = (ListView) root.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    private class SpinnerAdapter extends BaseAdapter {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // The id is just the position, so the caller's click listener receives the same index
            // it would use for items.get.
            return position;
        }

        //重写getView方法的目的是：依据你提供的布局绘制如何显示。
        public View getView(int position, View convertView, ViewGroup parent) {
            // When displayKey is set, each item is turned into JSON with Gson and the field of
            // that name is shown. The item must therefore serialize to a JSON object; a missing
            // or null field is shown as empty. With no key, toString() is shown.
            T t = (T) getItem(position);
            View view;
            SpinnerItemHolder holder;
            //第一次调用 convertView == null
            if (convertView == null) {
                holder = new SpinnerItemHolder();
                view = inflater.inflate(R.layout.item_single_text, null);
                holder.textView = (TextView) view.findViewById(R.id.content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SpinnerItemHolder) view.getTag();
            }

            if (!TextUtils.isEmpty(displayKey)) {
                JsonParser jsonParser = new JsonParser();
                Gson gson = new Gson();
                // A new Gson and parser are made for every row drawn, and the item is serialized
                // in full only to read one field.
                JsonElement element = jsonParser.parse(gson.toJson(t));
                JsonObject root = element.getAsJsonObject();
                JsonElement field = root.get(displayKey);
                String value = (field == null || field.isJsonNull()) ? "" : field.getAsString();
                holder.textView.setText(value);
            } else {
                holder.textView.setText(t.toString());
            }

            return view;
        }
    }

    /**
     * bgAlpha sets the whole activity window's alpha (0.0 to 1.0), and FLAG_DIM_BEHIND is added.
     * Both stay in effect until changed again, so the caller must restore them.
     */
    public void setWindowAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private class SpinnerItemHolder {
        private TextView textView;
    }
}
