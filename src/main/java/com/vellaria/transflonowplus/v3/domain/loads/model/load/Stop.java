package com.vellaria.transflonowplus.v3.domain.loads.model.load;

/**
 * A pickup or delivery stop of a load.
 */
public class Stop {

    private String id;
    private String company;
    private String name;
    private String phoneNumber;
    private Address address;

    public String getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Address getAddress() {
        return address;
    }
}
