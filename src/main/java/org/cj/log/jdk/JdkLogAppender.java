/*
 * Sends log text to one shared java.util.logging logger named App. Once addFileHandler has run,
 * the text is also appended to a size-limited file, each line stamped with the local time.
 */
package org.cj.log.jdk;

import java.io.IOException;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.cj.log.printer.AbstractLogPrinter;

public class JdkLogAppender extends AbstractLogPrinter {
	
	public static final Logger logger = Logger.getLogger("App");

	@Override
	public void print(int priority, String className, String content) {
		// Class name and content are joined with no separator and logged at Level.ALL, whatever
		// priority is given.
		logger.log(Level.ALL, className + content);
	}
	
	public void addFileHandler(String path, String fileName) {
		FileHandler fileHandler;
		try {
			// path is joined to fileName with no separator; the handler keeps a single file capped
			// at 1,024,000 bytes and appends to any existing one.
			fileHandler = new FileHandler(new StringBuilder(path).append(fileName).toString(), 1024*1000, 1, true);
			
			fileHandler.setFormatter(new TimestampFormatter());
			
			logger.setLevel(Level.ALL);
			logger.addHandler(fileHandler);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private String currentTimestamp() {
		String timestamp = "";
		try {
			timestamp = MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss}", new Date(System.currentTimeMillis()));
		} catch (Exception e) {
		}
		return timestamp;
	}
	
	private class TimestampFormatter extends Formatter {
		public TimestampFormatter() {
			super();
		}

		@Override
		public String format(LogRecord record) {
			return new StringBuilder("[").append(currentTimestamp()).append("] ")
					.append(record.getMessage())
					.append("\r\n").toString();
		}
	}
	
	

}
