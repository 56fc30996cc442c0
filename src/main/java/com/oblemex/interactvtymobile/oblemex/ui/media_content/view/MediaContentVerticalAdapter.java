/*
 * Shows a vertical list of content categories, where each row has a title and its own horizontal,
 * snapping carousel of that category's items. The adapter keeps a private copy of the categories.
 * Each row holder builds its inner RecyclerView and inner MediaContentAdapter once, when it is
 * created. On every bind the holder's inner adapter is fed the row's category through update, so
 * recycled rows reuse their carousel and only swap its data. Item clicks in any carousel go to the
 * one listener given to the constructor.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;

import java.util.ArrayList;
import java.util.List;

public class MediaContentVerticalAdapter extends RecyclerView.Adapter<MediaContentVerticalAdapter.HorizontalViewHolder>  {

    private Context context;

    private ArrayList<ContentCategory> items;
    private final MediaContentAdapter.OnItemClickListener listener;
    private Platform platform;

    /**
     * The incoming list is copied into a new ArrayList, so later changes to the caller's list do
     * not reach this adapter and clear() empties only the copy; a null list fails on addAll.
     */
    public MediaContentVerticalAdapter(Context context, List<ContentCategory> items,  Platform platform, MediaContentAdapter.OnItemClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.platform = platform;
        this.listener = listener;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public HorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.category_content,parent,false);
        return new HorizontalViewHolder(itemView);
    }

    /**
     * The title is set from the category name, and the whole category goes to the inner adapter,
     * which works out the cards of the row.
     */
    @Override
    public void onBindViewHolder(HorizontalViewHolder holder, int position) {


        ContentCategory item = items.get(position);
        holder.title.setText(item.getName());

        holder.adapter.update(item);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row position is used as the id, so an id names a slot rather than a particular category.
     */
    @Override
    public long getItemId(int position) { return position; }

    /**
     * All inner carousel setup happens here, so it runs once per created holder and not on each
     * bind.
     */
    public class HorizontalViewHolder extends RecyclerView.ViewHolder {

        public MediaContentAdapter adapter;
        public TextView title;

        HorizontalViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            RecyclerView recyclerView = itemView.findViewById(R.id.inner_recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Up to 20 off-screen cards are kept bound, so short scrolls back and forth do not
            // rebind them.
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Each row gets its own new pool, so card views are not shared between the carousels
            // of different rows.
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            recyclerView.setRecycledViewPool(viewPool);

            // The inner adapter starts with no items; onBindViewHolder fills it through update.
            adapter = new MediaContentAdapter(null, platform, context, listener);
            adapter.setHasStableIds(true);

            recyclerView.setAdapter(adapter);
            // Snapping to START makes a fling stop with a card aligned to the row's leading edge.
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(recyclerView);

        }
    }

}
