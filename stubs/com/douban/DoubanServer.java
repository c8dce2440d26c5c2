// Stand-in for Douban's book API and buylinks pages, which are gone: a small server on
// 127.0.0.1:80 that answers the two URLs the app calls from the books in stubs/douban-books.txt.
// The hosts file stubs/hosts sends api.douban.com and book.douban.com to it.
package com.douban;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;

public final class DoubanServer {
	private static HttpServer server;

	/** Each line of the data file: isbn, subject id, title, list price, then store|link|price. */
	private static String[] find(int column, String value) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/douban-books.txt"))) {
			String[] book = line.split("\t");
			if (!line.startsWith("#") && book[column].equals(value)) {
				return book;
			}
		}
		return null;
	}

	/** GET /book/subject/isbn/{isbn}: an Atom entry with id and title, each on its own line. */
	private static void subject(HttpExchange exchange) throws IOException {
		String[] book = find(0, exchange.getRequestURI().getPath().substring(19));
		// Douban's real subject entry carried many more elements, such as authors, attributes and
		// links, while this reply gives only id and title.
		reply(exchange, "application/atom+xml", book == null ? null
				: "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<entry xmlns=\"http://www.w3.org/2005/Atom\">\n"
						+ "<id>http://api.douban.com/book/subject/" + book[1] + "</id>\n"
						+ "<title>" + book[2] + "</title>\n</entry>\n");
	}

	/** GET /subject/{id}/buylinks: a header row, then one row per offer, cheapest first. */
	private static void buylinks(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String[] book = path.length == 4 && path[3].equals("buylinks") ? find(1, path[2]) : null;
		if (book == null) {
			reply(exchange, "text/html", null);
			return;
		}
		String[][] offers = new String[book.length - 4][];
		for (int i = 0; i < offers.length; i++) {
			offers[i] = book[i + 4].split("\\|");
		}
		Arrays.sort(offers, Comparator.comparing((String[] offer) -> new BigDecimal(offer[2])));
		StringBuilder page = new StringBuilder("<html><body><table>\n"
				+ "<tr><th></th><th>网店</th><th></th><th>价格</th><th>节省</th></tr>\n");
		for (int i = 0; i < offers.length; i++) {
			page.append("<tr><td>").append(i + 1).append("</td><td><a href=\"").append(offers[i][1])
					.append("\">").append(offers[i][0]).append("</a></td><td>现货</td><td>")
					.append(offers[i][2]).append("</td><td>")
					.append(new BigDecimal(book[3]).subtract(new BigDecimal(offers[i][2])))
					.append("</td></tr>\n");
		}
		reply(exchange, "text/html", page.append("</table></body></html>\n").toString());
	}

	/** Sends body as UTF-8, or 404 when it is null. */
	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/book/subject/isbn/", DoubanServer::subject);
		server.createContext("/subject/", DoubanServer::buylinks);
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}
}
