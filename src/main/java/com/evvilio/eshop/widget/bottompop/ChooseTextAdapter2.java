/*
 * Binds a list of ChooseTextInfo to rows that show each item's name and a tick icon. The icon
 * follows each item's isSelected value, and the adapter keeps no selection state of its own.
 */
package com.evvilio.eshop.widget.bottompop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.ChooseTextInfo;

import java.util.List;

/**
 * 选择文本列表的适配器，选中项显示勾选图标
 */
public class ChooseTextAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ChooseTextInfo> items;

	public ChooseTextAdapter2(Context context, List<ChooseTextInfo> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the list to refresh.
	 */
	public void setItems(List<ChooseTextInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never reached with a null list.
		return items == null ? 0 : items.size();
	}

	@Override
	public ChooseTextInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position, so IDs change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ChooseTextInfo item = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
            // Inflating with a null parent drops the root layout params declared in the item XML.
            convertView = inflater.inflate(R.layout.item_choose_text, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.ivBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both the text and the icon are set on every bind, because recycled rows still show the
		// previous item's values.
		holder.nameView.setText(item.getName() == null ? "" : item.getName());

		int ivRes = item.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_tick_def;
        holder.checkBox.setImageResource(ivRes);

		return convertView;
	}

	private class ViewHolder {
		private TextView nameView;
		private ImageView checkBox;
	}

}
