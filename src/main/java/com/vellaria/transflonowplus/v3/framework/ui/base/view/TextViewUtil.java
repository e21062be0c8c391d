package com.vellaria.transflonowplus.v3.framework.ui.base.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.vellaria.transflonowplus.v3.domain.util.StringUtils;

/**
 * TextView utils
 */

public class TextViewUtil {

    /**
     * Show text and it label if available.
     *
     * @param textView the text view
     * @param label    the label that describes the text
     * @param text     the text
     */
    public static void showTextAndLabelIfAvailable(AppCompatTextView textView, AppCompatTextView label, String text) {
        // The text is set even when empty, so a reused view never keeps its previous text.
        boolean shouldBeGone = StringUtils.isEmpty(text);
        textView.setText(text);
        textView.setVisibility(shouldBeGone ? View.GONE : View.VISIBLE);
        // The label always gets the same visibility as the text, so it is never shown beside an
        // empty value.
        label.setVisibility(!shouldBeGone ? View.VISIBLE : View.GONE);
    }

    /**
     * Show text if available.
     *
     * @param textView the text view
     * @param text     the text
     */
    public static void showTextIfAvailable(AppCompatTextView textView, String text) {
        boolean shouldBeGone = StringUtils.isEmpty(text);
        textView.setText(text);
        textView.setVisibility(shouldBeGone ? View.GONE : View.VISIBLE);
    }
}
