// Stand-in for Facebook's Profile (stubs/): the logged-in user's id and name; the current one is kept here.
package com.facebook;

public final class Profile {
    private static volatile Profile current;
    private final String id, name;

    public Profile(String id, String name) { this.id = id; this.name = name; }

    public static Profile getCurrentProfile() { return current; }

    public static void setCurrentProfile(Profile profile) { current = profile; }

    public String getId() { return id; }

    public String getName() { return name; }
}
