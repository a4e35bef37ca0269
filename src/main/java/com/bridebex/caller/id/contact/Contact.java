package com.bridebex.caller.id.contact;

import java.io.Serializable;

/**
 * A contact of the phone book: its id and display name.
 */
public class Contact implements Serializable {
    private final int id;
    private final String name;

    public Contact(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Contact [" + id + ", " + name + "]";
    }
}
