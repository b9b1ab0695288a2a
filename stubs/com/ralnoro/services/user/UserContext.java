/* Stand-in for the platform's user context: the authentication server from the system property ralnoro.authServer. */
package com.ralnoro.services.user;

public class UserContext implements UserContextInterface {

    public String getAuthServer() {
	return System.getProperty("ralnoro.authServer", "localhost");
    }
}
