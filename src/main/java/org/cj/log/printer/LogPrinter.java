package org.cj.log.printer;

/**
 * Output target for a log line at an android.util.Log priority.
 */
public interface LogPrinter {
	
	public void print(int priority, String message);
	
	public void print(int priority, String className, String content);
	
}
