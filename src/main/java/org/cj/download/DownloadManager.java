/*
 * Keeps one download worker per request key and passes each worker's status changes to the
 * listener registered for that key. enqueue starts a worker and stores it with its listener in the
 * shared tasks map. The inner observer, notified by the worker, looks the key up in that map and
 * turns statuses 0, 1, 4 and 5 into events of the same type. Statuses 4 and 5 remove the entry, as
 * do cancel and cancelAll, and after that later notifications for the key reach no listener.
 */
package org.cj.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.cj.download.holder.DownloadHolder;
import org.cj.download.request.DownloadRequest;

public class DownloadManager {
	/**
	 * Overwritten by every getInstance call and handed to each new worker.
	 */
	public static Context context;
	public static DownloadManager instance = new DownloadManager();
	public Map<String, DownloadHolder> tasks = new HashMap<String, DownloadHolder>();
	
	public DownloadObserver observer = new DownloadObserver();
	
	private DownloadManager(){
	}
	
	
	public static DownloadManager getInstance(Context appContext){
		context = appContext;
		
		if(instance ==null){
			instance = new DownloadManager();
		}
		
		return instance;
	}
	
	
	public synchronized void enqueue(DownloadRequest request, DownloadListener listener){
		
		// A key that is already queued only gets its listener replaced; no second worker starts,
		// so the new listener picks up the running download.
		if(contains(request.getKey())){
			setListener(request.getKey(),listener);
		}else{
			DownloadWorker worker = new DownloadWorker(request,0,context);
			worker.addObserver(new DownloadObserver());
			
			DownloadHolder holder = new DownloadHolder(request.getKey(), worker, listener);
			tasks.put(request.getKey(), holder);
			((DownloadWorker)holder.getTask()).start();
		}
		
	}
	
	
	boolean contains(String key){
		return tasks.containsKey(key);
	}

	public void cancel(String taskId){
		
		if(contains(taskId)){
			DownloadWorker task = (DownloadWorker)tasks.get(taskId).getTask();
			task.cancel();
			// With the entry gone, the observer finds no holder, so any later notification from
			// the cancelled worker is dropped.
			tasks.remove(taskId);
		}
	}

	public void setListener(String taskId, DownloadListener downloadListener) {
		DownloadHolder holder = tasks.get(taskId);
		
		if(holder != null)
			holder.setListener(downloadListener);
		
	}

	public void cancelAll() {
		for (String key : tasks.keySet()) {
			((DownloadWorker)tasks.get(key).getTask()).cancel();
		}
		// Cleared only after the loop, since removing entries while iterating keySet would throw
		// ConcurrentModificationException.
		tasks.clear();
	}

	
	
	public class DownloadObserver implements Observer {
		public void attach(DownloadWorker worker){
			worker.addObserver(this);
		}
		
		@Override
		public void update(Observable observable, Object data) {
			DownloadWorker downloader = (DownloadWorker)observable;
			String taskId = downloader.request.getKey();
			
			switch(downloader.status){
				case 0:
					{
						DownloadHolder holder = tasks.get(taskId);
						if(holder != null && holder.getListener() != null){
							DownloadEvent event = new DownloadEvent(taskId,0);
							event.setDownloadedSize(downloader.request.getDownloadedSize());
							holder.getListener().onEvent(event);
						}
					}
					break;
				case 1:
					{
						DownloadHolder holder = tasks.get(taskId);
						if(holder != null && holder.getListener() != null){
							DownloadEvent event = new DownloadEvent(taskId,1);
							event.setDownloadedSize(downloader.request.getDownloadedSize());
							event.setCode(downloader.getCode());
							holder.getListener().onEvent(event);
						}
					}
					break;
				case 4:
					{
						// remove both ends the task and returns its holder, so the same key can be
						// enqueued again after it finishes.
						DownloadHolder holder = tasks.remove(taskId);
						if(holder != null && holder.getListener() != null){
							DownloadEvent event = new DownloadEvent(taskId,4);
							event.setDownloadedSize(downloader.request.getDownloadedSize());
							event.setCode(downloader.getCode());
							event.setMessage(downloader.targetFile().getAbsolutePath());
							holder.getListener().onEvent(event);
						}
					}
					break;
				case 5:
					{
						DownloadHolder holder = tasks.remove(taskId);
						if(holder != null && holder.getListener() != null){
							DownloadEvent event = new DownloadEvent(taskId,5);
							event.setDownloadedSize(downloader.request.getDownloadedSize());
							holder.getListener().onEvent(event);
						}
					}
					break;
				default:
					break;
			}
		}
		
	}
	
}
