package org.cj.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {
	
	private static final int MSG_TICK = 1;
	
	private long millisInFuture;
	private final long countDownInterval;
	private long stopTimeMillis;
	
	boolean stopped = true ;
	
	/**
	 * The handler binds to the Looper of the thread that builds the timer.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			synchronized (CountDownTimer.this){
				final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
				
				// Ticks stop once the end time is reached; onFinish runs exactly when millisLeft
				// drops to zero or below.
				if(millisLeft <= 0){
					onFinish();
				}else if(millisLeft < countDownInterval){
					handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), millisLeft);
				}else{
					long lastTickStart =  SystemClock.elapsedRealtime();
					onTick(millisLeft);
					
					// Time spent in onTick is subtracted, e.g. interval 1000 with a 300 ms tick
					// gives delay 700.
					long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
					
					// skip intervals already missed while onTick ran
					while(delay < 0) delay += countDownInterval;
					
					handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), delay);
				}
				
			}
			return false;
		}
	});
	
	/**
	 * 
	 * CountDownTimer.
	 *
	 * @param millisInFuture total countdown length in milliseconds
	 * @param countDownInterval tick interval in milliseconds
	 */
	public CountDownTimer(long millisInFuture, long countDownInterval){
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}
	
	
	/**
	 * Set timeout length in milliseconds
	 * @param millis
	 */
	public void setMillisInFuture(long millis){
		millisInFuture = millis;
	}
	
	
	/**
	 * Cancel pending ticks
	 */
	public final void cancel(){
		// Only removes pending ticks; stopTimeMillis and stopped are left as they are.
		handler.removeMessages(MSG_TICK);
	}
	
	
	/**
	 * Reset stopTime.
	 */
	public final void resetStopTime() {
		// setMillisInFuture has no effect on a running timer until this or start runs.
		stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
	}
	
	
	/**
	 * start Timer
	 * @return this.
	 */
	public synchronized final CountDownTimer start(){
		
		handler.removeMessages(MSG_TICK);
		
		// A zero or negative length finishes at once with no ticks.
		if(millisInFuture <= 0){
			onFinish();
		}else{
			stopped = false;
			stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
			handler.sendMessage(handler.obtainMessage(MSG_TICK));
		}
		
		return this;
	}
	
	
	/**
	 * Callback fired on regular interval.
	 * @param millisUntilFinished The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);
	
	
	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();
	
}
