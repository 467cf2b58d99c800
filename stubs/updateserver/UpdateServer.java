/*
 * Stand-in for the app maker's update server, which can't be had: a small working server over a
 * folder of apk files named base name + 5-digit version + ".apk".
 *   GET /latest.do?name=BASE  the newest apk for BASE, as key=value lines (name, version,
 *                             isPublish, byteLength, path); 404 when there is none
 *   GET /apk/FILE             the apk's bytes
 * An apk is unpublished while a file of its name plus ".unpublished" lies beside it.
 * Start: java stubs/updateserver/UpdateServer.java FOLDER [PORT]   (port 8090 when left out)
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {
	private final File folder;
	private final HttpServer server;

	public UpdateServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/latest.do", this::latest);
		server.createContext("/apk/", this::apk);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The newest apk of that base name, or null. */
	File newest(String base) {
		File best = null;
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			String name = file.getName();
			if (name.length() == base.length() + 9 && name.startsWith(base) && name.endsWith(".apk")
					&& name.substring(base.length(), base.length() + 5).matches("\\d{5}")
					&& (best == null || name.compareTo(best.getName()) > 0)) {
				best = file;
			}
		}
		return best;
	}

	private void latest(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String base = query != null && query.startsWith("name=") ? query.substring(5) : "";
		File apk = newest(base);
		if (apk == null) {
			send(exchange, 404, new byte[0]);
			return;
		}
		String name = apk.getName();
		String info = "name=" + name + "\nversion=" + Integer.parseInt(name.substring(base.length(), base.length() + 5))
				+ "\nisPublish=" + (new File(folder, name + ".unpublished").exists() ? 0 : 1)
				+ "\nbyteLength=" + apk.length()
				+ "\npath=http://" + exchange.getRequestHeaders().getFirst("Host") + "/apk/" + name + "\n";
		send(exchange, 200, info.getBytes(StandardCharsets.UTF_8));
	}

	private void apk(HttpExchange exchange) throws IOException {
		File apk = new File(folder, exchange.getRequestURI().getPath().substring("/apk/".length()));
		if (!apk.isFile() || !apk.getParentFile().equals(folder)) {
			send(exchange, 404, new byte[0]);
			return;
		}
		send(exchange, 200, Files.readAllBytes(apk.toPath()));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(new File(args[0]).getAbsoluteFile(),
				args.length > 1 ? Integer.parseInt(args[1]) : 8090);
		System.out.println("Update server on http://127.0.0.1:" + server.getPort() + "/latest.do, serving " + args[0]);
	}
}
