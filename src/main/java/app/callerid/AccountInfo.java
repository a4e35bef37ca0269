/*
 * Holds one account's login, profile details, numeric status, session and refresh tokens, plan
 * icon and device collection as public final fields, each set once by the single constructor and
 * read directly, with no getters.
 */
package app.callerid;

import java.util.Collection;

public final class AccountInfo {
  public final String login;

  public final String displayName;
  public final String email;
  public final String phoneNumber;
  public final String avatarUrl;
  public final String locale;
  public final int status;
  public final String sessionToken;
  public final String refreshToken;
  public final IconInfo plan;
  public final Collection<DeviceInfo> devices;

  public AccountInfo(
      String login,
      String displayName,
      String email,
      String phoneNumber,
      String avatarUrl,
      String locale,
      int status,
      String sessionToken,
      String refreshToken,
      IconInfo plan,
      Collection<DeviceInfo> devices) {
    this.login = login;
    this.displayName = displayName;
    this.email = email;
    this.phoneNumber = phoneNumber;
    this.avatarUrl = avatarUrl;
    this.locale = locale;
    this.status = status;
    this.sessionToken = sessionToken;
    this.refreshToken = refreshToken;
    this.plan = plan;
    // The devices collection is kept as the caller's own reference, not a copy, so later changes
    // to that collection show through this object.
    this.devices = devices;
  }
}
