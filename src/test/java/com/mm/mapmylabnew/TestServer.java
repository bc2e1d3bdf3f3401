package com.mm.mapmylabnew;

import com.mm.mapmylabnew.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web server on 127.0.0.1 (free port) for the tests: answers a path with the status and body the
 * test gives it (404 otherwise), keeps each request as "METHOD path body", and points
 * the app's server addresses at itself while open.
 */
public class TestServer implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> replies = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final Runnable restoreAddresses;

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            requests.add(exchange.getRequestMethod() + " " + path + " " + read(exchange.getRequestBody()));
            Object[] reply = replies.getOrDefault(path, new Object[]{404, ""});
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        restoreAddresses = pointAddressesAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Points the app's three server addresses (site, banners, doctor images) at one server; returns what restores them. */
    static Runnable pointAddressesAt(String address) {
        String[] old = {Constants.siteAddress, Constants.cart_address, Constants.doctor_imageurl};
        Constants.siteAddress = Constants.cart_address = Constants.doctor_imageurl = address;
        return () -> {
            Constants.siteAddress = old[0];
            Constants.cart_address = old[1];
            Constants.doctor_imageurl = old[2];
        };
    }

    public TestServer reply(String path, int status, String body) {
        replies.put(path, new Object[]{status, body});
        return this;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        server.stop(0);
        restoreAddresses.run();
    }
}
