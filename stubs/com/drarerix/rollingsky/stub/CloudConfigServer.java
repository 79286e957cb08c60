/* Stand-in for the game's cloud config server, not the real server: a JDK HttpServer on 127.0.0.1 (free port)
   that answers every GET with the config JSON it was given and counts the requests. */
package com.drarerix.rollingsky.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class CloudConfigServer {
    private final byte[] mConfig;
    private final AtomicInteger mRequests = new AtomicInteger();
    private HttpServer mServer;

    public CloudConfigServer(String configJson) {
        mConfig = configJson.getBytes(StandardCharsets.UTF_8);
    }

    public CloudConfigServer(File configFile) throws IOException {
        mConfig = Files.readAllBytes(configFile.toPath());
    }

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequests.incrementAndGet();
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, mConfig.length);
                OutputStream out = exchange.getResponseBody();
                out.write(mConfig);
                out.close();
            }
        });
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/config.json";
    }

    public int requestCount() {
        return mRequests.get();
    }
}
