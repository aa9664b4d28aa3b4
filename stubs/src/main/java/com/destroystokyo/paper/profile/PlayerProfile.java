// Stand-in for Paper's PlayerProfile (own code): an id, a name and properties; equal by all three.
package com.destroystokyo.paper.profile;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Offers no getters, unlike Paper's PlayerProfile, an interface with getId, getName and
 * getProperties.
 */
public class PlayerProfile {
    private final UUID id;
    private final String name;
    private final Map<String, ProfileProperty> properties = new HashMap<>();

    public PlayerProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setProperty(ProfileProperty property) {
        properties.put(property.getName(), property);
    }

    PlayerProfile copy() {
        PlayerProfile copy = new PlayerProfile(id, name);
        copy.properties.putAll(properties);
        return copy;
    }

    public PlayerProfile clone() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayerProfile other && Objects.equals(id, other.id) && Objects.equals(name, other.name)
                && properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, properties);
    }
}
