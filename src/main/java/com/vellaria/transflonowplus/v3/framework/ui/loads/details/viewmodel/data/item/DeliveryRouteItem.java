/*
 * Exposes the origin and destination of a route (company, three address lines,
 * city/state/country/zip, contact name and phone), read either from a Leg or from a LoadSummary.
 * Each constructor fills one source and leaves the other null. Every getter starts from an empty
 * string and then overwrites it, first from the leg and then from the summary, so a null source
 * yields "". The first address line is replaced by a dash when blank; the other lines are passed
 * through unchanged.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Leg;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.LoadSummary;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class DeliveryRouteItem extends Item {
    private Leg leg;
    private LoadSummary loadSummary;
    /**
     * Only set by the summary constructor, so an item built from a leg always reports false.
     */
    private boolean hasAlk;

    /**
     * Summary-based constructor: leg stays null, so every getter reads from the summary's from and
     * to stops.
     */
    public DeliveryRouteItem(LoadSummary loadSummary, boolean hasAlk) {
        super(3);
        this.loadSummary = loadSummary;
        this.hasAlk = hasAlk;
    }

    public DeliveryRouteItem(Leg leg) {
        super(3);
        this.leg = leg;
    }

    public String getCompanyNameFrom() {
        String companyNameFrom = "";

        if (leg != null) companyNameFrom = leg.getFrom().getCompany();
        // The summary is checked second, so if both sources were set the summary's value would
        // win; the constructors never set both.
        if (loadSummary != null) companyNameFrom = loadSummary.getFrom().getCompany();

        return companyNameFrom;
    }

    public String getAddressLineOneFrom() {
        String addressLineOneFrom = "";

        // A blank first line becomes "—" so the row still shows a placeholder, e.g. an empty raw
        // line returns "—" and any other text is returned as is.
        if (leg != null) addressLineOneFrom = leg.getFrom().getAddress().getRawLine1().isEmpty() ? "—" : leg.getFrom().getAddress().getRawLine1();
        if (loadSummary != null) addressLineOneFrom = loadSummary.getFrom().getAddress().getRawLine1().isEmpty() ? "—" :  loadSummary.getFrom().getAddress().getRawLine1();

        return addressLineOneFrom;
    }

    public String getAddressLineTwoFrom() {
        String addressLineTwoFrom = "";

        // Unlike line one, an empty second line is returned empty rather than as a dash; line
        // three behaves the same way.
        if (leg != null) addressLineTwoFrom = leg.getFrom().getAddress().getRawLine2();
        if (loadSummary != null) addressLineTwoFrom = loadSummary.getFrom().getAddress().getRawLine2();

        return addressLineTwoFrom;
    }

    public String getAddressLineThreeFrom() {
        String addressLineThreeFrom = "";

        if (leg != null) addressLineThreeFrom = leg.getFrom().getAddress().getRawLine3();
        if (loadSummary != null) addressLineThreeFrom = loadSummary.getFrom().getAddress().getRawLine3();

        return addressLineThreeFrom;
    }

    public String getCityStateCountryZipFrom() {
        String cityStateCountryZipFrom = "";

        // Combines the address parts through the address's buildCityStateCountryZip;
        // LegDetailsItem uses the variant without the zip.
        if (leg != null) cityStateCountryZipFrom = leg.getFrom().getAddress().buildCityStateCountryZip();
        if (loadSummary != null) cityStateCountryZipFrom = loadSummary.getFrom().getAddress().buildCityStateCountryZip();

        return cityStateCountryZipFrom;
    }

    public String getContactFrom() {
        String contactFrom = "";

        if (leg != null) contactFrom = leg.getFrom().getName();
        if (loadSummary != null) contactFrom = loadSummary.getFrom().getName();

        return contactFrom;
    }

    public String getPhoneFrom() {
        String phoneFrom = "";

        if (leg != null) phoneFrom = leg.getFrom().getPhoneNumber();
        if (loadSummary != null) phoneFrom = loadSummary.getFrom().getPhoneNumber();

        return phoneFrom;
    }

    /**
     * The destination getters mirror the origin ones, reading getTo() instead of getFrom(), with
     * the same precedence and the same dash rule for line one.
     */
    public String getCompanyNameTo() {
        String companyNameTo = "";

        if (leg != null) companyNameTo = leg.getTo().getCompany();
        if (loadSummary != null) companyNameTo = loadSummary.getTo().getCompany();

        return companyNameTo;
    }

    public String getAddressLineOneTo() {
        String addressLineOneTo = "";

        if (leg != null) addressLineOneTo = leg.getTo().getAddress().getRawLine1().isEmpty() ? "—" : leg.getTo().getAddress().getRawLine1();
        if (loadSummary != null) addressLineOneTo = loadSummary.getTo().getAddress().getRawLine1().isEmpty() ? "—" : loadSummary.getTo().getAddress().getRawLine1();

        return addressLineOneTo;
    }

    public String getAddressLineTwoTo() {
        String addressLineTwoTo = "";

        if (leg != null) addressLineTwoTo = leg.getTo().getAddress().getRawLine2();
        if (loadSummary != null) addressLineTwoTo = loadSummary.getTo().getAddress().getRawLine2();

        return addressLineTwoTo;
    }

    public String getAddressLineThreeTo() {
        String addressLineThreeTo = "";

        if (leg != null) addressLineThreeTo = leg.getTo().getAddress().getRawLine3();
        if (loadSummary != null) addressLineThreeTo = loadSummary.getTo().getAddress().getRawLine3();

        return addressLineThreeTo;
    }

    public String getCityStateCountryZipTo() {
        String cityStateCountryZipTo = "";

        if (leg != null) cityStateCountryZipTo = leg.getTo().getAddress().buildCityStateCountryZip();
        if (loadSummary != null) cityStateCountryZipTo = loadSummary.getTo().getAddress().buildCityStateCountryZip();

        return cityStateCountryZipTo;
    }

    public String getContactTo() {
        String contactTo = "";

        if (leg != null) contactTo = leg.getTo().getName();
        if (loadSummary != null) contactTo = loadSummary.getTo().getName();

        return contactTo;
    }

    public String getPhoneTo() {
        String phoneTo = "";

        if (leg != null) phoneTo = leg.getTo().getPhoneNumber();
        if (loadSummary != null) phoneTo = loadSummary.getTo().getPhoneNumber();

        return phoneTo;
    }

    public boolean hasAlk() {
        return hasAlk;
    }

}
