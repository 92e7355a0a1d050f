// Stand-in for the ad SDK, which is not served: it fetches and shows no ads. See README.md.
package com.inappertising.ads.appwall.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.inappertising.ads.ad.AdParameters;

import java.util.List;

/**
 * The ad wall adapter over the items it is given. View type 0 is a basic item, built by
 * onCreateBasicItemViewHolder; any other type that a subclass does not build is a plain empty view.
 */
public class RecyclerViewFooterAdapterImpl extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected int sync_for_load;
    private final List<c> data;

    public RecyclerViewFooterAdapterImpl(RecyclerView recyclerView, List<c> data, d callback, AdParameters adParameters, boolean enableInfinityList, boolean enableBigOffer, String backText, boolean isIncent) {
        this.data = data;
    }

    public void addItem(c item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return onCreateBasicItemViewHolder(parent, viewType);
        }
        return emptyHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            onBindBasicItemView(holder, position);
        }
    }

    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return emptyHolder(parent);
    }

    private static RecyclerView.ViewHolder emptyHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindFatView(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindCleanerView(RecyclerView.ViewHolder holder, int position) {
    }
}
