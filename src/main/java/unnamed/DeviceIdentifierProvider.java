/*
 * Contract for returning device identifiers keyed by DeviceId.DeviceIdType.
 */
package unnamed;

import java.util.Map;

public interface DeviceIdentifierProvider {
  Map<DeviceId.DeviceIdType, String> getDeviceIdentifiers();
}
