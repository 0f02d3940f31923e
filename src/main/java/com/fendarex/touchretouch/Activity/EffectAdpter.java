/*
 * Supplies effect preview tiles to an adapter view. For each position it shows the drawable at
 * that index of effectIds, then calls the Effects method for that position: applyEffectNone at 0
 * and applyEffect1 through applyEffect20 at 1 to 20. The row count is the list size, so positions
 * above 20 get no effect call here.
 */
package com.fendarex.touchretouch.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.Subfile.Effects;

import java.util.ArrayList;

public class EffectAdpter extends BaseAdapter {

	ArrayList<Integer> effectIds = new ArrayList<>();
	Context context;
	/**
	 * Reassigned on every getView call, so it always refers to the row currently being built
	 * rather than to any one row.
	 */
	private ImageView effectView;

	public EffectAdpter(Context context, ArrayList<Integer> effectIds)
	{
		this.context=context;
		// The caller's list is kept by reference, so later changes to it show up once the adapter
		// is told its data changed.
		this.effectIds=effectIds;
	}
	
	@Override
	public int getCount() {
		
		return effectIds.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		 if(convertView==null){
			 // Inflating with a null parent means the layout_ attributes on the root of
			 // R.layout.effect are not applied against the list.
			 convertView=LayoutInflater.from(context).inflate(R.layout.effect, null);
			 effectView=(ImageView) convertView.findViewById(R.id.effect);


		 }else{
			 // a recycled row keeps its own image view
			 effectView=(ImageView) convertView.findViewById(R.id.effect);
		 }
		 // The picture is set before the effect call, so the call works on a view already showing
		 // this row's image. For example, position 3 shows effectIds.get(3) and then passes that
		 // view to applyEffect3.
		 effectView.setImageResource(effectIds.get(position));

		// Each test compares position with a different constant, so at most one of these effect
		// calls runs per row.
		if(position==0){
			Effects.applyEffectNone(effectView);
		}
		 if(position==1){
				Effects.applyEffect1(effectView);
			}
			if(position==2){
				Effects.applyEffect2(effectView);
			}
			if(position==3){

				Effects.applyEffect3(effectView);
				
			}
			if(position==4){
				Effects.applyEffect4(effectView);
			}
			if(position==5){
				Effects.applyEffect5(effectView);
			}
			if(position==6){
				Effects.applyEffect6(effectView);
			}
			if(position==7){
				Effects.applyEffect7(effectView);
			}
			if(position==8){
				
				Effects.applyEffect8(effectView);
			}
			if(position==9){
				Effects.applyEffect9(effectView);
				
			}
			if(position==10){
				Effects.applyEffect10(effectView);
			}
			if(position==11){
				Effects.applyEffect11(effectView);
				
			}
			if(position==12){
				Effects.applyEffect12(effectView);
			}
			if(position==13){
				Effects.applyEffect13(effectView);
			}
			if(position==14){
				Effects.applyEffect14(effectView);
			}
			if(position==15){
				Effects.applyEffect15(effectView);
			}
			if(position==16){
				Effects.applyEffect16(effectView);
			}
			if(position==17){
				Effects.applyEffect17(effectView);
			}
			if(position==18){
				
				Effects.applyEffect18(effectView);
			}
			if(position==19){
				Effects.applyEffect19(effectView);
				
			}
			if(position==20){
				Effects.applyEffect20(effectView);
			}
		return convertView;
	}

}
