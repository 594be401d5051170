/*
 * Stand-in for the app's server (not in this repository): a small HTTP server on 127.0.0.1 that
 * answers each request path with the JSON file <folder>/<path>.json (404 when there is none),
 * read afresh on every request, and keeps a log of the requests it received as "path?body".
 */
package co.galrilor.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
    private final File folder;
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    private StandInServer(File folder, HttpServer server) {
        this.folder = folder;
        this.server = server;
    }

    /** Starts a server answering from folder on port (0 = any free port). */
    public static StandInServer start(File folder, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StandInServer s = new StandInServer(folder, http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        http.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, oldest first, each "path?body" (path without its leading slash). */
    public List<String> requests() {
        return new ArrayList<String>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            requests.add(path + "?" + body);

            File file = new File(folder, path + ".json");
            String base = folder.getCanonicalPath() + File.separator;
            if (path.isEmpty() || !file.getCanonicalPath().startsWith(base) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] reply = readAll(new FileInputStream(file));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Usage: StandInServer <folder> <port> */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: StandInServer <folder> <port>");
            System.exit(2);
        }
        StandInServer s = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println(s.root());
    }
}
