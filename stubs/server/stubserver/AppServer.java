// Stand-in for the app's server (sign-in, nicknames, feedback, billing and ad settings), on loopback.
// It is not part of the app: the tests and the launcher start it, and the app reaches it through the
// setting xxbasenet.host. Alone: java -cp target/test-classes stubserver.AppServer [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private final HttpServer server;
    // members by openid and by token
    private final Map<String, Map<String, Object>> members = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    // the feedback messages, each with infotext, contactus, apptype and memberid
    public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on the given port of 127.0.0.1; 0 takes a free one.
     */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> member = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("LoginToken")));
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (exchange.getRequestURI().getPath()) {
            case "/jiancalcandroid/login":
                member = login(form);
                answer.put("status", member != null);
                answer.put("data", member);
                break;
            case "/jiancalcandroid/loginauto":
                answer.put("status", member != null);
                answer.put("data", member);
                break;
            case "/jiancalcandroid/nickname":
                if (member != null) {
                    member.put("nickname", form.getOrDefault("nickname", ""));
                }
                answer.put("status", member != null);
                break;
            // billing: nothing is ever paid here
            case "/jiancalcandroid/wechatorder":
            case "/jiancalcandroid/wechatsearchorder":
            case "/Pay/WechatOrder":
            case "/Pay/SearchMember":
                answer.put("status", false);
                break;
            case "/Msg/AddMsg":
                Map<String, String> message = new LinkedHashMap<>();
                for (String key : new String[]{"infotext", "contactus", "apptype", "memberid"}) {
                    message.put(key, form.getOrDefault(key, ""));
                }
                messages.add(message);
                answer.put("status", true);
                break;
            case "/Ad/AdInfo":
                answer.put("Status", false);
                break;
            case "/Ad/AddLog":
                answer.put("Status", true);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Signs in the openid with the names, picture and vip it was sent; logintype 2 is WeChat, 3 QQ.
    private Map<String, Object> login(Map<String, String> form) {
        String openid = form.getOrDefault("openid", "");
        if (openid.isEmpty()) {
            return null;
        }
        Map<String, Object> member = members.computeIfAbsent(openid, key -> {
            Map<String, Object> created = new LinkedHashMap<>();
            created.put("memberid", String.valueOf(members.size() + 1));
            created.put("token", UUID.randomUUID().toString());
            return created;
        });
        String nickname = form.getOrDefault("nickname", "");
        String headimg = form.getOrDefault("headimg", "");
        boolean wechat = "2".equals(form.get("logintype"));
        boolean qq = "3".equals(form.get("logintype"));
        member.put("nickname", nickname);
        member.put("mobile", form.getOrDefault("mobile", ""));
        member.put("headimg", headimg);
        member.put("iswechat", wechat ? 1 : 0);
        member.put("wechatnickname", wechat ? nickname : "");
        member.put("wechatheadimg", wechat ? headimg : "");
        member.put("isqq", qq ? 1 : 0);
        member.put("qqnickname", qq ? nickname : "");
        member.put("qqheadimg", qq ? headimg : "");
        member.put("vip", "1".equals(form.get("vip")) ? 1 : 0);
        tokens.put((String) member.get("token"), member);
        return member;
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof String) {
            StringBuilder out = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
        return String.valueOf(value);
    }
}
