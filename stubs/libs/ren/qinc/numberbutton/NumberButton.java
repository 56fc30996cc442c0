// Stand-in for ren.qinc:NumberButton (not served by the registry): a quantity picker.
package ren.qinc.numberbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A minus button, the quantity and a plus button in a row. The quantity is at least 1.
 */
public class NumberButton extends LinearLayout {

    private final TextView countText;
    private int number = 1;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Button minusButton = new Button(context);
        minusButton.setText("-");
        minusButton.setOnClickListener(v -> setCurrentNumber(number - 1));

        countText = new TextView(context);
        countText.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        countText.setPadding(padding, 0, padding, 0);

        Button plusButton = new Button(context);
        plusButton.setText("+");
        plusButton.setOnClickListener(v -> setCurrentNumber(number + 1));

        addView(minusButton);
        addView(countText);
        addView(plusButton);
        showNumber();
    }

    public int getNumber() {
        return number;
    }

    /** Sets the quantity; values below 1 become 1. */
    public void setCurrentNumber(int number) {
        this.number = Math.max(1, number);
        showNumber();
    }

    private void showNumber() {
        countText.setText(String.valueOf(number));
    }
}
