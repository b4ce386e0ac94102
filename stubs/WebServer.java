/*
 * Reads the data file once at start, so edits need a restart, and keeps each row's keys in a
 * HashMap, so JSON field order varies. Every reply is status 200, and a kind with no rows gives
 * []. size counts only rows that pass the kind and chid checks.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's web server (plain JDK code). It serves /Channel_List, /News_List and
 * /Company_List (filtered by chid, cut to size) from a data file, each line "kind|key=value|...",
 * where logo is a colour that becomes the URL of /img/RRGGBB.png, a plain image of that colour.
 * Start: java stubs/WebServer.java PORT [DATA_FILE]
 */
public class WebServer {
	public static HttpServer start(int port, String dataFile) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\\|");
			Map<String, String> row = new HashMap<String, String>();
			row.put("kind", cells[0]);
			for (int i = 1; i < cells.length; i++) {
				row.put(cells[i].substring(0, cells[i].indexOf('=')), cells[i].substring(cells[i].indexOf('=') + 1));
			}
			rows.add(row);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
				int rgb = Integer.parseInt(path.substring(5, 11), 16);
				for (int x = 0; x < 32; x++) {
					for (int y = 0; y < 32; y++) {
						image.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				reply(exchange, png.toByteArray());
				return;
			}
			Map<String, String> query = new HashMap<String, String>();
			String rawQuery = exchange.getRequestURI().getQuery();
			for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
				query.put(pair.split("=")[0], pair.split("=")[1]);
			}
			String kind = path.substring(1).replace("_List", "").toLowerCase();
			int size = Integer.parseInt(query.getOrDefault("size", "1000"));
			StringBuilder json = new StringBuilder("[");
			for (Map<String, String> row : rows) {
				if (!row.get("kind").equals(kind) || query.containsKey("chid") && !query.get("chid").equals(row.get("chid"))
						|| size-- <= 0) {
					continue;
				}
				json.append(json.length() > 1 ? ",{" : "{");
				String sep = "";
				for (Map.Entry<String, String> cell : row.entrySet()) {
					String value = cell.getKey().equals("logo")
							? "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/" + cell.getValue() + ".png"
							: cell.getValue();
					json.append(sep).append('"').append(cell.getKey()).append("\":\"")
							.append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
					sep = ",";
				}
				json.append('}');
			}
			reply(exchange, json.append(']').toString().getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/data.txt");
		System.out.println("serving on port " + args[0]);
	}
}
