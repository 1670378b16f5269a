/*
 * Holds four public, mutable static key strings that other code reads by field name.
 */
package com.aldaza.ad_client.ad;

public class Ad {

	public static String ycad = "YOUR_YCAD_KEY";

	public static String jfad = "YOUR_JFAD_KEY";

	public static String dydad = "YOUR_DYDAD_KEY";

	public static String jzad = "YOUR_JZAD_KEY";
}
