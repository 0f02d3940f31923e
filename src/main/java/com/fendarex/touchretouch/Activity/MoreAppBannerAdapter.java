/*
 * Binds a list of CommonAllApp entries into a RecyclerView. Each row is inflated from
 * more_app_item, filled with the entry's icon and title, and given a click listener that asks the
 * system to show that package's store page. The adapter keeps no selection or other state of its
 * own; the list and context are used as passed in.
 */
package com.fendarex.touchretouch.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendarex.touchretouch.R;

import java.util.ArrayList;

/**
 * Grid of promoted apps (icon and title); a tap opens the app's store page.
 */
public class MoreAppBannerAdapter extends RecyclerView.Adapter<MoreAppBannerAdapter.MyViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so getItemCount and binding always reflect its
     * current contents.
     */
    private ArrayList<CommonAllApp> dataSet;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView txtTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.more_app_icon);
            txtTitle = (TextView) itemView.findViewById(R.id.more_app_title);
        }
    }

    public MoreAppBannerAdapter(ArrayList<CommonAllApp> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached (false), because RecyclerView attaches row
        // views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_app_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // Declared final so the click listener below can capture this row's entry.
        final CommonAllApp app = dataSet.get(listPosition);
        holder.imgIcon.setImageResource(app.getIconRes());
        holder.txtTitle.setText(app.getTitle());
        // The listener is replaced on every bind, so a recycled row opens the app it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app.getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
