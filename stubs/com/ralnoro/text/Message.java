/* Stand-in for the platform's message formatting, over java.text.MessageFormat. */
package com.ralnoro.text;

import java.text.MessageFormat;

public class Message {

    public static String format(String pattern, Object... args) {
	return MessageFormat.format(pattern, args);
    }
}
