// Stand-in for the shop's own server (org.cj.config.AppConfig.getServerUrl(), which the system property
// app.server.url points here): a small working replacement on 127.0.0.1 answering the app's XML requests.
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * POST /&lt;path&gt; with a request body (plain or RSA-encrypted XML) answers the path's
 * {@code <res>} document (see {@link ShopApi}); GET /img/&lt;name&gt;.png answers a picture.
 * State is seeded from shop-data.xml at start and kept in memory until {@link #stop()}.
 */
public class ShopServer {

	static final Pattern IMAGE = Pattern.compile("^/img/([A-Za-z0-9_\\-]+)\\.png$");

	final HttpServer http;
	final ExecutorService workers;
	final String baseUrl;
	final ShopApi api;

	ShopServer(HttpServer http, ExecutorService workers, ShopData data) {
		this.http = http;
		this.workers = workers;
		this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		this.api = new ShopApi(data, new ShopCrypto(), baseUrl);
	}

	/** Starts a server on 127.0.0.1:port (0: a free port). */
	public static ShopServer start(int port) {
		ShopData data = ShopData.load();
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			ExecutorService workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
				int count;

				@Override
				public synchronized Thread newThread(Runnable r) {
					Thread t = new Thread(r, "shopserver-" + (++count));
					t.setDaemon(true);
					return t;
				}
			});
			final ShopServer server = new ShopServer(http, workers, data);
			http.setExecutor(workers);
			http.createContext("/", exchange -> server.serve(exchange));
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** "http://127.0.0.1:PORT/" */
	public String getBaseUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
		workers.shutdownNow();
	}

	void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			Matcher image = IMAGE.matcher(path);
			if ("POST".equals(method)) {
				String reply = api.answer(path, readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("xmllen"));
				send(exchange, 200, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(method) && image.matches()) {
				byte[] uploaded = api.data.images.get(image.group(1));
				send(exchange, 200, uploaded == null ? "image/png" : "image/jpeg", uploaded == null ? PngImage.forName(image.group(1)) : uploaded);
			} else if ("GET".equals(method) && path.equals("/" + api.data.app.get("url"))) {
				// the newest client's package that gg_upgrade offers (a few bytes standing for it)
				send(exchange, 200, "application/vnd.android.package-archive",
						("package " + api.data.app.get("version")).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Starts a server (port from args[0], default 0), prints its base URL and runs until killed. */
	public static void main(String[] args) {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.getBaseUrl());
		// the worker threads are daemons: keep the process up
		Object forever = new Object();
		synchronized (forever) {
			while (true) {
				try {
					forever.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
