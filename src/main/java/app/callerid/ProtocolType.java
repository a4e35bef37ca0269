/*
 * Enumerates messaging protocol types, each tied to a fixed int code from 0 to 10 that getValue
 * returns.
 */
package app.callerid;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ProtocolType implements Serializable {
  PROTOCOL_UNKNOWN        (0),
  PROTOCOL_AIM            (1),
  PROTOCOL_MSN            (2),
  PROTOCOL_YAHOO          (3),
  PROTOCOL_SKYPE          (4),
  PROTOCOL_QQ             (5),
  PROTOCOL_GOOGLE_TALK    (6),
  PROTOCOL_ICQ            (7),
  PROTOCOL_JABBER         (8),
  PROTOCOL_NETMEETING     (9),
  PROTOCOL_CUSTOM         (10);

  private int value;
  private static final Map<Integer, ProtocolType> BY_VALUE = new HashMap<Integer, ProtocolType>();

  static {
    // Filled once at class initialization with code-to-constant entries; the codes are distinct,
    // so no entry overwrites another.
    for (ProtocolType type : EnumSet.allOf(ProtocolType.class)) {
      BY_VALUE.put(type.getValue(), type);
    }
  }

  ProtocolType(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
