/*
 * Contract for objects that report two separate boolean states, enabled and active.
 */
package app.callerid;

public interface BooleanProvider {
    boolean isEnabled();
    boolean isActive();
}
