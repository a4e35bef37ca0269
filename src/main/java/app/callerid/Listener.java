/*
 * Callback that receives the new boolean when an enabled setting changes.
 */
package app.callerid;

public interface Listener {
  void onEnabledChanged(boolean newCallerIDSettings);
}
