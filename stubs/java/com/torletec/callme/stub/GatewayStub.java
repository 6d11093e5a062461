/*
 * Stand-in for the SDK's server (gateway.example, ports 63780 and 63784), which cannot be had.
 * It answers the endpoints ServerApi uses from the data files in stubs/data (orgs, card rules,
 * update intervals, scripts) by the numbers and lastModified times it is sent, and keeps what it
 * is sent (statistics batches, reports, corrections) under target/stub-received, one JSON line per
 * request. stubs/hosts points gateway.example at this machine; its TLS key is made at build time.
 */
package com.torletec.callme.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStub {

    private static final File DATA_DIR = new File(System.getProperty("stub.data", "stubs/data"));
    private static final File RECEIVED_DIR = new File(System.getProperty("stub.received", "target/stub-received"));
    private static final String KEYSTORE = System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static final List<HttpsServer> servers = new ArrayList<HttpsServer>();
    private static volatile boolean refusing;

    /**
     * Serves on both ports; a second call while serving does nothing.
     */
    public static synchronized void start() throws Exception {
        if (!servers.isEmpty()) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        for (int port : new int[]{63780, 63784}) {
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                continue; // already served by this JVM's other copy of the stand-in
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/api/", GatewayStub::handle);
            server.setExecutor(Executors.newCachedThreadPool(run -> {
                Thread thread = new Thread(run, "gateway-stub");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            servers.add(server);
        }
    }

    public static synchronized void stop() {
        for (HttpsServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    /**
     * While refusing, every request gets HTTP 503.
     */
    public static void setRefusing(boolean refuse) {
        refusing = refuse;
    }

    /**
     * What was posted to an endpoint (its last path segment, such as "dispost"), oldest first. It
     * holds the lock that keep writes under, so no half-written line is read.
     */
    public static synchronized List<JsonObject> received(String endpoint) throws IOException {
        List<JsonObject> requests = new ArrayList<JsonObject>();
        File file = new File(RECEIVED_DIR, endpoint + ".jsonl");
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                requests.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        return requests;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        JsonObject reply;
        try {
            JsonObject request = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (refusing) {
                reply = null;
            } else if ("getOrgInfo".equals(endpoint)) {
                reply = ok(orgs(request));
            } else if ("msgCardData".equals(endpoint)) {
                reply = ok(cards(request));
            } else if ("updateTimeInterval".equals(endpoint)) {
                reply = ok(read("intervals.json"));
            } else if ("getJsContent".equals(endpoint)) {
                reply = scripts(request);
            } else if ("dispost".equals(endpoint) || "addInForm".equals(endpoint)
                    || "ecorrectiondispost".equals(endpoint)) {
                keep(endpoint, request);
                reply = ok(null);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (RuntimeException e) {
            reply = new JsonObject();
            reply.addProperty("retcode", "400");
            reply.addProperty("msg", e.toString());
        }
        if (reply == null) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Each known number's org: whole with status 1, or only status 3 when the client's copy is as
     * new as the server's.
     */
    private static JsonArray orgs(JsonObject request) {
        JsonArray data = new JsonArray();
        JsonArray orgs = read("orgs.json").getAsJsonArray();
        for (JsonElement element : request.getAsJsonArray("msgNumberList")) {
            JsonObject asked = element.getAsJsonObject();
            JsonObject org = find(orgs, asked.get("msgNumber").getAsString());
            if (org == null) {
                continue;
            }
            JsonObject entry;
            if (asked.get("lastModified").getAsLong() >= org.get("lastModified").getAsLong()) {
                entry = new JsonObject();
                entry.add("msgNumber", org.get("msgNumber"));
                entry.addProperty("status", 3);
            } else {
                entry = org;
                entry.addProperty("status", 1);
            }
            data.add(entry);
        }
        return data;
    }

    /**
     * The number's card rules: whole, each with the status the data gives it or 1, or, when the
     * client's rules are as new as the server's, each card with status 3 only. An unknown number
     * gets no rules.
     */
    private static JsonArray cards(JsonObject request) {
        JsonArray data = new JsonArray();
        JsonObject rules = find(read("cards.json").getAsJsonArray(), request.get("msgNumber").getAsString());
        if (rules == null) {
            return data;
        }
        boolean upToDate = request.get("lastModified").getAsLong() >= rules.get("lastModified").getAsLong();
        JsonArray cards = new JsonArray();
        for (JsonElement element : rules.getAsJsonArray("cardInfoList")) {
            JsonObject card = element.getAsJsonObject();
            if (upToDate) {
                JsonObject touched = new JsonObject();
                touched.add("id", card.get("id"));
                card = touched;
                card.addProperty("status", 3);
            } else if (!card.has("status")) {
                card.addProperty("status", 1);
            }
            cards.add(card);
        }
        rules.add("cardInfoList", cards);
        data.add(rules);
        return data;
    }

    /**
     * The scripts changed after the client's lastModified, with the newest time of all.
     */
    private static JsonObject scripts(JsonObject request) {
        long since = request.get("lastModified").getAsLong();
        long newest = since;
        JsonArray data = new JsonArray();
        for (JsonElement element : read("scripts.json").getAsJsonArray()) {
            JsonObject script = element.getAsJsonObject();
            long modified = script.get("lastModified").getAsLong();
            if (modified > since) {
                script.addProperty("content", text(new File(new File(DATA_DIR, "scripts"), script.remove("file").getAsString())));
                data.add(script);
                newest = Math.max(newest, modified);
            }
        }
        JsonObject reply = ok(data);
        reply.addProperty("lastModified", newest);
        return reply;
    }

    private static synchronized void keep(String endpoint, JsonObject request) {
        try {
            RECEIVED_DIR.mkdirs();
            Files.write(new File(RECEIVED_DIR, endpoint + ".jsonl").toPath(),
                    (request + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retcode", "200");
        reply.addProperty("msg", "ok");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject find(JsonArray entries, String number) {
        for (JsonElement element : entries) {
            if (number.equals(element.getAsJsonObject().get("msgNumber").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement read(String name) {
        return JsonParser.parseString(text(new File(DATA_DIR, name)));
    }

    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
