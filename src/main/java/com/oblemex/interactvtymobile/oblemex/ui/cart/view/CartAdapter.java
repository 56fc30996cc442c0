package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} of the cart lines: image, name, chosen options, quantity and the
 * price of the whole line; a tap opens the line, its button removes it.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /**
     * Held, not copied; a change to the list shows only after the adapter is notified.
     */
    private final List<products_cart> lines;
    private final OnItemClickListener listener;

    public CartAdapter(List<products_cart> lines, OnItemClickListener listener) {
        this.lines = lines;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        products_cart line = lines.get(position);
        holder.name.setText(line.getProduct().getName());
        List<String> options = new ArrayList<>();
        // No features leaves the options line empty.
        if (line.getFeatures() != null) {
            for (FeaturesSelected featuresSelected : line.getFeatures()) {
                // Features with no value chosen are left out.
                if (featuresSelected.getSelectedvalue() != null) {
                    options.add(featuresSelected.getFeature().getName() + ": " + featuresSelected.getSelectedvalue().getValue());
                }
            }
        }
        // E.g. "Color: Red" and "Size: M" show as "Color: Red, Size: M".
        holder.options.setText(TextUtils.join(", ", options));
        holder.quantity.setText(holder.itemView.getContext().getString(R.string.cart_quantity, line.getQuantity()));
        holder.price.setText(Utils.convertCurrency(line.getPrice()));
        // Any non-null mobile image wins, so an empty one gives the placeholder rather than the
        // main image.
        String image = line.getProduct().getImage_mobile() != null ? line.getProduct().getImage_mobile() : line.getProduct().getImage();
        if (!TextUtils.isEmpty(image)) {
            // A failed download also ends on the placeholder.
            Picasso.get().load(image).error(R.drawable.nologo).into(holder.img);
        } else {
            // Set explicitly, or a recycled row would keep the previous line's image.
            holder.img.setImageResource(R.drawable.nologo);
        }
        // Rebound on every bind so a recycled row reports the line it shows now.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(line));
        holder.remove.setOnClickListener(v -> listener.onRemoveClick(line));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per row and reused across binds.
         */
        final ImageView img;
        final TextView name, options, quantity, price;
        final View remove;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img_cart);
            name = view.findViewById(R.id.txt_cart_name);
            options = view.findViewById(R.id.txt_cart_options);
            quantity = view.findViewById(R.id.txt_cart_quantity);
            price = view.findViewById(R.id.txt_cart_price);
            remove = view.findViewById(R.id.btn_cart_remove);
        }
    }

    /**
     * The adapter only reports the tapped line; opening and removing are left to the listener.
     */
    public interface OnItemClickListener {
        void onItemClick(products_cart line);

        void onRemoveClick(products_cart line);
    }
}
