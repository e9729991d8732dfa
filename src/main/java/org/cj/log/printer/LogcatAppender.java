/*
 * Writes log text to logcat, splitting long text into chunks of at most MAX_CHUNK_LENGTH
 * characters.
 */
package org.cj.log.printer;

import android.util.Log;

public class LogcatAppender extends AbstractLogPrinter{
	
	static final int MAX_CHUNK_LENGTH = 4063;
	
	@Override
	public void print(int priority, String className, String content) {
		if(content.length() <= MAX_CHUNK_LENGTH){
			writeLogcat(priority, className, content);
		}else{
			int length = content.length();
			int start = 0;
			int end = MAX_CHUNK_LENGTH;
			
			// E.g. 10000 characters go out as 0–4063, 4063–8126 and 8126–10000; end is clamped to
			// length, so the last substring never overruns.
			while(start < length){
				writeLogcat(priority, className, content.substring(start, end));
				
				start = end;
				end = Math.min(end + MAX_CHUNK_LENGTH, length);
			}
			
		}
	}

	void writeLogcat(int priority, String className, String content){
		Log.println(priority, className, content);
	}
	
	
	
}
