/*
 * Binds one package line of a leg's contents to its row. Weight and volume go through
 * TextViewUtil.showTextIfAvailable, while package type, quantity and contents text are written
 * directly with no empty check.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.view.recycleview.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.TextViewUtil;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.ViewHolder;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data.CarrierItem;

public class ContentsCarrierInfoVH extends ViewHolder<CarrierItem> {

    public ContentsCarrierInfoVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CarrierItem item) {
        TextViewUtil.showTextIfAvailable(itemView.findViewById(R.id.tv_contents_weight), item.getWeight());
        TextViewUtil.showTextIfAvailable(itemView.findViewById(R.id.tv_contents_volume), item.getVolume());
        setTextView(item.getPackageType(), R.id.tv_package_name);
        setTextView(item.getPackageQuantity(), R.id.tv_package_quantity);
        setTextView(item.getPackageContent(), R.id.tv_contents);
    }

    /**
     * Looks the view up by id on every bind; the id must resolve to an AppCompatTextView in the
     * row layout, or the cast or setText fails.
     */
    private void setTextView(String description,int id) {
        AppCompatTextView textView = itemView.findViewById(id);
        textView.setText(description);
    }

}
