package com.oblemex.interactvtymobile.oblemex.data.model;

/**
 * A saved payment card of the user, as listed by the cards endpoint. Only the brand, the last four
 * digits and the expiry are known to the app; the card itself stays with the payment provider.
 */
public class CreditCard {
    /**
     * Provider card id, sent back as card_id when paying or deleting the card.
     */
    private String id;
    private String brand;
    private String last4;
    private int exp_month;
    private int exp_year;

    /**
     * Text id from the provider, not a number; send it back unchanged.
     */
    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Kept as text, so leading zeros such as "0042" survive, which an int would drop.
     */
    public String getLast4() {
        return last4;
    }

    public int getExp_month() {
        return exp_month;
    }

    public int getExp_year() {
        return exp_year;
    }
}
