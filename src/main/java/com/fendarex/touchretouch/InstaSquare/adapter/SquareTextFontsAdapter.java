/*
 * Lists asset font paths in a RecyclerView. onBindViewHolder shows each font's file name, drawn in
 * that font. The click listener set up in the view holder copies the row's current typeface onto
 * SquareMainFragment.textView. The adapter reads the assets through the context it is given, and
 * it uses the caller's list as is.
 */
package com.fendarex.touchretouch.InstaSquare.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendarex.touchretouch.InstaSquare.fragments.SquareMainFragment;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.Subfile.SystemOperations;

import java.util.ArrayList;

/**
 * Font list; each entry is an asset path such as "fonts/name.ttf". A row shows the font's name in
 * that font, and a tap sets the font on the square editor's text bubble.
 */
public class SquareTextFontsAdapter extends RecyclerView.Adapter<SquareTextFontsAdapter.MyViewHolder> {

    /**
     * Public and held by reference; every entry must be an asset path that
     * Typeface.createFromAsset can open.
     */
    public ArrayList<String> dataSet;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtFontName;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtFontName = (TextView) itemView.findViewById(R.id.txtFontName);
            // The listener is attached once per holder and reads the typeface at tap time, so it
            // applies whatever font onBindViewHolder last set on this row.
            txtFontName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SquareMainFragment.textView.setTypeface(txtFontName.getTypeface());
                }
            });
        }
    }

    public SquareTextFontsAdapter(ArrayList<String> assetFontPaths, Context mContext) {
        this.dataSet = assetFontPaths;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_text_font_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        String path = dataSet.get(listPosition);
        // Takes the text after the last '/', e.g. "name.ttf" from "fonts/name.ttf", and passes it
        // to stripExtension. A path without '/' gives lastIndexOf -1 and substring(0), so the
        // whole path is used.
        holder.txtFontName.setText(SystemOperations.stripExtension(path.substring(path.lastIndexOf('/') + 1)));
        // The typeface is loaded from assets again on every bind; nothing is cached.
        holder.txtFontName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), path));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
