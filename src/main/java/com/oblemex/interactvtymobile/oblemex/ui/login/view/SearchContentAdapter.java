/*
 * Shows ContentCategory items in a RecyclerView as rows with a name, a description and an image,
 * and passes a tapped item to the listener given at construction. The adapter keeps the caller's
 * list by reference, so clear() and any outside change act on the same list. Each bind picks the
 * first non-empty image source, falls back to a placeholder, and names the image for shared
 * element transitions.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.ui.utils.EllipsizingTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchContentAdapter extends RecyclerView.Adapter<SearchContentAdapter.ViewHolder>  {

    /**
     * The constructor keeps the caller's list by reference, and getItemCount and onBindViewHolder
     * read it directly.
     */
    private List<ContentCategory> contentCategories;
    /**
     * Every holder receives this listener on each bind.
     */
    private final OnItemClickListener listener;

    public SearchContentAdapter(List<ContentCategory> contentCategories, OnItemClickListener listener) {
        this.contentCategories = contentCategories;
        this.listener = listener;
    }

    /**
     * This empties the shared list and tells the RecyclerView, so no stale rows stay on screen.
     */
    public void clear() {
        if(contentCategories != null) {
            contentCategories.clear();
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(ContentCategory item);
    }

    @Override
    public SearchContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_category, parent, false);

        return new SearchContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchContentAdapter.ViewHolder holder, int position) {
        // The item is stored on the holder so later code in this bind works on the current row.
        holder.mItem = contentCategories.get(position);
        holder.title.setText(holder.mItem.getName());
        // Both text colors are set on every bind, so a recycled holder never keeps a color set
        // elsewhere.
        holder.title.setTextColor(Color.WHITE);
        holder.desc.setTextColor(Color.WHITE);
        holder.desc.setText(holder.mItem.getDescription());
        // When none of the three image sources is set, the no-logo image replaces whatever a
        // recycled holder showed or was still loading.
        if (!TextUtils.isEmpty(holder.mItem.getAlternative_image())) {
            // Sources are tried in order: alternative image, then mobile image, then image. For
            // example, an empty alternative image and "a.png" as the mobile image loads "a.png"; a
            // failed load shows the no-logo drawable.
            Picasso.get().load(holder.mItem.getAlternative_image())
                    .error(R.drawable.nologo).into(holder.img);
        } else if (!TextUtils.isEmpty(holder.mItem.getImage_mobile())) {
            Picasso.get().load(holder.mItem.getImage_mobile())
                    .error(R.drawable.nologo).into(holder.img);
        } else if (!TextUtils.isEmpty(holder.mItem.getImage())) {
            Picasso.get().load(holder.mItem.getImage())
                    .error(R.drawable.nologo).into(holder.img);
        } else {
            Picasso.get().load(R.drawable.nologo).into(holder.img);
        }

        // Transition names exist from API 21 on. Each one is unique per item id, for example id 42
        // gives "transimage42", and the target screen must use the same name for the shared image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("TRANSITION","POS:"+holder.mItem.getId());
            holder.img.setTransitionName("transimage"+holder.mItem.getId());
        }

        // The click listener is replaced on every bind, so a recycled row reports the item it
        // currently shows.
        holder.bind(holder.mItem, listener);
    }



    @Override
    public int getItemCount() {
        return contentCategories.size();
    }

    /**
     * Looks up the three child views once per inflated row so binds don't search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final ImageView img;
        private final EllipsizingTextView desc;
        private final View mView;
        private ContentCategory mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.txt_content_category);
            img =  view.findViewById(R.id.img_content_category);
            desc = view.findViewById(R.id.txt_desc_content_category);
        }

        public void bind(final ContentCategory contentCategory, final OnItemClickListener listener) {
            // The lambda captures the item passed to bind, so a tap reports that item to the
            // listener.
            itemView.setOnClickListener(view -> listener.onItemClick(contentCategory));
        }
    }
}
