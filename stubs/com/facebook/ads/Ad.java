// Stand-in for the Facebook Audience Network SDK (not served): an ad that was asked for.
package com.facebook.ads;

public interface Ad {
}
