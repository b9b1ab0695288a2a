/* Stand-in for the platform's user context: the user's session on the servers. */
package com.ralnoro.services.user;

public interface UserContextInterface {
    String getAuthServer();
}
