/*
 * Singleton countdown for a verification wait. setTimeout builds a VerifyTimer that ticks once a
 * second, and setHandler and start attach a caller's Handler and begin counting. That Handler
 * receives MSG_TICK with the remaining milliseconds as a String, then MSG_FINISHED. The timer and
 * handler are shared state, so start and setHandler throw until setTimeout has run, and again
 * after release.
 */
package org.cj.timer;

import android.os.Handler;

public class MessageVerifier {

	static MessageVerifier instance;

	public static final int MSG_IDLE = 0;
	public static final int MSG_TICK = 1;
	public static final int MSG_FINISHED = 2;

	long timeoutSeconds;
	int status;
	String key;
	Handler handler;
	VerifyTimer timer;

	/**
	 * singleton instance
	 * @return instance
	 */
	public static MessageVerifier getInstance() {

		if (instance == null) {
			instance = new MessageVerifier();
		}

		return instance;
	}

	/**
	 * Set timeout length in seconds
	 * @param seconds
	 */
	public void setTimeout(long seconds){
		// Cancelling the old timer keeps its pending ticks from reaching the handler once it is
		// replaced.
		this.timeoutSeconds = seconds > 0 ? seconds : 60 ;

		if (timer != null) {
			timer.cancel();
		}
		timer = new VerifyTimer(seconds*1000, 1000);
	}

	/**
	 * Set timeout length in seconds
	 * @param seconds
	 */
	@Deprecated
	public void setTimeout(Handler handler,long seconds) {
		this.timeoutSeconds = seconds > 0 ? seconds : 60 ;
		this.handler = handler;

		timer = new VerifyTimer(seconds * 1000, 1000);

		timer.setHandler(handler);
	}

	/**
	 * Start verify
	 */
	public void start() {

		if (timer == null) {
			throw new NullPointerException("MessageVerify should init first");
		}
		
		// The stored handler is reattached here, so a handler cleared by stop comes back on the
		// next start.
		timer.resetStopTime();
		timer.setHandler(handler);
		timer.start();
	}


	/**
	 * Set handler
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		// Requires setTimeout first; stop does nothing without a timer.
		if (timer == null) {
			throw new NullPointerException("MessageVerify should init first");
		}
		this.handler = handler;

		timer.setHandler(handler);
	}

	/**
	 * stop the verifier.
	 */
	public void stop() {
		if (timer != null) {
			timer.setHandler(null);
			timer.cancel();
		}
	}

	/**
	 * Release verify resouce.Cancel timer task.
	 */
	public void release() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	public class VerifyTimer extends CountDownTimer {

		Handler callbackHandler;

		public void setHandler(Handler handler) {
			callbackHandler = handler;
		}

		public VerifyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (callbackHandler != null) {
				callbackHandler.sendEmptyMessage(MSG_FINISHED);
			}

			stopped = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining time is passed in obj as a String, e.g. about "60000" on the first
			// tick of a 60-second timeout.
			if (callbackHandler != null)
				callbackHandler.sendMessage(callbackHandler.obtainMessage(MSG_TICK,
						String.valueOf(millisUntilFinished)));
		}
	}

}
