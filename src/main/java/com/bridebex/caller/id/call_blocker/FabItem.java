/*
 * Holds one text label, set in the constructor and read with getLabel.
 */
package com.bridebex.caller.id.call_blocker;

public class FabItem {

	private String label;

	public FabItem(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

}
