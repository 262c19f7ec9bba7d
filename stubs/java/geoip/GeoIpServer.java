// Stand-in for the geo-IP web service that the join asks for a player's region (no outside server
// is reached here). It answers from a small CSV table of address ranges.
package geoip;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1. {@code GET /json/<ip>} answers status success with the country,
 * regionName, city and isp of the first table row (cidr,country,regionName,city,isp) whose IPv4
 * range holds the address, and status fail with a message for any other address.
 */
public final class GeoIpServer {

    private GeoIpServer() {
    }

    /**
     * Usage: GeoIpServer &lt;port&gt; &lt;table.csv&gt;
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Geo-IP stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/json/");
    }

    /**
     * Starts the server; port 0 takes a free one.
     */
    @SuppressWarnings("unchecked")
    public static HttpServer start(int port, Path table) throws IOException {
        List<String[]> rows = Files.readAllLines(table, StandardCharsets.UTF_8).stream().skip(1)
                .filter(line -> !line.isBlank()).map(line -> line.split(",", 5)).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json/", exchange -> {
            String query = exchange.getRequestURI().getPath().substring("/json/".length());
            String[] row = rows.stream().filter(r -> inRange(query, r[0])).findFirst().orElse(null);
            JSONObject answer = new JSONObject();
            if (row == null) {
                answer.put("status", "fail");
                answer.put("message", "address in no listed range");
            } else {
                answer.put("status", "success");
                answer.put("country", row[1]);
                answer.put("regionName", row[2]);
                answer.put("city", row[3]);
                answer.put("isp", row[4]);
            }
            answer.put("query", query);
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static boolean inRange(String ip, String cidr) {
        String[] parts = cidr.split("/");
        int bits = Integer.parseInt(parts[1]);
        int mask = bits == 0 ? 0 : -1 << (32 - bits);
        return ip.matches("\\d{1,3}(\\.\\d{1,3}){3}") && (toInt(ip) & mask) == (toInt(parts[0]) & mask);
    }

    private static int toInt(String ip) {
        int value = 0;
        for (String part : ip.split("\\.")) {
            value = value << 8 | Integer.parseInt(part);
        }
        return value;
    }
}
