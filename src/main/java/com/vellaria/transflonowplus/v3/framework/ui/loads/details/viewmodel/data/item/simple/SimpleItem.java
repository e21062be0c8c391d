/*
 * A two-line row: the title, a newline, then the body; subclasses fix only the title and the body.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

/**
 * A title with its text below.
 */
public class SimpleItem extends Item {

    public SimpleItem(String title, String body) {
        super(6, title + "\n" + body);
    }
}
