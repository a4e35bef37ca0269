/*
 * Holds one country's code, name and dial code, and sorts countries by name. It is parcelable:
 * writeToParcel writes the three strings in a fixed order, and the CREATOR reads them back in the
 * same order.
 */
package com.bridebex.caller.id.search;

import android.os.Parcel;
import android.os.Parcelable;

public class Country implements Parcelable, Comparable<Country> {
    public String countryCode;
    public String countryName;
    public String dialCode;

    public Country() {
    }


    @Override
    public int compareTo(Country another) {
        return compareByName(another);
    }


    public int compareByName(Country another)
    {
        // This uses String.compareTo, so ordering is case-sensitive and both names must be
        // non-null.
        return this.countryName.compareTo(another.countryName);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in createCountry, because a Parcel stores
        // values by position and not by name.
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
        dest.writeString(this.dialCode);
    }


    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {

        @Override
        public Country createFromParcel(Parcel in) {
            return createCountry(in);
        }


        @Override
        public Country[] newArray(int size) {
            return createCountryArray(size);
        }


        public Country createCountry(Parcel in) {
            Country aCountry = new Country();
            aCountry.countryCode = in.readString();
            aCountry.countryName = in.readString();
            aCountry.dialCode = in.readString();

            return aCountry;
        }


        public Country[] createCountryArray(int size) {
            return new Country[size];
        }
    };
}
