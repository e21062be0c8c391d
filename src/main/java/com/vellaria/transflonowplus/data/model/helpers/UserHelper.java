/*
 * Keeps the user's profile and the fleets they belong to, and answers questions across all of
 * them. addRecipient keeps fleets unique by id; geofence event configs are parsed on each call
 * from every fleet's "GeofenceEvents" setting and reduced to a request of event ids; each feature
 * check is true when any fleet's setting reads true.
 */
package com.vellaria.transflonowplus.data.model.helpers;

import com.google.gson.Gson;
import com.vellaria.transflonowplus.data.model.geofence.GeofenceEventConfig;
import com.vellaria.transflonowplus.data.model.geofence.GeofenceLocationRequestModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The registered user and the fleets (recipients) they are registered with.
 */
public class UserHelper {

    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private String gtPassword;
    private String gtEmail;
    private boolean gtSaveLogin;
    /**
     * Final and handed out as is by getRecipients, so changes a caller makes to that list change
     * the user's fleets.
     */
    private final List<RecipientHelper> recipients = new ArrayList<>();

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGtPassword(String gtPassword) {
        this.gtPassword = gtPassword;
    }

    public void setGtEmail(String gtEmail) {
        this.gtEmail = gtEmail;
    }

    public void setGtSaveLogin(boolean gtSaveLogin) {
        this.gtSaveLogin = gtSaveLogin;
    }

    public List<RecipientHelper> getRecipients() {
        return recipients;
    }

    /**
     * Adds the recipient, replacing one with the same id.
     */
    public void addRecipient(RecipientHelper recipient) {
        // Looks up by id first, so adding a fleet already present replaces it; the new one goes to
        // the end of the list, not to the old one's place.
        RecipientHelper old = getRecipient(recipient.getRecipientId());
        if (old != null) {
            recipients.remove(old);
        }
        recipients.add(recipient);
    }

    public RecipientHelper getRecipient(String recipientId) {
        for (RecipientHelper recipient : recipients) {
            // A fleet with a null id never matches, even for a null recipientId, so adding two
            // fleets with null ids keeps both; the first match in list order wins.
            if (recipient.getRecipientId() != null && recipient.getRecipientId().equals(recipientId)) {
                return recipient;
            }
        }
        return null;
    }

    /**
     * The geofence events of all the user's fleets (their setting "GeofenceEvents", a JSON array).
     */
    public List<GeofenceEventConfig> getGeofenceEvents() {
        List<GeofenceEventConfig> events = new ArrayList<>();
        for (RecipientHelper recipient : recipients) {
            String json = recipient.getSetting("GeofenceEvents");
            if (json != null) {
                // Parsed fresh on every call and appended in fleet order; events with the same id
                // from two fleets both appear.
                events.addAll(Arrays.asList(new Gson().fromJson(json, GeofenceEventConfig[].class)));
            }
        }
        return events;
    }

    public GeofenceLocationRequestModel getLocationEventRequestModel() {
        List<Integer> ids = new ArrayList<>();
        for (GeofenceEventConfig event : getGeofenceEvents()) {
            // Ids keep the order the events were gathered in, duplicates included.
            ids.add(event.getId());
        }
        return new GeofenceLocationRequestModel(ids);
    }

    public static final String REQUIRE_LOCATION_SERVICES = "RequireLocationServices";
    public static final String BREADCRUMBS = "BreadcrumbsEnabled";
    public static final String DRIVEWYZE = "DriveWyzeEnabled";
    public static final String ALK = "AlkRoutingEnabled";

    public boolean isThereAnyRecipientsWithRequireLocationServices() {
        return isThereAnyRecipientsWith(REQUIRE_LOCATION_SERVICES);
    }

    public boolean isThereAnyRecipientsWithBreadcrumbs() {
        return isThereAnyRecipientsWith(BREADCRUMBS);
    }

    public boolean isThereAnyRecipientsWithDriveWyze() {
        return isThereAnyRecipientsWith(DRIVEWYZE);
    }

    public boolean isThereAnyRecipientsWithALK() {
        return isThereAnyRecipientsWith(ALK);
    }

    /**
     * True when some fleet has the setting turned on ("true").
     */
    private boolean isThereAnyRecipientsWith(String setting) {
        for (RecipientHelper recipient : recipients) {
            // parseBoolean ignores case and gives false for null, so a missing setting does not
            // count; "TRUE" counts, "1" does not.
            if (Boolean.parseBoolean(recipient.getSetting(setting))) {
                return true;
            }
        }
        return false;
    }
}
