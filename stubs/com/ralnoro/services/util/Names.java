/* Stand-in for the platform's name utilities: valid, unique SAS names. */
package com.ralnoro.services.util;

import java.util.List;

public class Names {

    private static final int MAX_LENGTH = 32;
    private static int generated;

    /**
     * A SAS name for the name (letters, digits and _, not starting with a
     * digit, at most 32 characters) that is not among the used names, ignoring case.
     */
    public static String mapNameToSASVariableName(String name, List usedNames) {
	if (name == null || name.isEmpty())
	    throw new IllegalArgumentException("No name to map to a SAS name");
	String base = name.replaceAll("[^A-Za-z0-9_]", "_");
	if (Character.isDigit(base.charAt(0)))
	    base = "_" + base;
	String result = base.substring(0, Math.min(MAX_LENGTH, base.length()));
	for (int n = 1; isUsed(result, usedNames); n++) {
	    String suffix = "_" + n;
	    result = base.substring(0, Math.min(MAX_LENGTH - suffix.length(), base.length())) + suffix;
	}
	return result;
    }

    private static boolean isUsed(String name, List usedNames) {
	for (Object used : usedNames)
	    if (name.equalsIgnoreCase((String) used))
		return true;
	return false;
    }

    /** A new name of at most maxLength characters. */
    public static synchronized String generateName(int maxLength) {
	String name = "Name" + ++generated;
	return name.substring(0, Math.min(maxLength, name.length()));
    }
}
