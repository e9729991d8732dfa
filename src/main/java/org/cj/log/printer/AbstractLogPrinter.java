/*
 * Subclasses implement only the three-argument print; the two-argument form forwards to it.
 */
package org.cj.log.printer;

/**
 * Base of the log outputs; a line without a class name is printed with an empty tag.
 */
public abstract class AbstractLogPrinter implements LogPrinter {

	@Override
	public void print(int priority, String message) {
		print(priority, "", message);
	}

}
