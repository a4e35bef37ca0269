/*
 * Supplies device identifier values keyed by their identifier type.
 */
package app.callerid;

import java.util.Map;

public interface DeviceIdentifierSource {

    Map<DeviceIdentifiers.DeviceIdType, String> getDeviceIdentifiers();
}
