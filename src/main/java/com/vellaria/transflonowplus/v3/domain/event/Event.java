package com.vellaria.transflonowplus.v3.domain.event;

import com.vellaria.transflonowplus.v3.domain.common.model.Location;

/**
 * A place the user's fleet wants a notification at (e.g. a weigh station), with the notification's
 * title and text and the radius around it in meters.
 */
public class Event {

    private final String id;
    private final String name;
    private final String address;
    private final String text;
    private final String title;
    private final float radius;
    private final Location location;

    public Event(String id, String name, String address, String text, String title, float radius, Location location) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.text = text;
        this.title = title;
        this.radius = radius;
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public float getRadius() {
        return radius;
    }

    public Location getLocation() {
        return location;
    }
}
