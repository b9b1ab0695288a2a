/* Stand-in for the designer's new-job dialog: the user's new-job preferences, from java.util.prefs. */
package com.ralnoro.wadmin.visuals;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class NewJobDialog {

    private static final String NODE = NewJobDialog.class.getName().replace('.', '/');

    public static boolean isUserPreferenceToAutomaticallyMap() throws BackingStoreException {
	return Boolean.parseBoolean(get("MapAutomatically", "true"));
    }

    public static boolean isUserPreferenceToAutomaticallyPropagate() throws BackingStoreException {
	return Boolean.parseBoolean(get("PropagateAutomatically", "true"));
    }

    public static String getUserPreferenceForAutomaticPropagationDirection() throws BackingStoreException {
	return get("AutomaticPropagationDirection", "BOTH");
    }

    /** The user's preference, or the default when the user has none (the node is not made). */
    private static String get(String key, String def) throws BackingStoreException {
	Preferences root = Preferences.userRoot();
	return root.nodeExists(NODE) ? root.node(NODE).get(key, def) : def;
    }
}
