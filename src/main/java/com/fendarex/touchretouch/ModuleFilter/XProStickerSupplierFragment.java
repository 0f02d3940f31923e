/*
 * Shows the database's categories as a list and, when a row is tapped, passes that row's category
 * name to StickersDownloadFragment, which sits in a child frame behind the list. The list comes
 * from sticker categories when XProFinalImageFragment.CategoryName is "Sticker" and from ABC
 * categories otherwise. The views and the database adapter live in static fields set by
 * onCreateView, so the static BindData and the row holders can reach them. onCreateView must run
 * before BindData is called from anywhere.
 */
package com.fendarex.touchretouch.ModuleFilter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendarex.touchretouch.Bean.StickerCategoryBean;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.adapter.DatabaseAdapter;

import java.util.ArrayList;

/**
 * Download screen of the filter editor: every category of XProFinalImageFragment.CategoryName
 * from the database; a tap shows that category in the StickersDownloadFragment behind the list.
 */
public class XProStickerSupplierFragment extends Fragment {
    /**
     * Static so the static BindData and the nested holders can reach them; they point at the views
     * of the most recently created instance.
     */
    public static RecyclerView RL_SupplierMainFragment;
    public static FrameLayout BackGroundFragment;
    /**
     * Replaced by each onCreateView; BindData reads it, so it is null until the first view is
     * created.
     */
    static DatabaseAdapter databaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpro_sticker_supplier_fragment, container, false);
        databaseAdapter = new DatabaseAdapter(getActivity());
        RL_SupplierMainFragment = (RecyclerView) rootView.findViewById(R.id.RL_SupplierMainFragment);
        BackGroundFragment = (FrameLayout) rootView.findViewById(R.id.BackGroundFragment);
        RL_SupplierMainFragment.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The download fragment is put in the frame before the list is bound, so a tap always has
        // a fragment to show, once the commit has run.
        getChildFragmentManager().beginTransaction().replace(R.id.BackGroundFragment, new StickersDownloadFragment()).commit();
        BindData();
        return rootView;
    }

    /**
     * Can be called again from outside to rebuild the list after CategoryName changes; each call
     * loads the rows anew into a fresh list and sets a new adapter.
     */
    public static void BindData() {
        ArrayList<StickerCategoryBean> list = new ArrayList<>();
        // Only an exact, case-sensitive "Sticker" picks sticker categories; any other value, such
        // as "sticker", loads the ABC categories. CategoryName must not be null here.
        list.addAll(XProFinalImageFragment.CategoryName.equals("Sticker") ? databaseAdapter.getAllStickerCategory() : databaseAdapter.getAllABCCategory());
        RL_SupplierMainFragment.setAdapter(new SupplierAdapter(list));
    }

    public static class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.MyViewHolder> {
        public ArrayList<StickerCategoryBean> dataSet;

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.txtRowText);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Both views of this fragment are passed to XProFinalImageFragment.flyOut before
                // the category is bound.
                XProFinalImageFragment.flyOut(RL_SupplierMainFragment, BackGroundFragment);
                XProFinalImageFragment.Counter = 10;
                // The name is read at the holder's current adapter position, so it matches the row
                // as it is bound now rather than as it was first created.
                StickersDownloadFragment.BindStickerDataByCategory(dataSet.get(getAdapterPosition()).getCategoryName());
            }
        }

        public SupplierAdapter(ArrayList<StickerCategoryBean> data) {
            this.dataSet = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_text_row, parent, false);
            // Forces full width whatever the row layout declares, so a tap anywhere across the row
            // hits the holder's listener.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int listPosition) {
            holder.textView.setText(dataSet.get(listPosition).getCategoryName());
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
