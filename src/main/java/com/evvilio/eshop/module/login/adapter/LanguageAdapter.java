/*
 * Binds a list of Language items to rows that show each item's name and a selection icon. Rows are
 * inflated in onCreateViewHolder, and each holder receives the base adapter's item listener.
 */
package com.evvilio.eshop.module.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseRecyclerAdapter;
import com.evvilio.eshop.base.listener.OnItemClickListener;
import com.evvilio.eshop.util.ItemViewHolder;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.model.dto.Language;

import java.util.List;

/**
 * 功能：语言选择状态适配器
 */
public class LanguageAdapter extends BaseRecyclerAdapter<Language, LanguageAdapter.LanguageViewHolder> {

    public LanguageAdapter(Context context, List<Language> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        Language item = getItem(position);
        holder.nameView.setText(item.getName());
        // Both branches set the visibility because a recycled holder may still show the icon from
        // a selected item it held before.
        if (item.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout parameters but leaves
        // attaching the row to RecyclerView.
        View view = inflater.inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view, itemListener);
    }

    class LanguageViewHolder extends ItemViewHolder {
        private TextView nameView;
        private ImageView selectedIcon;

        public LanguageViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            nameView = ViewFinder.findViewCached(itemView, R.id.name);
            selectedIcon = ViewFinder.findViewCached(itemView, R.id.selected);
        }
    }
}
