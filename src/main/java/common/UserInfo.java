package common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.Calendar;

import app.callerid.TargetingProvider;
import app.callerid.UserDemographics;

/**
 * What the ad requests may tell about the user: the last known location (with the permission),
 * and age, gender and keywords as the targeting holds them.
 */
public final class UserInfo {

    public static Location getLocation(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public static String getGender(Context context) {
        UserDemographics user = TargetingProvider.getInstance(context).getTargeting().getUserTargeting();
        return user == null ? null : user.getGender();
    }

    /**
     * A birthday as many years back as the user's age, or null.
     */
    public static Calendar getBirthday(Context context) {
        UserDemographics user = TargetingProvider.getInstance(context).getTargeting().getUserTargeting();
        if (user == null || user.getAge() == null || !user.getAge().matches("\\d+")) {
            return null;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -Integer.parseInt(user.getAge()));
        return birthday;
    }

    public static String getKeywords(Context context) {
        return TargetingProvider.getInstance(context).getTargeting().getKeywords();
    }
}
