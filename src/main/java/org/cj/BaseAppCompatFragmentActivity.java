/*
 * Base activity that runs each screen's lifecycle, its network requests and the feedback shown to
 * the user. On creation it restores stored state and session data, calls the subclass's onInit,
 * and registers with the application as a listener; on pause it saves both again, and on destroy
 * it cancels its requests and unregisters. Requests go through sendRequest, which hides the
 * keyboard, shows the loading dialog and posts through the shared HTTP client once the network
 * check passes. Replies arrive in ResponseCallback, which hides the dialog and hands the body or
 * error to the onRequestSuccess and onRequestFailure hooks. handleError turns known exception
 * types into toasts.
 */
package org.cj;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cj.androidexception.EncodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.util.FileConfig;
import org.cj.http.HttpClientHolder;
import org.cj.http.NetworkUtil;
import org.cj.http.protocol.HttpRequest;
import org.cj.http.protocol.ProtocolRequest;
import org.cj.session.SessionManager;
import org.cj.update.UpdateManager;
import org.cj.view.LoadingDialog;

import state.InstanceStateStore;

abstract public class BaseAppCompatFragmentActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, NetworkView, UpdateManager.UpdateListener {
	
	 /** loading dialog */
	 LoadingDialog loadingDialog;

	 
	 /**
	  * One Toast reused by every showToast and showResultToast call until dismissToast clears it.
	  */
	 Toast toast;
	 
	 /**
	  * Called to have the activity restore its state from the
	  * stored bundle, which holds what {@link #getStateBundle()}
	  * returned before.
	  *
	  * <P>This method is called by {@link #onCreate(Bundle)} only if it is
	  * called with a non-null bundle.</P>
	  *
	  * @param bundle the bundle containing this activity's previous state
	  */
	 public void restoreState(final Bundle bundle) {
	 }
	 
	 /**
	  * Called from {@link #onPause()} to retrieve the current state of the
	  * activity, which is stored and later passed to
	  * {@link #restoreState(Bundle)}.
	  *
	  * @return the bundle containing this activity's current state
	  * @see #restoreState(Bundle)
	  */
	 public Bundle getStateBundle() {
	  // Null by default, so InstanceStateStore receives null on each pause unless a subclass
	  // overrides this.
	  return null;
	 }

	 /**
	  * 在這裡註冊MessageBus Listener, 並且加載所需要顯示的 View 內容 (setContentView)
	  */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  // 從狀態儲存器復原系統資源之類的狀態
	  if (savedInstanceState != null) {
		// Runs only on recreation, and before onInit, so the subclass builds its views with the
		// restored state already in place.
		restoreState(InstanceStateStore.load(this));
		SessionManager.getInstance().restore(savedInstanceState);
	  }
	  // Called on every create, with a null bundle on a fresh launch.
	  onInit(savedInstanceState);
	  
	  /**
	    * Register message bus listener
	   */
	  MyApplication.getInstance().registerListener((NetworkView) this);
	 }

	/** 加载界面内容 (setContentView) */
	public abstract void onInit(Bundle savedInstanceState);

	/**
	 * Routes HTTP replies for one request back to this activity. The no-argument and Class
	 * constructors leave request null, so success and failure then reach no hook; only the dialog
	 * hiding, logging and toast in onFailure still run.
	 */
	public class ResponseCallback extends AsyncHttpResponseHandler {
		
		HttpRequest request;
		
		Class<?> targetClass;
		
		public ResponseCallback(){
			super();
		}
		
		public ResponseCallback(HttpRequest request){
			this.request=request;
		}
		
		public ResponseCallback(Class<?> targetClass){
			this.targetClass=targetClass;
		}

		@Override
		public void onFailure(final int statusCode, final Header[] headers,
				final byte[] responseBody, final Throwable error) {
			hideLoadingDialog();
			MyApplication.getInstance().getLogger().error(request);
			try {
				// A null responseBody makes new String throw; the catch skips only this log line.
				MyApplication.getInstance().getLogger().error(statusCode + "-" + new String(responseBody));
			} catch (Exception e) {
			}

			MyApplication.getInstance().getLogger().error(error);
			
			// handleFailure may show a second toast through the same shared Toast object.
			showToast(R.string.server_not_response);
			
			handleFailure(error);
		}

		@Override
		public void onSuccess(final int statusCode, final Header[] headers,
				final byte[] responseBody) {
			hideLoadingDialog();

			try {
				// The body is decoded with the platform default charset. An exception thrown by
				// onRequestSuccess is logged and sent into the failure path, so a subclass can
				// reject a reply by throwing.
				onSuccessBody(new String(responseBody));
			} catch (final Exception ex) {
				MyApplication.getInstance().logger.logException(ex);
				handleFailure(ex);
			}
		}
		
		public void onSuccessBody(String body) throws Exception{
			if(request!=null){
				onRequestSuccess(request, body);
			}
		}
		
		public void handleFailure(final Throwable error){
			if(request!=null){
				onRequestFailure(request, error);
			}
		}
	}
    
	@Override
	protected void onPause() {
		super.onPause();

		// Save instance state
		SessionManager.getInstance().save();
		// Saved on every pause, not only before recreation, so the store always holds the latest
		// bundle.
		InstanceStateStore.save(this, getStateBundle());
	}
    
	@Override
	protected void onDestroy() {

		// Requests are posted with this activity as their context, so this cancels them and
		// interrupts running ones before the activity is torn down.
		getHttpClient().cancelRequests(this, true);
		
		super.onDestroy();

		// Unregister message bus listener
		MyApplication.getInstance().unregisterListener(this);

		// The stored state is cleared on destroy, so a later fresh launch does not restore it.
		// Recreation after a configuration change, or after the process is killed (onDestroy is
		// not reached then), still finds it.
		if (!isChangingConfigurations()) {
			InstanceStateStore.clear(this);
		}
	}

	/**
	 * 直接回傳 view onCreate() 裡面調用 setContentView() 的View Layout 裡面根內容物件
	 */
	protected View contentViewOf(Activity activity) {
		// The first child of the content frame is the root view passed to setContentView;
		// getChildAt returns null when nothing has been set.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public void pressBack() {
		// sendKeyDownUpSync cannot run on the main thread, so the key press is injected from a new
		// thread. Any failure is swallowed.
		new Thread() {
			@Override
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {

				}
			}
		}.start();
	}

	@Override
	public void showToast(final String msg) {
		 if(toast==null)
		 {
			 // Built with the application context, while showResultToast uses the activity;
			 // whichever method creates the toast first sets its context.
			 toast=new Toast(getApplication());
			 
		 }
		 // A fresh view is inflated on each call, so the text and icon of the previous message
		 // never carry over.
		 View v=LayoutInflater.from(getApplication()).inflate(R.layout.toast, null);
		 toast.setView(v);
		 TextView t=(TextView)v.findViewById(R.id.progress_message);
		 t.setText(msg);
		 
		 toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.show();
	}
	
	@Override
	public void showResultToast(boolean result,final String msg){
		if(toast==null)
		 {
			 toast=new Toast(this);
			 
		 }
		 View v=LayoutInflater.from(this).inflate(R.layout.toast, null);
		 toast.setView(v);
		 TextView t=(TextView)v.findViewById(R.id.progress_message);
		 t.setText(msg);
		 // Both branches make the icon visible and differ only in the drawable.
		 if(result){
			 ((ImageView)v.findViewById(R.id.toast_img)).setVisibility(View.VISIBLE);
			((ImageView)v.findViewById(R.id.toast_img)).setBackgroundDrawable(getResources().getDrawable(R.drawable.suc));
		 }
		 else {
			 	((ImageView)v.findViewById(R.id.toast_img)).setVisibility(View.VISIBLE);
			 ((ImageView)v.findViewById(R.id.toast_img)).setBackgroundDrawable(getResources().getDrawable(R.drawable.err));

			}
		 
		 toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.show();
	}

	public void dismissToast(){
		if(toast!=null){
			toast.cancel();
		}
		// Nulling the field makes the next show call build a new Toast.
		toast=null;
	}

	@Override
	public void showToast(int msgId) {
		// -1 means no message; any other id must exist, or getString throws.
		if (msgId != -1) {
			String msg = getString(msgId);
			if (msg != null) {
				showToast(msg);
			}
		}
	}

	@Override
	public void showResultToast(boolean result, int msgId) {
		if (msgId != -1) {
			String msg = getString(msgId);
			if (msg != null) {
				showResultToast(result, msg);
			}
		}
	}


	public void sendRequest(ProtocolRequest request, AsyncHttpResponseHandler cl, int strId){
		String loading="";
		try{
			// 0 and -1 both mean no dialog. For example, strId 0 leaves loading as "", and
			// showLoading then skips the dialog while the request is still sent.
			if(strId!=-1&&strId!=0){
				loading=getString(strId);
			}
		}
		catch(Resources.NotFoundException e){
			
		}
		finally{
			// Runs in finally, so a missing string resource still sends the request, only without
			// a loading message.
			sendRequest(request, cl, loading);
		}
	}
	
	public void sendRequest(ProtocolRequest request, AsyncHttpResponseHandler cl, String loading){
		hideKeyboard();
		
		showLoading(loading);
		
		try {
			// A non-null body is sent as a raw byte entity; otherwise request.getParams() forms
			// the POST body. When cl is null, request must be an HttpRequest, because it is cast
			// to build the default ResponseCallback.
			if(request.getBody()!=null){
					doRequest(request.getUrl(), parseHeaders(request.getHeaders()), buildByteEntity(request.getBody()), (cl==null)?newResponseHandler((HttpRequest)request):cl);

			}
			else{
				doRequestWithParams(request.getUrl(), parseHeaders(request.getHeaders()), request.getParams(), (cl==null)?newResponseHandler((HttpRequest)request):cl);
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure nothing is sent and no handler is told; only the dialog is
			// hidden.
			e.printStackTrace();
			hideLoading();
		} catch(EncodeMessageException e){
			e.printStackTrace();
			hideLoading();
		}
	}
	
	public void sendRequest(ProtocolRequest request){
		sendRequest(request, null, R.string.loading_message);
	}
	
	public void sendRequest(ProtocolRequest request, AsyncHttpResponseHandler cl){
		sendRequest(request, cl, R.string.loading_message);
	}
	
	public void sendRequest(ProtocolRequest request, int strId){
		sendRequest(request, null, strId);
	}

	public void sendRequest(ProtocolRequest request, String loading){
		sendRequest(request, null, loading);
	}

	@Override
	public void doRequest(final String url, final Header[] headers,
			final HttpEntity entity, final AsyncHttpResponseHandler responseHandler) {
		// Offline requests never reach the client; failOffline reports them instead.
		if (NetworkUtil.isNetworkAvailable(this)) {
			MyApplication.getInstance().getLogger().info(url);
			logRequest(getPackageName(), headers);
			// Null content type lets the entity supply its own.
			getHttpClient().post(this, url, headers, entity, null,
					responseHandler);
		} else {
			failOffline(url, responseHandler);
		}
	}
	
	/**
	 * 不提供給 ui 呼叫
	 * 
	 * @param url
	 * @param headers
	 * @param params
	 * @param responseHandler
	 */
	private void doRequestWithParams(final String url, final Header[] headers,
			final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			MyApplication.getInstance().getLogger().info(url);
			logRequest(getPackageName(), headers);
			getHttpClient().post(this, url, headers, params, null,
					responseHandler);
		} else {
			failOffline(url, responseHandler);
		}
	}
	
	/** Reports the no-network failure of a request that was not sent to its handler. */
	private void failOffline(final String url, final AsyncHttpResponseHandler responseHandler) {
		hideLoading();
		// The same exception type the client raises when a host refuses a connection, so
		// handleError picks a message by checking the network again.
		HttpHostConnectException offline = new HttpHostConnectException(new HttpHost(url), new ConnectException(getString(R.string.no_internet)));
		// A ResponseCallback skips its onFailure logging and generic toast and goes straight to
		// the request's failure hook.
		if (responseHandler instanceof ResponseCallback) {
			((ResponseCallback)responseHandler).handleFailure(offline);
		} else {
			// a caller's own handler gets the failure the way the HTTP library reports one
			responseHandler.onFailure(0, null, null, offline);
		}
	}

	@Override
	public String getSessionId() {
	    return SessionManager.getInstance().getSessionId();
	}

	protected void goHome(){

		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Starting the launcher in a new task moves this app to the background without finishing
		// the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		
	}
	
	@Override
	public void showLoading(String message) {
		// An empty or null message shows no dialog.
		if(!TextUtils.isEmpty(message)){
			if (loadingDialog == null) {
				// Created lazily and shared with showLoading(int), so each request reuses one
				// dialog.
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.setMessage(message);
			loadingDialog.show(false);
		}
	}

	@Override
	public void showLoading(int messageId) {
		if (messageId != -1) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog
					.setMessage(messageId);
			loadingDialog.show(false);
		}
	}

	@Override
	public void hideLoading() {
		// 如果dialog不為空，才有動作
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void hideLoadingDialog() {
		// 如果dialog不為空，才有動作
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onDialogCancel() {
	}

	@Override
	public void hideKeyboard() {
		try {
			// With nothing focused, getCurrentFocus() is null; the resulting exception is
			// swallowed, so the call does nothing.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed reach here; a press on empty space hides the keyboard, and
		// the event still goes to super.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	public boolean isServiceRunning(String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(100);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().toString()
					.equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	@Override
	public Header[] parseHeaders(final String headersString) {
		// Parsing is off by default, so requests carry no custom headers unless a subclass enables
		// it.
		if(!isHeaderParsingEnabled()){
			return null;
		}
		
		List<Header> headers = new ArrayList<Header>();
		// Each line must be Key=Value. For example, "Accept=json\nX=a=b" gives one header, Accept:
		// json; the second line splits into three parts and is skipped.
		for (String headerLine : headersString.split("\\r?\\n")) {
			try {
				if (headersString != null && headersString.length() > 3) {
					String[] keyValue = headerLine.split("=");
					if (keyValue.length != 2) {
						Log.e("BaseFragmentActivity", "Wrong header format, may be 'Key=Value' only");
						continue;
					}
					headers.add(new BasicHeader(keyValue[0].trim(), keyValue[1].trim()));
				}
			} catch (Throwable t) {
				Log.e("BaseFragmentActivity", "Not a valid header line: " + headerLine, t);
			}
		}

		return headers.toArray(new Header[headers.size()]);
	}

	@Override
	public HttpEntity buildStringEntity(final String body) {
		// The body is logged only while logging is enabled; the entity is built either way.
		if (body != null) {
			StringEntity entity;
			if (isLogEnabled()) {
				MyApplication.getInstance().logger.debug("request body:" + body.length());
				MyApplication.getInstance().logger.debug("request body:" + body);
			}
			try {
				// Built with the library's default charset for a string entity.
				entity = new StringEntity(body);
			} catch (UnsupportedEncodingException e) {
				Log.e("BaseFragmentActivity", "cannot create String entity", e);
				entity = null;
			}
			return entity;
		}
		return null;
	}

	@Override
	public HttpEntity buildByteEntity(final byte[] body) {
		// As with string entities, the body is logged only while logging is enabled. The second
		// log line prints the array reference, not its contents.
		if (body != null) {
			ByteArrayEntity be;
			if (isLogEnabled()) {
				MyApplication.getInstance().logger.info("request body:" + body.length);
				MyApplication.getInstance().logger.info("request body:" + body);
			}
			be = new ByteArrayEntity(body);
			return be;
		}
		return null;
	}

	@Override
	public void logRequest(String url, Header[] headers) {
		if (headers != null) {
			MyApplication.getInstance().getLogger().info("Request Headers:");
			StringBuilder item = new StringBuilder();
			for (Header header : headers) {
				// Locale.US keeps the format independent of the device language.
				String headerLine = String.format(Locale.US, "%s : %s", header.getName(), header.getValue());
				MyApplication.getInstance().getLogger().info(headerLine);
				item.append(headerLine).append("\n");
			}
		}
	}

	@Override
	public String getStackTraceText(Throwable e) {
		if (e == null) {
			return null;
		}
		String stackTraceInfo;
		java.io.StringWriter errorPrint = new java.io.StringWriter();
		// The whole trace, with causes, is written to a string instead of the console.
		e.printStackTrace(new java.io.PrintWriter(errorPrint));
		stackTraceInfo = errorPrint.toString();
		return stackTraceInfo;
	}

	@Override
	public com.loopj.android.http.AsyncHttpClient getHttpClient() {
		// Every request from every activity shares this client, which is why onDestroy cancels by
		// context.
		return HttpClientHolder.getInstance().getClient();
	}

	@Override
	public com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
		return MyApplication.getInstance().getImageLoader();
	}

	@Override
	@Deprecated
	public AsyncHttpResponseHandler newResponseHandler() {
		return new ResponseCallback();
	}

	@Override
	public AsyncHttpResponseHandler newResponseHandler(HttpRequest request) {
		return new ResponseCallback(request);
	}
	@Override
	public AsyncHttpResponseHandler newResponseHandler(Class<?> requestClass) {
		// The class is stored in targetClass, but request stays null, so no request hook fires.
		return new ResponseCallback(requestClass);
	}
	
	@Override
	public boolean isLogEnabled(){
		// Controls only logging of request bodies in the entity builders.
		return true;
	}

	@Override
	public boolean isHeaderParsingEnabled() {
		return false;
	}

	@Override
	public void installApk(int index) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Opens the archive at FileConfig.apkPath with the package installer MIME type, then exits
		// the application.
		intent.setDataAndType(
				Uri.parse("file://" + FileConfig.apkPath),
				"application/vnd.android.package-archive");
		startActivity(intent);
		MyApplication.getInstance().exit();
	}

	@Override
	public void onLoadingStart(int index) {

	}
	
	/**
	 * Default does nothing; override it to consume the body. Anything thrown here becomes a
	 * failure for the same request.
	 */
	public void onRequestSuccess(HttpRequest request, String body) throws Exception {

	}

	public void onRequestFailure(HttpRequest request, Throwable t) {
		// Overriding this without calling super drops the standard error toasts.
		handleError(t);
	}

	void handleError(Throwable t){
		// Checks run top to bottom and the first matching type wins; a throwable of any type not
		// listed shows nothing.
		if(t instanceof SessionTimeoutException){
			// A session timeout shows no toast; it is passed to the onResult2 hook, which is empty
			// by default.
			onResult2(t);
		}
		else if(t instanceof ServerErrorException){
			ServerErrorException e=(ServerErrorException)t;
			showToast(e.getCauseMsg());
		}
		else if(t instanceof ConnectTimeoutException){
			showToast(R.string.connect_server_timeout);
		}
		else if(t instanceof ClientProtocolException){
			showToast(R.string.connect_server_error);
		}
		else if(t instanceof HttpHostConnectException){
			// Chooses the message by checking connectivity again when the error is handled.
			showToast(NetworkUtil.isNetworkAvailable(this)?R.string.server_not_response:R.string.no_internet);
		}
		else if(t instanceof SocketTimeoutException){
			showToast(R.string.socket_timeout);
		}
		else if(t instanceof HttpResponseException){
			showToast(R.string.server_not_response);
		}
	}

	@Override
	public void onResult2(Object object) {
	}

	@Override
	public void get2(String url, AsyncHttpResponseHandler handler) {
		// Unlike sendRequest, this skips the network check, loading dialog, logging and
		// cancel-by-context tagging.
		getHttpClient().get(url, handler);
	}

	@Override
	public void post2(String url, AsyncHttpResponseHandler handler) {
		getHttpClient().post(url, handler);
	}
}
