/*
 * Shows a list of AppInfoBean items in rows built from layout_list_view, each with its update
 * message as text and an image that Glide loads from getSrc. A tap on a row is passed, with that
 * row's position, to onItemClickListner when one is set.
 */
package com.mimetec.jcwlappupdate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimetec.jcwlappupdate.R;
import com.mimetec.jcwlappupdate.bean.AppInfoBean;

import java.util.List;

public class LauncherBookAdapter extends BaseRecyclerViewAdapter<AppInfoBean> implements View.OnClickListener {

    Context context;

    public LauncherBookAdapter(Context context, List<AppInfoBean> dataSource) {
        super(context, dataSource, R.layout.layout_list_view);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, AppInfoBean book, int position) {
        // The position is stored as the row's tag so the one shared onClick can tell which item
        // was tapped. It is set again on every bind because holders are reused for other
        // positions.
        holder.getRootView().setTag(position);
        holder.getRootView().setOnClickListener(this);
        TextView tvName = holder.getView(R.id.tvName);
        ImageView img = holder.getView(R.id.img);
        tvName.setText(book.getUpdateMessage());
        Glide.with(context).load(book.getSrc()).into(img);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing when no listener is set. The Integer cast relies on bindData having set
        // this view's tag.
        if (onItemClickListner != null) {
            onItemClickListner.onItemClickListner(v, (Integer) v.getTag());
        }
    }
}
