/*
 * Callbacks that a view animation reports at its start, cancel and end.
 */
package app.callerid;

import android.view.View;

public interface AnimationCallbacks {

	void onAnimationStart(View view);

	void onAnimationCancel(View view);

	void onAnimationEnd(View view);
}
