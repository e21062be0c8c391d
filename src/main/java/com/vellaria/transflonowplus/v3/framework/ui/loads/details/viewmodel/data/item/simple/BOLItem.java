/*
 * A simple row titled "BOL" with the given number below it.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple;

public class BOLItem extends SimpleItem {

    public BOLItem(String bolNumber) {
        super("BOL", bolNumber);
    }
}
