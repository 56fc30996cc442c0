/*
 * Binds each saved card to a row with a radio button and keeps the user's choice as an index into
 * the list, so only one row is drawn as checked. Deletion is delegated: the delete button reports
 * the card and its position to the listener, and the owner calls remove once the presenter reports
 * success.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.CreditCard;

import java.util.List;
import java.util.Locale;

/**
 * {@link RecyclerView.Adapter} of the saved cards: brand, last digits and expiry; a tap chooses
 * the card to pay with, its button deletes it.
 */
public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.ViewHolder> {

    private final List<CreditCard> cards;
    private final OnItemClickListener listener;
    /**
     * -1 means nothing chosen; every redraw checks only the row whose position equals it.
     */
    private int selected = -1;

    public CreditCardAdapter(List<CreditCard> cards, OnItemClickListener listener) {
        this.cards = cards;
        this.listener = listener;
    }

    /** The chosen card, or null. */
    public CreditCard getSelected() {
        // The bounds check guards against an index left over from a longer list.
        return selected >= 0 && selected < cards.size() ? cards.get(selected) : null;
    }

    /** Drops a deleted card's row; the choice goes with it. */
    public void remove(int position) {
        // The list is changed in place, so the owner must hand in a list that may lose rows.
        cards.remove(position);
        // Resetting to -1 means a removed or shifted row can never stay chosen.
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CreditCard card = cards.get(position);
        holder.number.setText(String.format(Locale.ROOT, "%s •••• %s", card.getBrand().toUpperCase(Locale.ROOT), card.getLast4()));
        // The month is padded to two digits, so month 3 shows as "03".
        holder.expiry.setText(String.format(Locale.ROOT, "%02d/%d", card.getExp_month(), card.getExp_year()));
        holder.radio.setChecked(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // The holder's current position is read at tap time, since rows shift after a removal;
            // the full redraw unchecks the previously chosen row.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
        // Also reads the position at tap time, so the owner is told the row's current index rather
        // than the one it was bound at.
        holder.delete.setOnClickListener(v -> listener.onDeleteClick(card, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton radio;
        final TextView number, expiry;
        final View delete;

        public ViewHolder(View view) {
            super(view);
            radio = view.findViewById(R.id.radio_card);
            number = view.findViewById(R.id.txt_card_number);
            expiry = view.findViewById(R.id.txt_card_expiry);
            delete = view.findViewById(R.id.btn_delete_card);
        }
    }

    public interface OnItemClickListener {
        void onDeleteClick(CreditCard card, int position);
    }
}
