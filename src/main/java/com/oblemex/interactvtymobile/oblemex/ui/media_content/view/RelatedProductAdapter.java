/*
 * Shows a list of related products as cards with an image and a name, using the same row layout as
 * the related content list, and reports taps to a listener. The list is kept by reference, not
 * copied. The card size comes from the platform's card_products whenever that object is present.
 * Each bind re-attaches the click handler with the current item.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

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
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RelatedProductAdapter extends RecyclerView .Adapter<RelatedProductAdapter.ViewHolder> {

        private List<Product> relatedProduct;
        private final OnItemClickListener listener;

        /**
         * Must not be null when rows are bound, because onBindViewHolder reads getCard_products()
         * from it directly.
         */
        private Platform platform;



        public RelatedProductAdapter(List<Product> relatedProduct, Platform platform, OnItemClickListener listener) {
            this.relatedProduct = relatedProduct;
            this.listener = listener;
            this.platform = platform;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.related_content, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Any position past the end of the list throws here, so the list and getItemCount must
            // stay in step.
            holder.mItem = relatedProduct.get(position);

            // The size is applied whenever card_products exists, with no check for zero sides; a
            // card of 150 by 200 passes 150 and 200 to Utils.convertDpPixels. Without
            // card_products the params are left as they are, so a recycled holder keeps its last
            // size.
            if (platform.getCard_products() != null) {
                int width = platform.getCard_products().getWidth_android();
                int height = platform.getCard_products().getHeight_android();

                ViewGroup.LayoutParams params = holder.categoryImg.getLayoutParams();
                params.width = Utils.convertDpPixels(width, OblemexApp.getInstance().getApplicationContext());
                params.height = Utils.convertDpPixels(height, OblemexApp.getInstance().getApplicationContext());
                holder.categoryImg.setLayoutParams(params);

            }

            // Only the product's main image is loaded; a failed load shows the nologo drawable.
            Picasso.get().load(holder.mItem.getImage()).error(R.drawable.nologo).into(holder.categoryImg);
            holder.categoryText.setText(holder.mItem.getName());
            // The isNew flag passed to the listener is false for every product bound here.
            holder.bind(holder.mItem, listener, false);


        }

        @Override
        public int getItemCount() {
            return relatedProduct.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public Product mItem;
            public final View mView;
            public final ImageView categoryImg;
            public final TextView categoryText;
            public CardView cardView;


            public ViewHolder(View view) {
                super(view);
                mView = view;
                categoryImg = view.findViewById(R.id.img_category);
                categoryText = view.findViewById(R.id.txt_category);
                cardView = view.findViewById(R.id.cardCategory);

            }
            /**
             * Captures the product and listener in a new click handler, replacing any handler from
             * an earlier bind of this holder.
             */
            public void bind(final Product item, final OnItemClickListener listener, boolean isNew) {
                itemView.setOnClickListener(v -> {
                    listener.onItemClick(item,v, isNew);
                });

            }

        }

        /**
         * Receives the tapped product, the tapped row view and the isNew flag given to bind.
         */
        public interface OnItemClickListener {
            void onItemClick(Product item, View view, boolean isNew);

        }
    }
