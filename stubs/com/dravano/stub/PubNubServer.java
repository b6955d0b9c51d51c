// Stands in for the PubNub service (time, subscribe long-poll, publish, history, presence) that the pubnub-gson SDK calls.
package com.dravano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class PubNubServer {
    // No stop(): the app leaves some clients subscribed and its status callback reconnects at once on errors.
    static final long HOLD_MS = 20000;

    static final class Msg {
        final String channel, uuid;
        final long tt;
        final JsonElement payload;
        Msg(String channel, String uuid, long tt, JsonElement payload) { this.channel = channel; this.uuid = uuid; this.tt = tt; this.payload = payload; }
    }

    private final HttpServer http;
    private final List<Msg> log = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();
    private long last;

    public static PubNubServer start() {
        try { return new PubNubServer(); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private PubNubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "pubnub-stub"); t.setDaemon(true); return t; }));
        http.createContext("/", this::serve);
        http.start();
    }

    public String origin() { return "127.0.0.1:" + http.getAddress().getPort(); }

    /** Whether a client has subscribed to the channel. */
    public synchronized boolean subscribed(String channel) { return seen.contains(channel); }

    private synchronized long tick() {
        return last = Math.max(last + 1, System.currentTimeMillis() * 10000);
    }

    private void serve(HttpExchange x) throws IOException {
        String[] p = x.getRequestURI().getRawPath().substring(1).split("/");
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        JsonElement out;
        // The key segments of the path are never read, so any publish or subscribe key is
        // accepted, unlike the service, which rejects unknown keys.
        if (p[0].equals("time")) out = arr(tick());
        else if (p[0].equals("publish")) out = publish(dec(p[4]), q.get("uuid"), JsonParser.parseString(p.length > 6 ? dec(p[6])
                : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        else if (p[0].equals("v2") && p[1].equals("subscribe")) out = subscribe(Arrays.asList(dec(p[3]).split(",")), Long.parseLong(q.getOrDefault("tt", "0")));
        else if (p[0].equals("v2") && p[1].equals("history")) out = history(dec(p[5]), Integer.parseInt(q.getOrDefault("count", "100")), "true".equals(q.get("include_token")));
        else if (p[0].equals("v2") && p[1].equals("presence")) {
            // Every presence path gets this fixed reply, so occupancy queries list nobody and no
            // join or leave events are ever produced, unlike the service.
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("message", "OK");
            if (p[p.length - 1].equals("leave")) o.addProperty("action", "leave");
            o.addProperty("service", "Presence");
            out = o;
        } else out = null;
        byte[] b = (out == null ? "{\"status\":404,\"error\":true,\"message\":\"Not Found\"}" : out.toString()).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(out == null ? 404 : 200, b.length);
        try (OutputStream os = x.getResponseBody()) { os.write(b); }
    }

    private synchronized JsonElement publish(String channel, String uuid, JsonElement message) {
        long tt = tick();
        log.add(new Msg(channel, uuid, tt, message));
        notifyAll();
        return arr(1, "Sent", "" + tt);
    }

    private synchronized JsonElement subscribe(List<String> channels, long tt) {
        long until = System.currentTimeMillis() + HOLD_MS;
        JsonArray m = new JsonArray();
        seen.addAll(channels);
        while (tt != 0) {
            for (Msg g : log)
                if (g.tt > tt && channels.contains(g.channel)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("a", "1");
                    o.addProperty("f", "0");
                    o.addProperty("i", g.uuid);
                    o.add("p", meta(g.tt));
                    o.addProperty("k", "sub");
                    o.addProperty("c", g.channel);
                    o.add("d", g.payload);
                    m.add(o);
                }
            long wait = until - System.currentTimeMillis();
            if (m.size() > 0 || wait <= 0) break;
            try { wait(wait); } catch (InterruptedException e) { break; }
        }
        JsonObject env = new JsonObject();
        env.add("t", meta(last == 0 ? tick() : last));
        env.add("m", m);
        return env;
    }

    private synchronized JsonElement history(String channel, int count, boolean withToken) {
        List<Msg> all = new ArrayList<>();
        for (Msg g : log) if (g.channel.equals(channel)) all.add(g);
        // The count is not capped, so one call can return more than the 100 messages the service
        // allows.
        List<Msg> page = all.subList(Math.max(0, all.size() - count), all.size());
        JsonArray items = new JsonArray();
        for (Msg g : page) {
            if (!withToken) { items.add(g.payload); continue; }
            JsonObject o = new JsonObject();
            o.add("message", g.payload);
            o.addProperty("timetoken", g.tt);
            items.add(o);
        }
        JsonArray out = new JsonArray();
        out.add(items);
        out.add(page.isEmpty() ? 0 : page.get(0).tt);
        out.add(page.isEmpty() ? 0 : page.get(page.size() - 1).tt);
        return out;
    }

    private static JsonObject meta(long tt) {
        JsonObject t = new JsonObject();
        t.addProperty("t", "" + tt);
        t.addProperty("r", 1);
        return t;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object o : items) if (o instanceof Number) a.add((Number) o); else a.add("" + o);
        return a;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        return q;
    }
}
