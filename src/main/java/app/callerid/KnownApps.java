/*
 * Reports whether a package name appears in a fixed set of package names, returning a Boolean that
 * is true or false and never null.
 */
package app.callerid;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class KnownApps {
	
	public static Boolean isKnownApp(String packageName) {
		Boolean result = false;
		// The set is rebuilt on every call, and a null name is just not found.
		Set<String> knownPackageList = new HashSet<String>(Arrays.asList(
				"com.example.caller.id", 
				"com.sample.publisher.tr.android",
				"com.example.android",
				"com.vendor.example.glb.android",
				"com.vendor.publisher.tr.android",
				"com.example.findmultieclipse",
				"com.example.finddifferences",
				"com.example.demo.vendor"));
		
		if(knownPackageList.contains(packageName)) {
			result = true;
		}
		
		return result;
		
	}
}
