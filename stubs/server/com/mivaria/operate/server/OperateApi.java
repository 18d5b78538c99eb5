package com.mivaria.operate.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the operate API that com.mivaria.operate talks to (base URL = application
 * meta-data THEE_ApiUrl = url()). Plain HTTP on 127.0.0.1, ephemeral port. Every path takes a
 * form POST whose field "device" is the device JSON, and answers
 * {"code":0,"message":"ok","result":{...}}, or a non-zero code with a message.
 * A request without a device JSON answers code 1.
 * Paths:
 * - POST /config: the session config (ConfigProvider), computed from the settings:
 *   result {network:{restore_ms: restoreMs}, display:{notch_mode: notchMode}, im:{enabled: imEnabled},
 *   statistics:{foreground_tick: foregroundTick, period_secs: periodSecs}}; "refuse" = true answers
 *   code 1 "config refused".
 * The settings are public: a test or the example changes them before the request.
 */
public class OperateApi {
    public final Map<String, Object> settings = new HashMap<>();
    public final HttpServer server;

    public OperateApi() throws IOException {
        settings.put("notchMode", "2");
        settings.put("imEnabled", true);
        settings.put("periodSecs", 60);
        settings.put("foregroundTick", true);
        settings.put("restoreMs", 5000);
        settings.put("refuse", false);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", new Api() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                if (Boolean.TRUE.equals(settings.get("refuse"))) {
                    return reply(1, "config refused", null);
                }
                return reply(0, "ok", new JSONObject()
                        .put("network", new JSONObject().put("restore_ms", settings.get("restoreMs")))
                        .put("display", new JSONObject().put("notch_mode", settings.get("notchMode")))
                        .put("im", new JSONObject().put("enabled", settings.get("imEnabled")))
                        .put("statistics", new JSONObject()
                                .put("foreground_tick", settings.get("foregroundTick"))
                                .put("period_secs", settings.get("periodSecs"))));
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static JSONObject reply(int code, String message, JSONObject result) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        if (result != null) {
            answer.put("result", result);
        }
        return new JSONObject(answer);
    }

    /**
     * Reads the form, checks its device JSON and writes the answer of a path.
     */
    abstract static class Api implements HttpHandler {
        abstract JSONObject answer(Map<String, String> form) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = form(exchange.getRequestBody());
            JSONObject answer;
            try {
                new JSONObject(String.valueOf(form.get("device")));
                answer = answer(form);
            } catch (JSONException e) {
                answer = reply(1, "device: " + e.getMessage(), null);
            }
            send(exchange, answer.toString().getBytes("UTF-8"));
        }

        static void send(HttpExchange exchange, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }

        static Map<String, String> form(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : bytes.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return form;
        }
    }
}
