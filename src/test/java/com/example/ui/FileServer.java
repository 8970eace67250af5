/*
 * Runs an in-process HTTP server for tests. The files map from path to body decides each answer,
 * and chunked switches every response to chunked transfer. Tests put bodies in files, build
 * addresses with url and finish with stop.
 */
package com.example.ui;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves fixed bodies by path on 127.0.0.1 for the download and image tests; other paths get
 * 404 with a short text body.
 */
public class FileServer {
	public final Map<String, byte[]> files = new HashMap<>();
	/** Sends bodies chunked, without a Content-Length. */
	public boolean chunked;
	private final HttpServer server;

	public FileServer() throws Exception {
		// Port 0 lets the system choose a free port; url reads the actual one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath());
			byte[] reply = body == null ? "not found".getBytes() : body;
			// With the built-in server, a length of 0 means chunked encoding; otherwise the exact
			// body length is sent.
			exchange.sendResponseHeaders(body == null ? 404 : 200, chunked ? 0 : reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	public static String drawableFile(String name) {
		// Resolved against the working directory, so tests must run from the module root.
		return Paths.get("src/main/res/drawable", name + ".png").toAbsolutePath().toString();
	}

	public static byte[] drawable(String name) throws Exception {
		return Files.readAllBytes(Paths.get(drawableFile(name)));
	}
}
