/*
 * Row model for the contact list. The one-argument constructor makes a type 2 entry holding only a
 * number, which the adapter draws as a header row with id 0. The full constructor makes a type 1
 * contact entry. Only the checked flag can change after construction, and since it is a Boolean it
 * may be null.
 */
package com.bridebex.caller.id.list.contact;

public class Entry {
    private long id;
    private String name;
    private String number;
    private String email;
    private String organization;
    private String photoUri;
    private int type;
    private Boolean checked;
    private int category;


    public Entry(String number) {
        this.type = 2;
        this.number = number;
    }

    public Entry(long id, String name, String number, String email, String organization, String photoUri, Boolean checked,int category) {
        this.id = id;
        this.name = name;
        this.type = 1;
        this.number = number;
        this.email = email;
        this.organization = organization;
        this.photoUri = photoUri;
        this.checked = checked;
        this.category = category;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getEmail() {
        return email;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean isChecked() {
        return checked;
    }
}
