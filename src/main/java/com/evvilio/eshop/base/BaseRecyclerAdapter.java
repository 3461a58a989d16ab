package com.evvilio.eshop.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.base.listener.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView适配器基类，持有数据列表、LayoutInflater和条目点击监听
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected LayoutInflater inflater;
    protected OnItemClickListener itemListener;
    private List<T> list;

    /**
     * The list is kept, not copied, so changes the caller makes to it show after a notify.
     */
    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Subclasses hand itemListener to each ViewHolder they create, so set it before the list is
     * laid out.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }
}
