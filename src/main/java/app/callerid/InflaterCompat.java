/*
 * Chooses once, at class load, how a factory is installed on a LayoutInflater: the static block
 * picks one of three appliers by the device's SDK level, and setFactory forwards every call to it.
 * For example, SDK 19 gets InflaterApi11 and its helper, SDK 21 and above get InflaterApi21, and
 * anything below 11 gets InflaterBase.
 */
package app.callerid;

import android.os.Build;
import android.view.LayoutInflater;

public class InflaterCompat {
	/**
	 * Package-private and not final, so code in this package could replace the chosen applier
	 * after the static block has run.
	 */
	static FactoryApplier delegate;

	static {
		if (Build.VERSION.SDK_INT >= 21) {
			delegate = new InflaterApi21();
		}
		else if (Build.VERSION.SDK_INT >= 11) {
			delegate = new InflaterApi11();
		}
		else {
			delegate = new InflaterBase();
		}
	}

	public static void setFactory(LayoutInflater layoutInflater, InflaterFactory inflaterFactory) {
		InflaterCompat.delegate.applyFactory(layoutInflater, inflaterFactory);
	}

	static class InflaterApi11
	extends InflaterBase {

		InflaterApi11() {
		}

		@Override
		public void applyFactory(LayoutInflater layoutInflater, InflaterFactory inflaterFactory) {
			InflaterHelper11.installFactory(layoutInflater, inflaterFactory);
		}
	}

	static class InflaterApi21
	extends InflaterApi11 {

		InflaterApi21() {
		}

		@Override
		public void applyFactory(LayoutInflater layoutInflater, InflaterFactory inflaterFactory) {
			InflaterHelper21.installFactory(layoutInflater, inflaterFactory);
		}
	}

	static class InflaterBase
	implements FactoryApplier {

		InflaterBase() {
		}

		@Override
		public void applyFactory(LayoutInflater layoutInflater, InflaterFactory inflaterFactory) {
			InflaterHelperBase.installFactory(layoutInflater, inflaterFactory);
		}
	}

	static interface FactoryApplier {
		public void applyFactory(LayoutInflater layoutInflater, InflaterFactory inflaterFactory);
	}

}
