/* Stand-in for the platform's usage version: major and minor, encoded as major * 1000000 + minor, e.g. "1000000.0". */
package com.ralnoro.util;

public class UsageVersion implements Comparable<UsageVersion> {

    private final int major;
    private final int minor;

    public UsageVersion(int major, int minor) {
	this.major = major;
	this.minor = minor;
    }

    public String encode() {
	return (major * 1000000L + minor) + ".0";
    }

    /** Reads the encoded form; "" is 0.0. */
    public static UsageVersion decode(String encoded) {
	long n = encoded == null || encoded.isEmpty() ? 0 : (long) Double.parseDouble(encoded);
	return new UsageVersion((int) (n / 1000000), (int) (n % 1000000));
    }

    public int compareTo(UsageVersion other) {
	return major != other.major ? Integer.compare(major, other.major) : Integer.compare(minor, other.minor);
    }
}
