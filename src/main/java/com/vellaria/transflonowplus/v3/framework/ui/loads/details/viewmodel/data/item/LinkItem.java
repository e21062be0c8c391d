package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class LinkItem extends Item {

    public LinkItem(String name, String url) {
        super(12, name + "\n" + url);
    }
}
