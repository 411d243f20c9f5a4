/*
 * Declares one permission name constant, C2D_MESSAGE, as a nested static string.
 */
package com.belnonex.app;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.teleknesis.hotelconcierge.menger.permission.C2D_MESSAGE";
	}
}
