// Replacement for the app server behind AppServerUrl. POST miniapp/appVersion/getAppVersion with the form
// field apptype answers the newest record of that apptype in its folder's versions.json; GET serves its files.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppServer {
    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(dir, path);
            byte[] body = {};
            int status = 200;
            if (path.equals("/miniapp/appVersion/getAppVersion") && exchange.getRequestMethod().equals("POST")) {
                String apptype = null;
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    if (field.startsWith("apptype=")) {
                        apptype = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
                    }
                }
                JSONObject newest = null;
                for (Object item : JSON.parseArray(Files.readString(new File(dir, "versions.json").toPath()))) {
                    JSONObject record = (JSONObject) item;
                    if (record.getString("apptype").equals(apptype)
                            && (newest == null || record.getIntValue("version_int") > newest.getIntValue("version_int"))) {
                        newest = record;
                    }
                }
                JSONObject answer = new JSONObject();
                answer.put("code", newest == null ? 1001 : 1000);
                answer.put(newest == null ? "message" : "data", newest == null ? "no version for apptype " + apptype : newest);
                body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
