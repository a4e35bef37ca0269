// Stand-in for the PubNative library's native ad: the ad's texts and image addresses, under the
// short names the app reads them by.
package net.pubnative.library.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class NativeAdModel {

    /**
     * The app the ad is for: its publisher's name.
     */
    public static class App {
        public String ˊ;
    }

    /** Title, description, call to action. */
    public String ˊ;
    public String ˋ;
    public String ˎ;
    /** Main image, icon and banner addresses. */
    public String ˏ;
    public String ᐝ;
    public String ͺ;
    public App ι = new App();
    /** Where a tap on the ad leads. */
    public String ʻ;
    private float rating;

    public float ˊ() {
        return rating;
    }

    /**
     * The user tapped the ad: its address opens.
     */
    public void ˊ(Context context, View view) {
        if (ʻ != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ʻ)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
