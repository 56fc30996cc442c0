/*
 * Supplies the rows for a category screen from one ContentCategory: its child categories when it
 * has any, otherwise its contents, never a mix. Each row shows a name, a description and an image.
 * A tap goes to the OnItemClickListener with a flag saying whether the row is a child category,
 * which ContentListActivity uses to choose between a category request and a content request.
 * getItemCount and onBindViewHolder use the same two emptiness checks, so the count and the list
 * read while binding always match.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * {@link RecyclerView.Adapter} that can display a content category with all their content
 */
public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ViewHolder> {

    private ContentCategory contentCategory;
    private final OnItemClickListener listener;
    private Platform platform;

    /**
     * Caches the row's views; mItem is the item bound most recently.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView img;
        private final TextView desc;
        private ContentCategory mItem;

        public ViewHolder(final View view) {
            super(view);
            title = view.findViewById(R.id.txt_content_category);
            img = view.findViewById(R.id.img_content_category);
            desc = view.findViewById(R.id.txt_desc_content_category);
        }

        /**
         * The listener captures this item and flag, so rebinding a recycled row replaces the
         * previous listener.
         */
        public void bind(final ContentCategory item, final OnItemClickListener listener, boolean isCategory) {
            itemView.setOnClickListener(v -> listener.onItemClick(item, v, isCategory));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ContentCategory item, View v, boolean isCategory);
    }

    /**
     * Injection goes through the application component, so the context's application must be an
     * OblemexApp.
     */
    ContentListAdapter(ContentCategory contentCategory, Context context, OnItemClickListener listener, Platform platform) {
        this.contentCategory = contentCategory;
        this.listener = listener;
        this.platform = platform;
        ((OblemexApp) context.getApplicationContext()).getComponent().inject(this);
    }

    /**
     * Replaces the contents with those of the given category
     */
    public void update(ContentCategory contentCategoryUpdate) {
        // Only the contents list is replaced, in place inside the held category; when the category
        // has child categories those still drive the rows.
        contentCategory.getCategory_content().clear();
        contentCategory.getCategory_content().addAll(contentCategoryUpdate.getCategory_content());
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Child categories take precedence; with 3 child categories and 10 contents, 3 category
        // rows are shown.
        if (isContentPopulatedWithCategories()) {
            holder.mItem = (contentCategory.getChild_categories()).get(position);
            holder.bind(holder.mItem, listener, true);
        } else if (isContentPopulatedWithContents()) {
            holder.mItem = (contentCategory.getCategory_content()).get(position);
            holder.bind(holder.mItem, listener, false);
        }

        // One of the branches above has always assigned mItem, since getItemCount is zero when
        // both lists are empty.
        holder.title.setText(holder.mItem.getName());
        holder.desc.setText(holder.mItem.getDescription());

        // Image choice: image_mobile first, then image, then the nologo placeholder.
        if (!TextUtils.isEmpty(holder.mItem.getImage_mobile())) {
            Picasso.get().load(holder.mItem.getImage_mobile())
                    .error(R.drawable.nologo)
                    .into(holder.img);
        } else if (!TextUtils.isEmpty(holder.mItem.getImage())) {
            Picasso.get().load(holder.mItem.getImage())
                    .error(R.drawable.nologo)
                    .into(holder.img);
        } else {
            Picasso.get().load(R.drawable.nologo).into(holder.img);
        }

        // Transition names exist from Lollipop on; an item with id 42 gets "transimage42".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition name for the shared element animation
            holder.img.setTransitionName("transimage" + holder.mItem.getId());
        }
    }

    private boolean isContentPopulatedWithCategories() {
        return contentCategory.getChild_categories() != null && contentCategory.getChild_categories().size() > 0;
    }

    private boolean isContentPopulatedWithContents() {
        return contentCategory.getCategory_content() != null && contentCategory.getCategory_content().size() > 0;
    }

    private void loadImageWithSize(ViewHolder holder, int width, int height) {
        int newW = Utils.convertDpPixels(width, OblemexApp.getInstance().getApplicationContext());
        int newH = Utils.convertDpPixels(height, OblemexApp.getInstance().getApplicationContext());
        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
        params.width = newW;
        params.height = newH;
        holder.img.setLayoutParams(params);
        if (!TextUtils.isEmpty(holder.mItem.getImage_mobile())) {
            Picasso.get().load(holder.mItem.getImage_mobile())
                    .resize(width, height)
                    .error(R.drawable.nologo)
                    .into(holder.img);
        } else if (!TextUtils.isEmpty(holder.mItem.getImage())) {
            Picasso.get().load(holder.mItem.getImage())
                    .resize(width, height)
                    .error(R.drawable.nologo)
                    .into(holder.img);
        } else {
            Picasso.get().load(R.drawable.nologo).centerCrop().into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        // With no child categories and 5 contents the count is 5; with both lists null or empty it
        // is 0.
        if (isContentPopulatedWithCategories()) {
            return (contentCategory.getChild_categories()).size();
        } else return isContentPopulatedWithContents() ? (contentCategory.getCategory_content()).size() : 0;
    }
}
