// Stand-in for the music download host: serves the files in stubs/musichost/files/ over HTTP on
// port 80 of this machine, so the music screen can download its tracks. Run from the project's
// root: java stubs/musichost/MusicHost.java   (stubs/musichost/hosts maps the host name here)
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class MusicHost {

	public static void main(String[] args) throws Exception {
		Path folder = Path.of(args.length > 0 ? args[0] : "stubs/musichost/files");
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/", exchange -> {
			// Any path is served by its last name: /music/Redletter.mp3 is files/Redletter.mp3.
			String path = exchange.getRequestURI().getPath();
			Path file = folder.resolve(path.substring(path.lastIndexOf('/') + 1));
			if (!path.endsWith("/") && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("music host serving " + folder + " on port 80");
	}
}
