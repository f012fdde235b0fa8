package cn.belvenex.cn.sdk;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The ad server and apk host in tests: an HttpServer on 127.0.0.1 that records each request. */
public class LocalServer {
	final HttpServer server;
	final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	/** Port 0 takes any free port; everything not served answers 404. */
	public LocalServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		serve("/", null, -1);
		server.start();
	}

	/** Answers path with body, announcing length bytes, so a shorter body breaks off; 0 sends it chunked, with no length. */
	public void serve(String path, byte[] body, int length) {
		server.createContext(path, exchange -> {
			requests.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(body == null ? 404 : 200, length);
			try {
				if (body != null) {
					exchange.getResponseBody().write(body);
				}
			} finally {
				exchange.close();
			}
		});
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The next request's path and query, or null after 10 seconds without one. */
	public String nextRequest() throws InterruptedException {
		return requests.poll(10, TimeUnit.SECONDS);
	}

	public boolean noRequest() {
		return requests.isEmpty();
	}

	public void stop() {
		server.stop(0);
	}
}
