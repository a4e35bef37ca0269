// Stand-in for the Tenjin attribution SDK: one instance per API key; connect() reports nothing.
package com.tenjin.android;

import android.content.Context;

public final class TenjinSDK {

    private static TenjinSDK instance;
    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(apiKey);
        }
        return instance;
    }

    public void connect() {
    }
}
