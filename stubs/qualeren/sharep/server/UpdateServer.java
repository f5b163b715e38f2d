// Stand-in for the update server behind UpdateManager's baseUrl: a small local replacement on the
// JDK's HTTP server, on 127.0.0.1 and a free port. At api/2/apps/<id> it serves, for format=apk,
// the file it is given, and for format=json the update list computed from that file: its real md5
// and the version it is given. A missing file answers 404.
package qualeren.sharep.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateServer {
	private final HttpServer server;
	private final File file;
	private final int version;
	private final String shortversion;

	public UpdateServer(File file, int version, String shortversion) throws IOException {
		this.file = file;
		this.version = version;
		this.shortversion = shortversion;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/2/apps/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (!file.exists()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		if (!exchange.getRequestURI().getQuery().contains("format=apk")) {
			body = String.format("[{\"version\":%d,\"shortversion\":\"%s\",\"md5\":\"%s\"}]", version,
					shortversion, md5(body)).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
