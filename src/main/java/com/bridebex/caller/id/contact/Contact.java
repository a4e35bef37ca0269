package com.bridebex.caller.id.contact;

import java.io.Serializable;

/**
 * A contact of the phone book: its id and display name, and the number or e-mail it was found by.
 */
public class Contact implements Serializable {
    private final int id;
    private final String name;
    private String phone;
    private String email;

    public Contact(int id, String name) {
        this.id = id;
        this.name = name;
    }

    Contact foundBy(String phone, String email) {
        this.phone = phone;
        this.email = email;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Found by its e-mail address rather than a number.
     */
    public boolean isMail() {
        return email != null;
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
