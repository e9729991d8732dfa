/*
 * Turns a message of type T into display text for logging.
 */
package org.cj.log.format;

public interface MessageFormatter<T> {
	public String format(T content);
}
