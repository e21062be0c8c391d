/*
 * Builds the display strings for one package item once, at construction. Weight and volume become
 * "value unit", or an empty string when the value is not positive. Type and quantity are kept as
 * text, and a content line is built from the description and freight class. The getters only
 * return these precomputed values.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data;

import com.vellaria.transflonowplus.v3.domain.loads.model.leg.packagee.PackageItem;

public class CarrierItem extends BaseItem {

    private final String weight;
    private final String volume;
    private final String packageType;
    private final String packageQuantity;
    /**
     * Not final because it is set only in some branches; it stays null when both description and
     * freight class are empty.
     */
    private String packageContent;

    public CarrierItem(PackageItem packageItem) {
        super(16);

        // A zero or negative value gives "", so the weight or volume cell is blank rather than
        // showing "0".
        weight = packageItem.getWeight().getValue() > 0 ? packageItem.getWeight().getValue() + " " + packageItem.getWeight().getUnit() : "";
        volume = packageItem.getVolume().getValue() > 0 ? packageItem.getVolume().getValue() + " " + packageItem.getVolume().getUnit() : "";
        packageType = packageItem.getType();
        packageQuantity = String.valueOf(packageItem.getQuantity());

        // Example: description "Pallets" with freight class "70" gives "Pallets, 70 Freight
        // Class", while an empty description with class "70" gives just "70", without the suffix.
        if (!packageItem.getDescription().isEmpty()) {
            packageContent = packageItem.getDescription();
            if (!packageItem.getFreightClass().isEmpty()) {
                packageContent = packageContent + ", " + packageItem.getFreightClass() + " Freight Class";
            }
        } else if (!packageItem.getFreightClass().isEmpty()) {
            packageContent = packageItem.getFreightClass();
        }
    }

    public String getWeight() {
        return weight;
    }

    public String getVolume() {
        return volume;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPackageQuantity() {
        return packageQuantity;
    }

    public String getPackageContent() {
        return packageContent;
    }
}
