/*
 * Shows a leg's weight and cube (volume) values, each in its own container that collapses when its
 * value string is empty.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.view.recycleview.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.ViewHolder;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data.WeightCubesItem;

public class WeightCubesVH extends ViewHolder<WeightCubesItem> {


    public WeightCubesVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(WeightCubesItem item) {
        // Each value is handled on its own, so a row can show only weight, only volume, or both.
        showViewText(item.getWeight(), R.id.tv_weight_value, R.id.ll_weight_container);
        showViewText(item.getVolume(), R.id.tv_cubes_value, R.id.ll_volume_container);
    }

    /**
     * Empty data hides both the container and the value view. Non-empty data sets the text and
     * shows both again.
     */
    private void showViewText(String data, int textViewId, int layoutId) {
        AppCompatTextView textView = itemView.findViewById(textViewId);
        LinearLayoutCompat linearLayoutCompat = itemView.findViewById(layoutId);

        // data must be non-null, since isEmpty is called on it without a check. Both branches set
        // visibility explicitly, so the outcome depends only on the current data and not on an
        // earlier bind.
        if (!data.isEmpty()) {
            textView.setText(data);
            linearLayoutCompat.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            linearLayoutCompat.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }
}
