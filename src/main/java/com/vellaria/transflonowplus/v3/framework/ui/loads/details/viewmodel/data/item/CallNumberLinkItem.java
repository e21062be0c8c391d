package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

import java.util.List;

/**
 * The load's call number and link buttons, one line each.
 */
public class CallNumberLinkItem extends Item {

    private final List<Element> elements;

    public CallNumberLinkItem(List<Element> elements) {
        super(5, text(elements).toString());
        this.elements = elements;
    }

    /**
     * The text, each element's line tapping through to its element.
     */
    public CharSequence getLinks() {
        return text(elements);
    }

    private static SpannableStringBuilder text(List<Element> elements) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Element element : elements) {
            text.append(text.length() > 0 ? "\n" : "").append(element.name + ": " + element.value, element, 0);
        }
        return text;
    }

    /**
     * A button: type 0 calls the number in value, type 1 opens the link in value.
     */
    public static class Element extends ClickableSpan {

        final int type;
        final String name;
        final String value;

        public Element(int type, String name, String value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }

        @Override
        public void onClick(View view) {
            if (type == 0) {
                view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
            } else {
                LinkItem.open(view.getContext(), value);
            }
        }
    }
}
