/*
 * Singleton front end that writes each message both to logcat and to a java.util.logging logger.
 * It prints only while the app config reports debug mode, except for warnings and errors, which
 * print regardless. Every level method sets the shared forceLog flag and then calls print. print
 * renders a Throwable as a stack trace and tries the XML and then the JSON formatter on anything
 * else. It tags the output with the given class name or, if none is given, with a tag built from
 * the first stack frame outside the logger. File output starts only after initFileLogger adds a
 * file handler.
 */
package org.cj.log;

import android.util.Log;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.config.AppConfig;
import org.cj.util.FileConfig;
import org.cj.log.format.JsonFormatter;
import org.cj.log.format.XmlFormatter;
import org.cj.log.printer.LogcatAppender;
import org.cj.log.jdk.JdkLogAppender;

public class AppLogger {
	
	static final String TAG = "APP.LOG";
	private static AppLogger instance;
	
	LogcatAppender logcat;
	JdkLogAppender javaLogger;
	XmlFormatter xmlFormatter;
	JsonFormatter jsonFormatter;
	
	/**
	 * Set by every public level method right before print reads it; true only for warn and error.
	 */
	boolean forceLog;
	
	private AppLogger(String message){
		logcat = new LogcatAppender();
		javaLogger = new JdkLogAppender();
		
		xmlFormatter = new XmlFormatter();
		jsonFormatter = new JsonFormatter();
		
		forceLog = false;
	}
	
	/**
	 * 获取实例.
	 * @return singleton instance
	 */
	public static AppLogger getInstance() {
		if(instance != null)
			return instance;
		
		instance = new AppLogger("@hr ");
		return instance;
	}
	
	
	/**
	 * Each call adds one more file handler, under FileConfig.LOG_DIR and named by TAG, to the
	 * shared JDK logger.
	 */
	public void initFileLogger(){
		if(javaLogger == null)
			javaLogger = new JdkLogAppender();
		
		javaLogger.addFileHandler(FileConfig.LOG_DIR, TAG);
	}
	
	public void info(Object message){
		info(null,message);
	}
	
	public void info(String className, Object message){
		forceLog = false;
		print(Log.INFO, className, message);
	}
	
	
	
	public void debug(Object message){
		debug(null,message);
	}
	
	public void debug(String className, Object message){
		forceLog = false;
		print(Log.DEBUG, className, message);
	}
	
	
	
	public void verbose(Object message){
		verbose(null,message);
	}
	
	public void verbose(String className, Object message){
		forceLog = false;
		print(Log.VERBOSE, className, message);
	}
	
	
	
	public void warn(Object message){
		warn(null,message);
	}
	
	public void warn(String className, Object message){
		forceLog = true;
		print(Log.WARN, className, message);
	}
	
	
	
	public void error(Object message){
		error(null,message);
	}
	
	public void error(String className, Object message){
		forceLog = true;
		print(Log.ERROR, className, message);
	}
	
	
	public void d(Object message){
		debug(null,message);
	}

	public void e(Object message){
		error(null,message);
	}

	public void log(Object message){
		info(null,message);
	}

	public void logError(Throwable t){
		error(null,t);
	}

	public void logException(Throwable t){
		error(null,t);
	}

	void print(int priority, String className, Object message){
		// Failures are swallowed; a null message that is not a Throwable throws on toString before
		// anything is printed.
		if(AppConfig.getInstance().isDebug() || forceLog){
			try {
				
				String content ;
				
				if(message instanceof Throwable){
					content = stackTraceToString((Throwable)message);
				}else{
					// Each null result falls through to the next rendering, ending with the plain
					// toString text.
					content = xmlFormatter.format(message.toString());
					
					if(content == null)
						content = jsonFormatter.format(message.toString());
					
					if(content == null)
						content = message.toString();
				}
				
				if(className != null){
					logcat.print(priority, className, content);
					javaLogger.print(priority, className, content);
				}else{
					// Without a class name the tag comes from the calling frame, e.g. "<log tag>
					// @hr [ MainActivity.java:42 onCreate() ]".
					logcat.print(priority, callerTag(), content);
					javaLogger.print(priority, callerTag(), content);
				}
			} catch (Exception e) {}
		}
	}
	
	
	String stackTraceToString(Throwable aThrowable) {
		// the cause's stack trace first, then the throwable's own
		StringBuffer result = new StringBuffer();
		Throwable causeThrowable = aThrowable.getCause();
		String result2 = "";
		try {
			if (causeThrowable != null) {
				StackTraceElement[] cElements = causeThrowable.getStackTrace();
				for (StackTraceElement cause : cElements) {
					result.append(cause.toString() + "\n");
				}
			}

			StackTraceElement[] elements = aThrowable.getStackTrace();
			for (StackTraceElement s : elements) {
				result.append(s.toString() + "\n");
			}
			result2 = result.toString();
		} catch (Exception e) {
		}
		return result2;
	}
	
	
	
	String callerTag(){
		StackTraceElement info = null;
		StackTraceElement[] traceInfo = Thread.currentThread().getStackTrace();
		if(traceInfo != null){
			for (StackTraceElement stackTraceElement : traceInfo) {
					// Skips native frames, Thread.getStackTrace itself, this logger's own methods
					// and BaseAppCompatFragmentActivity, so the first frame left is the code that
					// asked to log.
					if(stackTraceElement.isNativeMethod())
						continue ;
					
					if(stackTraceElement.getClassName().equals(Thread.class.getName()))
						continue ;
					
					if(stackTraceElement.getClassName().equals(this.getClass().getName()))
						continue ;
					
					if(stackTraceElement.getClassName().equals(BaseAppCompatFragmentActivity.class.getName()))
						continue ;
				
					info = stackTraceElement;
					break;
			}
			
			if(info != null){
				return AppConfig.getInstance().getLogTag() + " @hr [ " + info.getFileName() + ":" + info.getLineNumber()+" "  + info.getMethodName() + "() ]";
			}
		}
		return null;
	}
	
}
