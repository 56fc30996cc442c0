/*
 * Shows the child categories of one Category as a list of cards, each with a name and a logo, and
 * reports taps to a listener. onCreateViewHolder inflates a card, and the card's image is resized
 * once from the platform's card dimensions. onBindViewHolder fills the card from the child at that
 * position and rebinds the click handler. update swaps in another category's children and redraws
 * every row.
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
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Category}.
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

    /**
     * Its child-category list is the data; update empties and refills the list this object's
     * getter returns rather than replacing the field.
     */
    private Category category;
    private Context context;
    private Platform platform;


    private String currency;

    private final OnItemClickListener listener;


    public ShopListAdapter(Category category , Context ctxt, OnItemClickListener listener, Platform platform) {
        this.category = category;
        this.context = ctxt;
        this.listener = listener;
        this.platform = platform;
        ((OblemexApp) ctxt.getApplicationContext()).getComponent().inject(this);

        currency = Utils.getPreferencesString("currency");


    }

    //Replace the child categories with the given category's ones
    public void update(Category category){

        this.category.getChild_categories().clear();
        this.category.getChild_categories().addAll(category.getChild_categories());

        // Every row is redrawn because the contents may have changed anywhere.
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_shop, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        //Set Categories data
        holder.mItem = category.getChild_categories().get(position);
        holder.title.setText(holder.mItem.getName());

        //Load Category logo
        if(!TextUtils.isEmpty(holder.mItem.getImage())){
            // A failed download shows the no-logo image instead.
            Picasso.get()
                    .load(holder.mItem.getImage())
                    .error(R.drawable.nologo)
                    .into(holder.img);
        } else {
            // Replaces a reused holder's image, and any load still pending for it, with the
            // no-logo one.
            Picasso.get().load(R.drawable.nologo).into(holder.img);
        }



        //Animation on oblemex click
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("TRANSITION", "POS:" + holder.mItem.getId());
            // Gives each image a name unique to its category, e.g. id 7 gives "transimage7", so a
            // shared-element transition can find it; it is set on every bind because holders are
            // reused for other items.
            holder.img.setTransitionName("transimage" + holder.mItem.getId());
        }

        // Rebinding here makes a recycled holder report the category it now shows, not the one it
        // showed before.
        holder.bind(holder.mItem, listener);

    }



    @Override
    public int getItemCount() {
        return category.getChild_categories().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView img;
        public final TextView title;
        public  Category mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.txt_productshop);
            img = view.findViewById(R.id.img_productshop);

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

        public void bind(final Category item, final OnItemClickListener listener){
            // The listener receives both the tapped category and the row view.
            itemView.setOnClickListener(v -> listener.onItemClick(item, v));
        }

    }



    public interface OnItemClickListener {
        void onItemClick(Category item, View view);
    }



}
