/*
 * All requests run under one lock, because handle() is synchronized; it routes on method plus
 * path. register, reset_password and change_password answer the CallResult of code 0 on success,
 * and each Failure thrown along the way becomes its HTTP status plus a CallResult. Login issues a
 * refresh token that never expires and an access token that lasts one hour. Refresh adds a new
 * access token without revoking older ones, and an expired token is dropped only when it is next
 * presented. The uploaded avatar is kept on the account but never returned by the account info.
 * apps.json is reread on each file request, and an icon is served only if that file names its URL.
 */
package stubs.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the SDK's account and apps server (the real one can't be had), for tests and local
 * runs only. Endpoints and JSON field names follow rest/service/*.java and rest/model/*.java of the
 * SDK. Accounts and tokens live in memory; password hashes are stored and compared as the client
 * sends them. Errors answer a CallResult {code, message}; an unknown or expired access token answers
 * code 28, on which AccountRepository refreshes its token. The app lists come from
 * stubs/host/apps.json ("{base}" in it becomes this server's base URL) and the icons it names are
 * served as generated one-colour PNGs. Sign-in services are not rebuilt: the Google and Facebook
 * endpoints refuse every token, since this server issued none.
 */
public class SdkServer extends LocalHttpServer {
    public static final int OK = 0, BAD_REQUEST = 1, LOGIN_TAKEN = 2, WRONG_CREDENTIALS = 3,
            UNKNOWN_LOGIN = 4, TOKEN_REFUSED = 5, NOT_FOUND = 6, ACCESS_TOKEN_INVALID = 28;
    private static final String TOKEN_TYPE = "Bearer";
    private static final Pattern SHA256_HEX = Pattern.compile("[0-9a-f]{64}");
    private static final Pattern APPS_PATH = Pattern.compile("/v2/apps/(about|menu)/[^/]+/[^/]+");
    private static final Pattern ICON_PATH = Pattern.compile("/icons/([A-Za-z0-9_-]+)\\.png");
    private static final int[] ICON_COLOURS = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800, 0x795548};

    private static class Account {
        String login, email, name, passwordHash;
        byte[] avatar;
    }

    private static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status, code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final long accessTokenLifetimeMillis = 60 * 60 * 1000L;
    private final File appsFile = new File(System.getProperty("user.dir"), "stubs/host/apps.json");
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();  // token -> login
    private final Map<String, Long> accessExpiry = new HashMap<>();   // token -> expiry millis
    private final Map<String, String> refreshTokens = new HashMap<>(); // token -> login


    @Override
    protected synchronized void handle(HttpExchange ex, String method, String path) throws IOException {
        try {
            switch (method + " " + path) {
                case "POST /accounts/register": register(json(ex)); break;
                case "POST /accounts/login": sendJson(ex, 200, login(json(ex))); return;
                case "GET /accounts/refresh": sendJson(ex, 200, refresh(ex)); return;
                case "POST /accounts/reset_password":
                    if (!accounts.containsKey(str(json(ex), "login"))) {
                        throw new Failure(404, UNKNOWN_LOGIN, "Unknown login");
                    }
                    break;
                case "POST /accounts/change_password": changePassword(authorized(ex), json(ex)); break;
                case "GET /accounts": sendJson(ex, 200, info(authorized(ex))); return;
                case "PATCH /accounts/update": sendJson(ex, 200, update(authorized(ex), json(ex))); return;
                case "POST /accounts/avatar":
                    authorized(ex).avatar = part(ex, readBody(ex), "avatar");
                    sendJson(ex, 200, new JsonObject());
                    return;
                case "POST /accounts/google":
                case "POST /accounts/facebook": throw new Failure(401, TOKEN_REFUSED, "Token not accepted");
                default: serveFiles(ex, method, path); return;
            }
            sendJson(ex, 200, result(OK, "OK"));
        } catch (Failure f) {
            sendJson(ex, f.status, result(f.code, f.getMessage()));
        }
    }

    private void register(JsonObject body) throws Failure {
        String login = required(body, "login"), name = required(body, "name");
        if (accounts.containsKey(login)) throw new Failure(409, LOGIN_TAKEN, "Login already registered");
        Account account = new Account();
        account.login = login;
        account.name = name;
        account.email = str(body, "email");
        account.passwordHash = hash(body, "passwordHash");
        accounts.put(login, account);
    }

    private Map<String, Object> login(JsonObject body) throws Failure {
        Account account = accounts.get(str(body, "login"));
        if (account == null || account.passwordHash == null
                || !account.passwordHash.equals(str(body, "passwordHash"))) {
            throw new Failure(403, WRONG_CREDENTIALS, "Wrong login or password");
        }
        return tokens(account);
    }

    private Map<String, Object> refresh(HttpExchange ex) throws Failure {
        String login = refreshTokens.get(credential(ex, "refresh"));
        if (login == null) throw new Failure(401, TOKEN_REFUSED, "Unknown refresh token");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("accessToken", newAccessToken(login));
        out.put("tokenType", TOKEN_TYPE);
        return out;
    }

    private void changePassword(Account account, JsonObject body) throws Failure {
        if (account.passwordHash == null || !account.passwordHash.equals(str(body, "passwordHash"))) {
            throw new Failure(403, WRONG_CREDENTIALS, "Wrong password");
        }
        account.passwordHash = hash(body, "newPasswordHash");
    }

    private Map<String, Object> update(Account account, JsonObject body) throws Failure {
        if (body.has("name") && !body.get("name").isJsonNull()) account.name = required(body, "name");
        return info(account);
    }

    private void serveFiles(HttpExchange ex, String method, String path) throws IOException, Failure {
        Matcher apps = APPS_PATH.matcher(path), icon = ICON_PATH.matcher(path);
        if (!"GET".equals(method) || !(apps.matches() || icon.matches())) {
            throw new Failure(404, NOT_FOUND, "Not found");
        }
        String data = new String(Files.readAllBytes(appsFile.toPath()), StandardCharsets.UTF_8);
        if (apps.matches()) {
            JsonObject lists = gson.fromJson(data.replace("{base}", baseUrl()), JsonObject.class);
            JsonElement list = lists.get(apps.group(1));
            if (list == null) throw new Failure(404, NOT_FOUND, "Not found");
            sendJson(ex, 200, list);
        } else if (data.contains("{base}icons/" + icon.group(1) + ".png")) {
            send(ex, 200, "image/png", png(ICON_COLOURS[Math.abs(icon.group(1).hashCode() % ICON_COLOURS.length)]));
        } else {
            throw new Failure(404, NOT_FOUND, "Not found");
        }
    }

    private Account authorized(HttpExchange ex) throws Failure {
        String token = credential(ex, TOKEN_TYPE);
        Long expiry = accessExpiry.get(token);
        if (expiry != null && expiry <= System.currentTimeMillis()) {
            accessTokens.remove(token);
            accessExpiry.remove(token);
        }
        Account account = accounts.get(accessTokens.get(token));
        if (account == null) throw new Failure(401, ACCESS_TOKEN_INVALID, "Access token unknown or expired");
        return account;
    }

    /** The token of an Authorization header "scheme token", or null. */
    private static String credential(HttpExchange ex, String scheme) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        int space = header == null ? -1 : header.indexOf(' ');
        return space > 0 && header.substring(0, space).equalsIgnoreCase(scheme)
                ? header.substring(space + 1).trim() : null;
    }

    private Map<String, Object> tokens(Account account) {
        String refresh = newToken();
        refreshTokens.put(refresh, account.login);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tokenType", TOKEN_TYPE);
        out.put("accessToken", newAccessToken(account.login));
        out.put("refreshToken", refresh);
        return out;
    }

    private String newAccessToken(String login) {
        String token = newToken();
        accessTokens.put(token, login);
        accessExpiry.put(token, System.currentTimeMillis() + accessTokenLifetimeMillis);
        return token;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static Map<String, Object> info(Account account) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("login", account.login);
        out.put("email", account.email);
        out.put("name", account.name);
        return out;
    }

    private static Map<String, Object> result(int code, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("message", message);
        return out;
    }

    private JsonObject json(HttpExchange ex) throws IOException, Failure {
        try {
            JsonObject body = gson.fromJson(new String(readBody(ex), StandardCharsets.UTF_8), JsonObject.class);
            if (body != null) return body;
        } catch (JsonParseException | ClassCastException e) {
            // answered below
        }
        throw new Failure(400, BAD_REQUEST, "Body must be a JSON object");
    }

    private static String str(JsonObject body, String field) {
        JsonElement e = body.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject body, String field) throws Failure {
        String value = str(body, field);
        if (value == null || value.trim().isEmpty()) throw new Failure(400, BAD_REQUEST, field + " is required");
        return value;
    }

    private static String hash(JsonObject body, String field) throws Failure {
        String value = str(body, field);
        if (value == null || !SHA256_HEX.matcher(value).matches()) {
            throw new Failure(400, BAD_REQUEST, field + " must be a lowercase hex SHA-256");
        }
        return value;
    }

    /** The bytes of the multipart/form-data part with the given name. */
    private static byte[] part(HttpExchange ex, byte[] body, String name) throws Failure {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at >= 0) {
            String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
            while (pos >= 0) {
                int headersEnd = indexOf(body, blank, pos);
                int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
                if (next < 0) break;
                String headers = new String(body, pos, headersEnd - pos, StandardCharsets.ISO_8859_1);
                if (headers.contains("name=\"" + name + "\"")) {
                    return Arrays.copyOfRange(body, headersEnd + 4, next);
                }
                pos = next + 2;
            }
        }
        throw new Failure(400, BAD_REQUEST, "multipart part \"" + name + "\" is required");
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 16x16 one-colour RGB PNG. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(data, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
