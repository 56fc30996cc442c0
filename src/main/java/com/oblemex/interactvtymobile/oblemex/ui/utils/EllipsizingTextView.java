/*
 * Turns on end ellipsizing from every constructor, so it holds whether the view is built in code
 * or inflated from XML.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that ends its text with an ellipsis when it runs past its maxLines.
 */
public class EllipsizingTextView extends AppCompatTextView {

    public EllipsizingTextView(Context context) {
        super(context);
        init();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the super constructor has applied the XML attributes, so any ellipsize attribute
     * in the layout is replaced by END.
     */
    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
