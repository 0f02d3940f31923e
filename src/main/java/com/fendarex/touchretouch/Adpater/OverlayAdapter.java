/*
 * Feeds a list of overlay models to a list view, showing each model's overlay drawable as a
 * thumbnail and marking one row as selected. background() stores the selected index and getView
 * reads it, giving that row one border drawable and every other row another. Rows are recycled
 * through a ViewHolder kept in the view's tag, so the child views are looked up only when a row is
 * first inflated.
 */
package com.fendarex.touchretouch.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendarex.touchretouch.Model.OverlayModel;
import com.fendarex.touchretouch.R;

import java.util.List;

public class OverlayAdapter extends BaseAdapter {

    private class ViewHolder
    {
        ImageView imageView;
        LinearLayout mainLayout;
    }


    Context context;
    List<OverlayModel> overlayList;
    /**
     * Selected row index; it starts at 0, so the first row is highlighted until background() is
     * called.
     */
    private int bg;

    public OverlayAdapter(Context context, List<OverlayModel> list)
    {
        this.context = context;
        overlayList = list;
    }
    /**
     * Only records the index; the borders change the next time rows are drawn, for example after
     * the caller invokes notifyDataSetChanged.
     */
    public void background(int selected){
        bg = selected;
    }



    public int getCount()
    {
        return overlayList.size();
    }

    public Object getItem(int position)
    {
        return overlayList.get(position);
    }

    public long getItemId(int position)
    {
        // indexOf returns the first element equal to the item, so when the list has no repeated
        // entries the id equals position.
        return overlayList.indexOf(getItem(position));
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater  inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewholder;
        if(view == null)
        {
            view = inflater.inflate(R.layout.overlay_list, null);
            viewholder = new ViewHolder();
            viewholder.mainLayout = (LinearLayout)view.findViewById(R.id.overlay_main);
            viewholder.imageView = (ImageView)view.findViewById(R.id.overlay_image);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        viewholder.imageView.setImageResource(((OverlayModel)getItem(position)).getShow_overlay());
        if(bg==position){
            viewholder.mainLayout.setBackgroundResource(R.drawable.thumb_border);
        } else
        {
            viewholder.mainLayout.setBackgroundResource(R.drawable.thumb_border1);
        }
        return view;
    }



}
