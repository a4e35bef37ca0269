/*
 * Callback that receives the position whose value changed.
 */
package app.callerid;

public interface ValueListener {
    void onValueChanged(int position);
}
