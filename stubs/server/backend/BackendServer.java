// Stand-in for the app's server (the netInspect user API), which can't be had here. A small HTTP
// server on a free local port, holding a few users, their live tokens and sessions, and answering
// from them. The app reaches it through the JVM's http.proxyHost / http.proxyPort, so its URLs keep
// their hosts. Started by the tests and by the start (AppStart).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public static final String PATH = "/netInspect/admin/user/";

    public static class User {
        public String userName, password, truename, email, weChat, postName;
        public int userType;
        public Map<String, Boolean> userAuth = new LinkedHashMap<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Gson mGson = new Gson();
    private HttpServer mServer;

    public BackendServer() {
        addUser("zhangsan", "123456", "张三", "zhangsan@example.com", "zhangsan_wx", "分析员", 1, true);
        addUser("lisi", "654321", "李四", "lisi@example.com", "lisi_wx", "访客", 2, false);
    }

    /** A user with every right, or (allRights false) one without search and without the list screens. */
    private void addUser(String userName, String password, String truename, String email, String weChat,
                         String postName, int userType, boolean allRights) {
        User user = new User();
        user.userName = userName;
        user.password = password;
        user.truename = truename;
        user.email = email;
        user.weChat = weChat;
        user.postName = postName;
        user.userType = userType;
        for (String right : new String[]{"sys.index", "sys.event.topic", "sys.customer.topic",
                "sys.customer.topic.research.analy", "sys.event.topic.research.analy"}) {
            user.userAuth.put(right, true);
        }
        for (String right : new String[]{"sys.search", "sys.customer.topic.list", "sys.event.topic.list"}) {
            user.userAuth.put(right, allRights);
        }
        users.put(userName, user);
    }

    public BackendServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(PATH + "login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(exchange);
                User user = users.get(form.get("userName"));
                if (user == null || !user.password.equals(form.get("password"))) {
                    reply(exchange, loginInfo(null, null));
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                reply(exchange, loginInfo(user, token));
            }
        });
        mServer.createContext(PATH + "getLoginUser", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String token = form(exchange).get("token");
                User user = token == null ? null : tokens.get(token);
                if (user != null) {
                    String session = UUID.randomUUID().toString();
                    sessions.put(session, user);
                    exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly");
                }
                reply(exchange, loginInfo(user, token));
            }
        });
        mServer.createContext(PATH + "updatePersonInfo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(exchange);
                User user = sessionUser(exchange);
                if (user != null) {
                    user.truename = form.get("trueName");
                    user.email = form.get("email");
                }
                reply(exchange, status(user != null));
            }
        });
        mServer.createContext(PATH + "logout", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String session = session(exchange);
                reply(exchange, status(session != null && sessions.remove(session) != null));
            }
        });
        mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop(0);
    }

    private Map<String, Object> loginInfo(User user, String token) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isLogin", user == null ? "N" : "Y");
        info.put("status", user == null ? "NO" : "YES");
        if (user != null) {
            Map<String, Object> loginUser = new LinkedHashMap<>();
            loginUser.put("userName", user.userName);
            loginUser.put("truename", user.truename);
            loginUser.put("weChat", user.weChat);
            loginUser.put("email", user.email);
            loginUser.put("postName", user.postName);
            loginUser.put("userType", user.userType);
            info.put("token", token);
            info.put("loginUser", loginUser);
            info.put("userAuth", user.userAuth);
        }
        return info;
    }

    private static Map<String, Object> status(boolean status) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        return answer;
    }

    private String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair[0].equals("SESSION") && pair.length == 2) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private User sessionUser(HttpExchange exchange) {
        String session = session(exchange);
        return session == null ? null : sessions.get(session);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private void reply(HttpExchange exchange, Object answer) throws IOException {
        byte[] json = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, json.length);
        OutputStream out = exchange.getResponseBody();
        out.write(json);
        out.close();
    }
}
