/*
 * Shows one row per color and, on a tap, clears the square editor's blur image and paints its
 * background with that color. Each entry in dataSet is a decimal integer string read as an ARGB
 * color, so "-16777216" gives opaque black. The click listener is attached once per holder and
 * finds its row through the position tag set at bind time.
 */
package com.fendarex.touchretouch.InstaSquare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendarex.touchretouch.InstaSquare.fragments.SquareMainFragment;
import com.fendarex.touchretouch.R;

import java.util.ArrayList;

public class SquareColorAdapter extends RecyclerView.Adapter<SquareColorAdapter.MyViewHolder> 
{

	public class MyViewHolder extends RecyclerView.ViewHolder
	{
        
        ImageView imageViewIcon;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			
			
			this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
			
			// The drawable and bitmap are cleared first so a previously chosen image cannot cover
			// the color; parse errors in this handler are caught and printed.
			imageViewIcon.setOnClickListener(new View.OnClickListener() {
	            
				@Override
				public void onClick(View view) {
					try {
						int position= Integer.parseInt(view.getTag().toString());
					
						SquareMainFragment.imageViewBlur.setImageDrawable(null);
						SquareMainFragment.imageViewBlur.setImageBitmap(null);
						SquareMainFragment.imageViewBlur.setBackgroundResource(android.R.color.transparent);
						SquareMainFragment.imageViewBlur.setBackgroundColor(Integer.parseInt(dataSet.get(position)));
						SquareMainFragment.displayAds();
						Log.e("Color Code :" , " "+Integer.parseInt(dataSet.get(position)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public ArrayList<String> dataSet;
    private Context mContext;
	
	public SquareColorAdapter(ArrayList<String> data,Context mContext) 
	{
		this.dataSet = data;
		this.mContext = mContext;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.square_color_card_row, parent, false);
		MyViewHolder myViewHolder = new MyViewHolder(view);
		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int listPosition)
	{
		ImageView imageView = holder.imageViewIcon;
        // The tag is refreshed on every bind, so a recycled holder's listener acts on the row it
        // now shows.
        imageView.setTag(""+listPosition);
		// Entries must parse as decimal ints, and a parse failure here is not caught, unlike in
		// the click handler.
		imageView.setBackgroundColor(Integer.parseInt(dataSet.get(listPosition)));
	}



	@Override
	public int getItemCount()
	{
		return dataSet.size();
	}
}
