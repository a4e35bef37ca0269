/*
 * Callback interface that passes a single text value to onRollOver.
 */
package app.callerid;

public interface OnRollOverListener {
	void onRollOver(String text);
}
