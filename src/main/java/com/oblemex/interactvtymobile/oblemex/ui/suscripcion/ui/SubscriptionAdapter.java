/*
 * Binds a list of plans to rows of R.layout.item_subscription, each showing the plan's name and
 * its price as Utils.convertCurrency formats it, and hands the tapped plan to the listener. The
 * list is read on every bind and count, so it must not change without the adapter being notified.
 */
package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.List;

/**
 * Rows of the subscription plans, with their price in the platform's currency.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ViewHolder> {

    /**
     * The list exactly as the caller passed it; the adapter keeps no copy of its own.
     */
    private final List<Subscription> subscriptions;
    private final OnItemClickListener listener;

    public SubscriptionAdapter(List<Subscription> subscriptions, OnItemClickListener listener) {
        this.subscriptions = subscriptions;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Subscription subscription = subscriptions.get(position);
        holder.name.setText(subscription.getName());
        holder.price.setText(Utils.convertCurrency(subscription.getPrice()));
        // Set on every bind because rows are recycled; the lambda captures the plan at this
        // position, so a reused row reports its current plan and not an earlier one.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(subscription));
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView price;

        /**
         * The two text views are looked up once per inflated row, not on every bind.
         */
        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_subscription_name);
            price = view.findViewById(R.id.txt_subscription_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Subscription subscription);
    }
}
