/*
 * Fills one recycled row for a LegDetailsItem. It sets the row's click handling, addresses, pickup
 * and delivery dates, contents, hazard icons and package list. bind sets every view it touches,
 * including visibility, because the row may still show an earlier item. showPackages follows the
 * same rule for the package list: it clears the container before it inflates one LegPackageView
 * per package item.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.recycleview.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.v3.domain.loads.model.leg.packagee.PackageItem;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.TextViewUtil;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.ViewHolder;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.OnClickListener;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.LegPackageView;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.LegDetailsItem;

import java.util.List;

/**
 * View holder for {@link LegDetailsItem}
 */

public class LegDetailsViewHolder extends ViewHolder<LegDetailsItem> {
    /**
     * Receives the bound item when the whole row is tapped.
     */
    private final OnClickListener<LegDetailsItem> onClickListener;

    public LegDetailsViewHolder(View view, OnClickListener<LegDetailsItem> onClickListener) {
        super(view);
        this.onClickListener = onClickListener;
    }

    @Override
    public void bind(LegDetailsItem legItem) {
        // A new listener is set on each bind, so a tap reports the item bound now, not the one
        // this recycled view showed first.
        itemView.setOnClickListener((view) -> onClickListener.onItemClicked(legItem));

        ((AppCompatTextView) itemView.findViewById(R.id.tv_city_from)).setText(legItem.getAddressFrom());
        ((AppCompatTextView) itemView.findViewById(R.id.tv_city_to)).setText(legItem.getAddressTo());

        // The date view and its label are hidden together when the date is empty, so no caption is
        // left without a value.
        TextViewUtil.showTextAndLabelIfAvailable(
                itemView.findViewById(R.id.tv_pickup_date),
                itemView.findViewById(R.id.label_pickup),
                legItem.getShippingDate()
        );

        TextViewUtil.showTextAndLabelIfAvailable(
                itemView.findViewById(R.id.tv_delivery_date),
                itemView.findViewById(R.id.label_delivery),
                legItem.getDeliveryDate()
        );

        // Volume and weight each hide on their own when empty; the check below then hides their
        // whole enclosing block once both are gone.
        TextViewUtil.showTextIfAvailable(
                itemView.findViewById(R.id.tv_contents_volume),
                legItem.getVolume()
        );

        TextViewUtil.showTextIfAvailable(
                itemView.findViewById(R.id.tv_contents_weight),
                legItem.getWeight()
        );

        // Hides the whole contents block only when both values are empty, and shows it again
        // otherwise. It relies on getWeight and getVolume returning non-null strings.
        if (legItem.getWeight().isEmpty() && legItem.getVolume().isEmpty()) {
            itemView.findViewById(R.id.included).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.included).setVisibility(View.VISIBLE);
        }

        itemView.findViewById(R.id.iv_is_fragile).setVisibility(legItem.isFragile() ? View.VISIBLE : View.GONE);

        itemView.findViewById(R.id.iv_is_hazardous).setVisibility(legItem.isAdhesive() ? View.VISIBLE : View.GONE);

        showPackages(legItem);
    }

    /**
     * It will show all the package available
     *
     * @param legItem the leg item
     */
    private void showPackages(LegDetailsItem legItem) {
        List<PackageItem> packageItems = legItem.getPackage().getItems();

        LinearLayoutCompat containerPackages = itemView.findViewById(R.id.container_packages);
        // Clearing first keeps package views from an earlier bind of this recycled row from piling
        // up.
        containerPackages.removeAllViews();

        for (PackageItem packageItem : packageItems) {
            addPackage(containerPackages, packageItem);
        }
    }

    /**
     * It creates the package view and adds it to the container.
     *
     * @param container   to add it.
     * @param packageItem to present.
     */
    private void addPackage(ViewGroup container, PackageItem packageItem) {
        // Inflated with a null parent, so layout params from the layout's root are not applied
        // against the container. The cast requires the layout's root to be a LegPackageView,
        // otherwise it throws ClassCastException.
        LegPackageView legPackageView = (LegPackageView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_leg_package, null);
        legPackageView.setType(packageItem.getType());
        legPackageView.setQuantity(packageItem.getQuantity());
        container.addView(legPackageView);
    }
}
