package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.IntStream;

/**
 * Stand-in for the game's server, which cannot be had here: it answers the login check and takes
 * crash reports on this machine, printing each request it gets.
 * Start: java -cp target/classes gameserver.GameServer [port [ac wp dp ad md adr]]
 */
public class GameServer {
    public static final int PORT = 8765;
    private static final int[] DEFAULT_FLAGS = {1, 1, 1, 1, 2, 30};
    private static final String LOGIN_OK =
            "{\"resultCode\":1001,\"resultMsg\":{\"ac\":%d,\"wp\":%d,\"dp\":%d,\"ad\":%d,\"md\":%d,\"adr\":%d}}";
    private static final String LOGIN_REFUSED = "{\"resultCode\":1002,\"resultMsg\":\"tn and sd are required\"}";

    /** The forms it got, in order. */
    public final BlockingQueue<Map<String, String>> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;
    private final int[] flags;

    /** flags: ac, wp, dp, ad, md and adr, as the login check answers them. */
    public GameServer(int port, int... flags) throws IOException {
        this.flags = flags;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> form = read(exchange);
            answer(exchange, login(form), form);
        });
        server.createContext("/exception", exchange -> answer(exchange, "ok", read(exchange)));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String login(Map<String, String> form) {
        if (form.getOrDefault("tn", "").isEmpty() || form.getOrDefault("sd", "").isEmpty()) {
            return LOGIN_REFUSED;
        }
        return String.format(LOGIN_OK, IntStream.of(flags).boxed().toArray());
    }

    private Map<String, String> read(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        System.out.println("GameServer " + exchange.getRequestURI().getPath() + " " + form);
        return form;
    }

    /** Answers, then records the form, so that a caller who stops on seeing it cuts off no reply. */
    private void answer(HttpExchange exchange, String body, Map<String, String> form) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
        requests.add(form);
    }

    public static void main(String[] args) throws IOException {
        int[] flags = DEFAULT_FLAGS.clone();
        for (int i = 1; i < args.length && i <= flags.length; i++) {
            flags[i - 1] = Integer.parseInt(args[i]);
        }
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, flags);
        System.out.println("GameServer stand-in on http://localhost:" + server.getPort());
    }
}
