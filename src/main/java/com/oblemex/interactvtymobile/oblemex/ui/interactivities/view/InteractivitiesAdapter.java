/*
 * Shows a list of InteractivityComplete items as RecyclerView rows, each with a name, a
 * description and an image loaded through Ion, and passes a tapped row's item to the listener. The
 * adapter keeps the list it was given and reads it by position when binding, so its size sets the
 * row count.
 */
package com.oblemex.interactvtymobile.oblemex.ui.interactivities.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class InteractivitiesAdapter extends RecyclerView.Adapter<InteractivitiesAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied; changes to it show only after the adapter is told
     * of them.
     */
    private List<InteractivityComplete> interactivities;
    private final OnItemClickListener listener;

    public InteractivitiesAdapter(List<InteractivityComplete> interactivities, OnItemClickListener listener) {
        this.interactivities = interactivities;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.interactivity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is reset on every bind, because a recycled holder still holds its previous row's
        // item.
        holder.mItem = interactivities.get(position);
        holder.name.setText(holder.mItem.getName());
        holder.description.setText(holder.mItem.getDescription());
        // The same drawable is shown while the image loads and if loading fails.
        Ion.with(holder.imageView)
                .placeholder(R.drawable.interac)
                .error(R.drawable.interac)
                .load(holder.mItem.getImage());
        // Each bind sets a new click listener that replaces the old one, so a recycled row reports
        // its current item.
        holder.bind(interactivities.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return interactivities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imageView;
        public final TextView name;
        public final TextView description;
        public InteractivityComplete mItem;

        /**
         * The three child views are looked up once per holder, not on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            imageView = view.findViewById(R.id.image_interact);
            name = view.findViewById(R.id.name_interact);
            description = view.findViewById(R.id.descrip_interact);
        }

        public void bind(final InteractivityComplete item, final OnItemClickListener listener) {
            itemView.setOnClickListener(v -> listener.onItemClick(item));
        }
    }

    /**
     * Gets the item of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(InteractivityComplete item);
    }
}
