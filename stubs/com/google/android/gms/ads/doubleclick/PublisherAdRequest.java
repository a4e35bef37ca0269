// Stand-in for the Google Mobile Ads SDK's PublisherAdRequest: the targeting of one ad request.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublisherAdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    final List<String> keywords;

    private PublisherAdRequest(Builder builder) {
        keywords = builder.keywords;
    }

    public static class Builder {
        private final List<String> keywords = new ArrayList<String>();
        private Location location;
        private int gender;
        private Date birthday;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder addNetworkExtras(com.google.android.gms.ads.mediation.admob.AdMobExtras extras) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
