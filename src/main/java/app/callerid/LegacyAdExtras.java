/*
 * Deprecated marker type that adds no members to NetworkExtras.
 */
package app.callerid;

import com.google.android.gms.ads.mediation.NetworkExtras;

@Deprecated
public interface LegacyAdExtras extends NetworkExtras {
}
