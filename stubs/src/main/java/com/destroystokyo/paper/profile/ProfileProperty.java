// Stand-in for Paper's ProfileProperty (own code): one named property of a player profile, such as
// a skin texture value.
package com.destroystokyo.paper.profile;

public record ProfileProperty(String name, String value) {

    public String getName() {
        return name;
    }
}
