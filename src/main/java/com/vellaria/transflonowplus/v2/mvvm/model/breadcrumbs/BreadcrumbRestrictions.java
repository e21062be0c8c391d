package com.vellaria.transflonowplus.v2.mvvm.model.breadcrumbs;

import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;

import javax.inject.Inject;

/**
 * The location-tracking (breadcrumb) restrictions the registered user's fleets set.
 */
public class BreadcrumbRestrictions {

    public static final String SETTING = "BreadcrumbRestriction";

    @Inject
    public BreadcrumbRestrictions() {
    }

    /**
     * The highest restriction level of the user's fleets, or null when none restricts tracking.
     */
    public Integer getHighestRestriction() {
        Integer highest = null;
        for (RecipientHelper fleet : Chest.getUserHelper(TransFloApp.instance).getRecipients()) {
            String level = fleet.getSetting(SETTING);
            if (level != null && (highest == null || Integer.parseInt(level) > highest)) {
                highest = Integer.parseInt(level);
            }
        }
        return highest;
    }
}
