package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

import java.util.List;

/**
 * The load's call number and link buttons, one line each.
 */
public class CallNumberLinkItem extends Item {

    public CallNumberLinkItem(List<Element> elements) {
        super(5, text(elements));
    }

    private static String text(List<Element> elements) {
        StringBuilder text = new StringBuilder();
        for (Element element : elements) {
            text.append(text.length() > 0 ? "\n" : "").append(element.name).append(": ").append(element.value);
        }
        return text.toString();
    }

    /**
     * A button: type 0 calls the number in value, type 1 opens the link in value.
     */
    public static class Element {

        final int type;
        final String name;
        final String value;

        public Element(int type, String name, String value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }
}
