package com.ralnoro.etl.migration;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * RB gives the text of the migration's messages, read from the package's
 * resource file.
 */
public class RB {

    private static final String BUNDLE_NAME = "com.ralnoro.etl.migration.messages";
    private static ResourceBundle s_bundle;

    private RB() {
    }

    /**
     * Get the text for a key.
     * 
     * @param key The key of the message.
     * @return The text of the message, or the key when it has none.
     */
    public static synchronized String getStringResource(String key) {
	// The lookup is under the class lock, so only one thread loads the bundle. A bundle that
	// cannot be found leaves s_bundle null, and it is looked up again on the next call.
	try {
	    if (s_bundle == null)
		s_bundle = ResourceBundle.getBundle(BUNDLE_NAME);
	    return s_bundle.getString(key);
	} catch (MissingResourceException e) {
	    ETLMigrationUtility.getLogger().error("No text for resource key: " + key);
	    // A missing key or bundle yields the key itself, so callers always get a string.
	    return key;
	}
    }
}
