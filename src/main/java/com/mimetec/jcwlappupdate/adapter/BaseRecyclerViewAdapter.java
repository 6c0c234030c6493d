/*
 * A base adapter that inflates the same layout for every row and passes each row's item and
 * position to the subclass's bindData. This class never calls the click listener; it is protected
 * so that subclasses can attach it to their views inside bindData.
 */
package com.mimetec.jcwlappupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the caller's own list: after changing it, the caller calls notifyDataSetChanged.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final LayoutInflater inflater;
    /**
     * The list is held by reference, not copied, so getItemCount and onBindViewHolder always read
     * the caller's current contents.
     */
    private final List<T> dataSource;
    private final int layoutId;
    protected OnItemClickListner onItemClickListner;

    public BaseRecyclerViewAdapter(Context context, List<T> dataSource, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.dataSource = dataSource;
        this.layoutId = layoutId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent is
        // still used to resolve the layout's params.
        return new BaseViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, dataSource.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    protected abstract void bindData(BaseViewHolder holder, T item, int position);

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    public interface OnItemClickListner {
        void onItemClickListner(View view, int position);
    }
}
