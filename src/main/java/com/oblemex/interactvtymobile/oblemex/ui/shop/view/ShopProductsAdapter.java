/*
 * Lists the products of one Category as cards with name, price and image, and hands taps to a
 * listener. Each card's image is resized once, when the holder is created, from the platform's
 * card dimensions. Each bind fills the name, the formatted price and the image from the product at
 * that position and replaces the click handler. update swaps in another category's products and
 * redraws the list.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Category;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

public class ShopProductsAdapter extends RecyclerView.Adapter<ShopProductsAdapter.ViewHolder> {

    /**
     * Only its product list is read; update clears and refills the list its getter returns, in
     * place.
     */
    private Category categoryProducts;
    private Context context;
    private Platform platform;
    private final OnItemClickListener listener;


    public ShopProductsAdapter(Category categoryProducts , Context ctxt, OnItemClickListener listener, Platform platform) {
        this.categoryProducts = categoryProducts;
        this.context = ctxt;
        this.listener = listener;
        this.platform = platform;
        ((OblemexApp) ctxt.getApplicationContext()).getComponent().inject(this);
    }

    //Replace the products with the given category's ones
    public void update(Category category){

        this.categoryProducts.getCategory_product().clear();
        this.categoryProducts.getCategory_product().addAll(category.getCategory_product());

        // All rows are redrawn since any of them may differ.
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_shop, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        //Set Products data
        holder.mItem = categoryProducts.getCategory_product().get(position);
        holder.title.setText(holder.mItem.getName());
        // The price is held as text and parsed as a double before formatting; text that is not a
        // number throws NumberFormatException and fails the bind.
        holder.price.setText(Utils.convertCurrency(Double.parseDouble(holder.mItem.getPrice())));

        //Load images
        if(!TextUtils.isEmpty(holder.mItem.getImage_mobile())){
            Picasso.get()
                    .load(holder.mItem.getImage_mobile())
                    .error(R.drawable.nologo)
                    .into(holder.img);
        } else if(!TextUtils.isEmpty(holder.mItem.getImage())){
            Picasso.get()
                    .load(holder.mItem.getImage())
                    .error(R.drawable.nologo)
                    .into(holder.img);
        } else {
            // Loading the drawable through Picasso also drops any request still pending for this
            // reused view.
            Picasso.get().load(R.drawable.nologo).into(holder.img);
        }


        //Animation on oblemex click
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("TRANSITION", "POS:" + holder.mItem.getId());
            // The name, e.g. "transimage12" for id 12, is set on every bind so a recycled view
            // carries the name of the product it now shows.
            holder.img.setTransitionName("transimage" + holder.mItem.getId());
        }

        // The listener is rebound each time so a tap reports the product currently displayed.
        holder.bind(holder.mItem, listener);

    }



    @Override
    public int getItemCount() {
        return categoryProducts.getCategory_product().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView img;
        public final TextView title, price;
        public Product mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.txt_productshop);
            img = view.findViewById(R.id.img_productshop);
            price = view.findViewById(R.id.txt_productshopprice);


            //Modify card height & width from the API values
            if(platform.getCard_products() != null) {
                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                int width = Utils.convertDpPixels(platform.getCard_products().getWidth_android(), context);
                int height = Utils.convertDpPixels(platform.getCard_products().getHeight_android(), context);
                layoutParams.height = height;
                layoutParams.width = width;
                img.setLayoutParams(layoutParams);
            }



        }

        public void bind(final Product item, final OnItemClickListener listener){
            itemView.setOnClickListener(v -> listener.onItemClick(item, v));
        }

    }



    public interface OnItemClickListener {
        void onItemClick(Product item, View view);
    }



}
