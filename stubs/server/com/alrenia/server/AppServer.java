/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine
 * that answers the app's five calls from data.json beside it and serves the team images.
 * Run on its own, it listens on the port that Global's default base URL names, or on the first
 * argument's.
 */
package com.alrenia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class AppServer {

    private final HttpServer server;
    private final JSONObject data;

    public AppServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(read("data.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving the app's calls at " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no such file: " + name);
            }
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        try {
            if (path.startsWith("images/")) {
                type = "image/png";
                body = read(path);
            } else {
                body = answer(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 404;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String call, String requestBody) throws JSONException, IOException {
        JSONObject answer = new JSONObject().put("status", "Success");
        switch (call) {
            case "prediction_info":
                JSONObject info = new JSONObject(data.getJSONObject("prediction_info").toString());
                JSONObject prediction = info.getJSONObject("prediction");
                prediction.put("team_a_image", getBaseUrl() + prediction.getString("team_a_image"));
                prediction.put("team_b_image", getBaseUrl() + prediction.getString("team_b_image"));
                return answer.put("prediction_info", info);
            case "news":
                JSONArray articles = data.getJSONArray("articles");
                JSONArray news = new JSONArray();
                for (int i = 0; i < articles.length(); i++) {
                    JSONObject article = articles.getJSONObject(i);
                    news.put(new JSONObject().put("news_id", article.getString("news_id")).put("heading", article.getString("heading")));
                }
                return answer.put("news", news);
            case "news_details":
                String newsId = new JSONObject(requestBody).optString("news_id");
                JSONArray stored = data.getJSONArray("articles");
                for (int i = 0; i < stored.length(); i++) {
                    JSONObject article = stored.getJSONObject(i);
                    if (article.getString("news_id").equals(newsId)) {
                        return answer.put("news_detail", new JSONObject().put("heading", article.getString("heading")).put("content", article.getString("content")));
                    }
                }
                return new JSONObject().put("status", "Failure").put("message", "No news with id " + newsId);
            case "schedule":
                return answer.put("upcoming_matches", data.getJSONArray("upcoming_matches"));
            case "disclaimer":
                return answer.put("disclaimer", data.getString("disclaimer"));
            default:
                throw new IOException("no such call: " + call);
        }
    }
}
