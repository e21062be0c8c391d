package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

import java.util.List;

/**
 * The menu bar over a load's details; its text lists the ids of the shown elements in order
 * (0 messages, 1 scan).
 */
public class TopMenuBarItem extends Item {

    public TopMenuBarItem(List<Element> elements) {
        super(0, text(elements));
    }

    private static String text(List<Element> elements) {
        StringBuilder text = new StringBuilder("Menu");
        for (Element element : elements) {
            if (element.visible) {
                text.append(' ').append(element.id);
            }
        }
        return text.toString();
    }

    public static class Element {

        final int id;
        final boolean visible;

        public Element(int id) {
            this(id, true);
        }

        public Element(int id, boolean visible) {
            this.id = id;
            this.visible = visible;
        }
    }
}
