/*
 * Holds a private test switch that always returns 0.
 */
package com.belrenor.core;

public class TestUtils {

	private static int getTestSwitch() {
		return 0;
	}


}
