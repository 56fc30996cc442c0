/*
 * Feeds one horizontal row of ContentCategory cards. On every count and bind, the held category
 * decides the list: its child categories when it has at least one, otherwise its contents. update
 * swaps the category and redraws all cards. Each card shows the item's name and its first
 * non-empty image, and a tap reports the item together with whether it was a child category.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.squareup.picasso.Picasso;

/**
 * Horizontal cards of one home row: the row category's child categories, or its contents when it
 * has none, with the same priority as ContentListAdapter.
 */
public class MediaContentAdapter extends RecyclerView.Adapter<MediaContentAdapter.ViewHolder> {

    private ContentCategory contentCategory;
    private final Platform platform;
    private final Context context;
    private final OnItemClickListener listener;

    public MediaContentAdapter(ContentCategory contentCategory, Platform platform, Context context, OnItemClickListener listener) {
        this.contentCategory = contentCategory;
        this.platform = platform;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Shows the given category's items instead of the current ones.
     */
    public void update(ContentCategory contentCategoryUpdate) {
        this.contentCategory = contentCategoryUpdate;
        // notifyDataSetChanged redraws every card, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.related_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isCategory = hasChildCategories();
        ContentCategory item = isCategory ? contentCategory.getChild_categories().get(position)
                : contentCategory.getCategory_content().get(position);
        holder.title.setText(item.getName());
        // Images are tried in order: alternative, then mobile, then main. With alternative "" and
        // mobile "m.png", m.png is loaded; TextUtils.isEmpty treats null as empty.
        String image = !TextUtils.isEmpty(item.getAlternative_image()) ? item.getAlternative_image()
                : !TextUtils.isEmpty(item.getImage_mobile()) ? item.getImage_mobile() : item.getImage();
        if (TextUtils.isEmpty(image)) {
            // With no image at all, the nologo drawable is shown; a failed download falls back to
            // the same drawable below.
            Picasso.get().load(R.drawable.nologo).into(holder.img);
        } else {
            Picasso.get().load(image).error(R.drawable.nologo).into(holder.img);
        }
        // isCategory is fixed at bind time, so the listener learns which list the item came from.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, v, isCategory));
    }

    @Override
    public int getItemCount() {
        // A null category gives zero cards; hasChildCategories is reached here only after that
        // check.
        if (contentCategory == null) {
            return 0;
        }
        // Child categories win: a category with 3 children and 10 contents shows 3 cards and no
        // contents.
        if (hasChildCategories()) {
            return contentCategory.getChild_categories().size();
        }
        return contentCategory.getCategory_content() == null ? 0 : contentCategory.getCategory_content().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean hasChildCategories() {
        // A null list and an empty list both count as having no child categories.
        return contentCategory.getChild_categories() != null && !contentCategory.getChild_categories().isEmpty();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView title;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img_category);
            title = view.findViewById(R.id.txt_category);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ContentCategory item, View view, boolean isCategory);
    }
}
