/*
 * A fixed header row for the leg's contents, whose text is always "Contents".
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data;

public class ContentHeaderInformationItem extends BaseItem {

    public ContentHeaderInformationItem() {
        super(14, "Contents");
    }
}
