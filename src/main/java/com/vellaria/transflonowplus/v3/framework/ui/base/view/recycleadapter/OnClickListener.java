/*
 * A callback that receives the item of the row that was tapped.
 */
package com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter;

public interface OnClickListener<T> {
    void onItemClicked(T item);
}
