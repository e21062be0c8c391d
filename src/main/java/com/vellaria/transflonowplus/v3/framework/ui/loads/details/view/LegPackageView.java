/*
 * A text view that shows a package as "quantity × type". Each setter stores its value and redraws
 * the whole text, so either call order ends the same; with only setQuantity(3) called it shows "3
 * × ", because type starts empty.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A package of a leg row: its quantity and type.
 */
public class LegPackageView extends AppCompatTextView {

    private String type = "";
    private int quantity;

    public LegPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(String type) {
        this.type = type;
        setText(quantity + " × " + type);
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        setText(quantity + " × " + type);
    }
}
