/*
 * Shows a list of related content categories as cards with an image and a name, and reports taps
 * to a listener. The list is kept by reference, not copied. A card size from cardMobile is applied
 * to the image only for items without an alternative image. The alternative image, when present,
 * is loaded in place of the main one. Each bind re-attaches the click handler with the current
 * item, so a recycled row never reports an old item.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Card;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RelatedContentAdapter extends RecyclerView.Adapter<RelatedContentAdapter.ViewHolder> {

    /**
     * Shared with the caller; changes to the caller's list show up here after the adapter is
     * notified.
     */
    private List<ContentCategory> relatedContent;
    private final OnItemClickListener listener;
    /**
     * May be null; then no card size is applied and the image keeps its layout size.
     */
    private Card cardMobile;
    private Platform platform;

    public RelatedContentAdapter(List<ContentCategory> relatedContent, Platform platform, Card cardMobile, OnItemClickListener listener) {
        this.relatedContent = relatedContent;
        this.listener = listener;
        this.platform = platform;
        this.cardMobile = cardMobile;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_content, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = relatedContent.get(position);
        // The card size is used only when the item has no alternative image and both card sides
        // are non-zero; for a card of 120 by 180 the values 120 and 180 go through
        // Utils.convertDpPixels before being set. When the condition fails the params are left as
        // they are, so a recycled holder keeps whatever size it last had.
        if (TextUtils.isEmpty(holder.mItem.getAlternative_image()) && cardMobile != null && cardMobile.getHeight_android() != 0 && cardMobile.getWidth_android() != 0) {
            int width = cardMobile.getWidth_android();
            int height = cardMobile.getHeight_android();
            ViewGroup.LayoutParams params = holder.categoryImg.getLayoutParams();
            params.width = Utils.convertDpPixels(width, OblemexApp.getInstance().getApplicationContext());
            params.height = Utils.convertDpPixels(height, OblemexApp.getInstance().getApplicationContext());
            holder.categoryImg.setLayoutParams(params);
        }
        // The alternative image replaces the main one whenever it is non-empty, so the main image
        // is loaded only for items without it.
        String url_img = holder.mItem.getImage();
        if (!TextUtils.isEmpty(holder.mItem.getAlternative_image())) {
            url_img = holder.mItem.getAlternative_image();
        }
        // A failed load shows the nologo drawable in the card.
        Picasso.get().load(url_img).error(R.drawable.nologo).into(holder.categoryImg);
        holder.categoryText.setText(holder.mItem.getName());
        // The isNew flag passed to the listener is false for every item bound by this adapter.
        holder.bind(holder.mItem, listener, false);
    }

    @Override
    public int getItemCount() {
        return relatedContent.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView categoryImg;
        public final TextView categoryText;
        public CardView cardView;
        public ContentCategory mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            categoryImg = view.findViewById(R.id.img_category);
            categoryText = view.findViewById(R.id.txt_category);
            cardView = view.findViewById(R.id.cardCategory);
        }

        /**
         * Captures the item and listener in a new click handler, replacing any handler set by an
         * earlier bind of this holder.
         */
        public void bind(final ContentCategory item, final OnItemClickListener listener, boolean isNew) {
            itemView.setOnClickListener(v -> listener.onItemClick(item, v, isNew));
        }
    }

    /**
     * Receives the tapped category, the tapped row view and the isNew flag given to bind.
     */
    public interface OnItemClickListener {
        void onItemClick(ContentCategory item, View view, boolean isNew);
    }
}
