/*
 * Shows a list of related products in a RecyclerView. Each row is inflated from related_product,
 * its image is optionally resized to the platform's card size, the picture is loaded through
 * Picasso with a fallback logo, and the product name is set. A click reports the row's product to
 * the caller's listener with the quick-buy flag always false. The list is held by reference, so
 * its size and contents at bind time decide what is shown.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.ProductContent;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RelatedProductContentAdapter extends RecyclerView.Adapter<RelatedProductContentAdapter.ViewHolder> {
    private List<ProductContent> relatedProduct;
    private final OnItemClickListener listener;
    private Platform platform;

    /**
     * None of the three arguments is copied or null-checked. Binding dereferences platform and the
     * list, and a click dereferences the listener, so all three must be non-null.
     */
    public RelatedProductContentAdapter(List<ProductContent> relatedProduct, Platform platform, OnItemClickListener listener) {
        this.relatedProduct = relatedProduct;
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.related_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = relatedProduct.get(position);

        // Resizing happens only when the platform defines card dimensions, which are taken as dp
        // and converted to pixels. The params object is changed in place, so when this branch is
        // skipped a recycled holder keeps the size from an earlier bind.
        if (platform.getCard_products() != null) {
            int width_android = platform.getCard_products().getWidth_android();
            int height_android = platform.getCard_products().getHeight_android();

            ViewGroup.LayoutParams params = holder.categoryImg.getLayoutParams();
            int width = Utils.convertDpPixels(width_android, OblemexApp.getInstance().getApplicationContext());
            int height = Utils.convertDpPixels(height_android, OblemexApp.getInstance().getApplicationContext());
            params.height = height;
            params.width = width;
            holder.categoryImg.setLayoutParams(params);
        }

        // The image loads asynchronously. If loading fails, the nologo drawable is shown instead.
        Picasso.get().load(holder.mItem.getImage()).error(R.drawable.nologo).into(holder.categoryImg);
        holder.categoryText.setText(holder.mItem.getName());
        // Rebinding the listener on each bind makes a click report the product now in this row,
        // not the product from an earlier position.
        holder.bind(holder.mItem, listener, false);
    }


    @Override
    public int getItemCount() {
        return relatedProduct.size();
    }


    /**
     * Receives the clicked product, the clicked view, and the quick-buy flag.
     */
    public interface OnItemClickListener {
        void onItemClick(ProductContent item, View view, boolean view_quickbuy);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView categoryImg;
        public final TextView categoryText;
        public CardView cardView;
        public ProductContent mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            categoryImg = view.findViewById(R.id.img_category);
            categoryText = view.findViewById(R.id.txt_category);
            cardView = view.findViewById(R.id.cardCategory);
        }

        /**
         * The item and flag are captured in the lambda, and each call replaces the previous click
         * listener on itemView.
         */
        public void bind(final ProductContent item, final OnItemClickListener listener, boolean viewQuickbuy) {
            itemView.setOnClickListener(v -> listener.onItemClick(item, v, viewQuickbuy));
        }
    }

}
