/*
 * Serializable holder of nullable string fields for a contact profile, where the named getters at
 * the end read the same storage as the numbered accessors.
 */
package app.callerid;

import java.io.Serializable;

public final class ProfileRecord implements Serializable {
    /**
     * Every field starts null, so any getter returns null until the matching setter has run.
     */
    private ContactIdentifier[] entries = null;
    private String label = null;
    private String fieldOne = null;
    private String fieldTwo = null;
    private String fieldThree = null;
    private String fieldFour = null;
    private String fieldFive = null;
    private String fieldSix = null;
    private String fieldSeven = null;
    private String fieldEight = null;
    private String fieldNine = null;
    private String fieldTen = null;
    private String fieldEleven = null;
    private String fieldTwelve = null;
    private String fieldThirteen = null;

    public String getFieldOne() {
        return this.fieldOne;
    }

    public void setFieldOne(String fieldOne) {
        this.fieldOne = fieldOne;
    }

    public String getFieldTwo() {
        return this.fieldTwo;
    }

    public void setFieldTwo(String fieldTwo) {
        this.fieldTwo = fieldTwo;
    }

    public String getFieldThree() {
        return this.fieldThree;
    }

    public void setFieldThree(String fieldThree) {
        this.fieldThree = fieldThree;
    }

    public void setFieldFour(String fieldFour) {
        this.fieldFour = fieldFour;
    }

    public void setFieldFive(String fieldFive) {
        this.fieldFive = fieldFive;
    }

    public void setFieldSix(String fieldSix) {
        this.fieldSix = fieldSix;
    }

    public String getFieldSeven() {
        return this.fieldSeven;
    }

    public String getFieldEight() {
        return this.fieldEight;
    }

    public void setFieldSeven(String fieldSeven) {
        this.fieldSeven = fieldSeven;
    }

    public void setFieldEight(String fieldEight) {
        this.fieldEight = fieldEight;
    }

    /**
     * getTitle reads the same field as getFieldSeven: after setFieldSeven("Dr"), both getTitle and
     * getFieldSeven return "Dr".
     */
    public String getTitle() {
        return fieldSeven;
    }

    /**
     * Shares storage with getFieldOne, so setFieldOne also changes the first name.
     */
    public String getFirstName() {
        return fieldOne;
    }

    /**
     * Shares storage with getFieldTwo, so setFieldTwo also changes the middle name.
     */
    public String getMiddleName() {
        return fieldTwo;
    }

    /**
     * Shares storage with getFieldThree, so setFieldThree also changes the last name.
     */
    public String getLastName() {
        return fieldThree;
    }
}
