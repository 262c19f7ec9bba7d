// Stand-in for the geo-IP web service that the join asks, which is not reached from here.
package geoip;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1: {@code GET /json/<ip>} answers with the country, regionName, city
 * and isp of the first row of a CSV table (cidr,country,regionName,city,isp) whose IPv4 range
 * holds the address, and with an empty object for any other address.
 */
public final class GeoIpServer {

    /**
     * Arguments: the port (0 for a free one) and the table.
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Geo-IP stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/json/");
    }

    @SuppressWarnings("unchecked")
    public static HttpServer start(int port, Path table) throws IOException {
        List<String[]> rows = Files.readAllLines(table).stream().skip(1).map(line -> line.split(",", 5)).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json/", exchange -> {
            String query = exchange.getRequestURI().getPath().substring("/json/".length());
            String[] row = rows.stream().filter(r -> inRange(query, r[0])).findFirst().orElse(null);
            JSONObject answer = new JSONObject();
            if (row != null) {
                answer.put("country", row[1]);
                answer.put("regionName", row[2]);
                answer.put("city", row[3]);
                answer.put("isp", row[4]);
            }
            byte[] body = answer.toJSONString().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static boolean inRange(String ip, String cidr) {
        String[] parts = cidr.split("/");
        int mask = -1 << (32 - Integer.parseInt(parts[1]));
        return ip.matches("\\d+(\\.\\d+){3}") && (toInt(ip) & mask) == (toInt(parts[0]) & mask);
    }

    private static int toInt(String ip) {
        int value = 0;
        for (String part : ip.split("\\.")) {
            value = value << 8 | Integer.parseInt(part);
        }
        return value;
    }
}
