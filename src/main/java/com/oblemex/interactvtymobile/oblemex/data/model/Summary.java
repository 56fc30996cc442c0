/*
 * Holds one order's id and float money amounts, with direct getters and setters and two ways to
 * read the total rounded to cents.
 */
package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class Summary implements Serializable {
    private String order_id;
    private float subtotal;
    private float tax;
    private float delivery_cost;
    private float total;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public float getEnvio() {
        return delivery_cost;
    }

    public void setEnvio(float delivery_cost) {
        this.delivery_cost = delivery_cost;
    }

    public float getTotal() {
        return total;
    }

    public Double getTotalFormatted() {
        // Math.round on the float gives an int count of cents, and the cast to double before
        // dividing by 100 keeps the fraction: 12.3456 gives 1234.56, which rounds to 1235 and
        // returns 12.35.
        return (double) Math.round (this.total * 100) / 100;
    }

    // Total rounded up to at most two decimals; 0 if the formatted text can't be parsed back
    public Double getFormattedTotal() {
        DecimalFormat df = new DecimalFormat("#.##");
        // CEILING rounds toward positive infinity, so 12.341 becomes 12.35 and -12.349 becomes
        // -12.34; the formatter and the parser both use the default locale, so they agree on the
        // decimal mark.
        df.setRoundingMode(RoundingMode.CEILING);
        NumberFormat format = NumberFormat.getInstance();
        Double number = 0.0;
        try {
            number = format.parse(df.format(this.total)).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return number;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
