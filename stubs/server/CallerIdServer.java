// Stand-in for the caller-ID server, which can't be had: a JDK HttpServer on loopback that takes
// the app's encrypted commands and answers them from the data it keeps. Its licence check refuses
// every setup handshake.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import app.callerid.Base64Decoder;
import app.callerid.CipherHelper;

public final class CallerIdServer {

    /**
     * The licence answer to every handshake: the account id is not one of the server's.
     */
    static final int INVALID_ACCOUNT_ID = 14;

    /**
     * The search answers: found, and no result.
     */
    static final int FOUND = 0;
    static final int OK = 0;
    static final int NO_RESULT = 100;

    /**
     * The account answers: no session with that token, no account of that name, the name is
     * taken, wrong password, wrong code.
     */
    static final int INVALID_TOKEN = 504;
    static final int INVALID_USER_NAME = 505;
    static final int NAME_IN_USE = 507;
    static final int LOGIN_FAILED = 508;
    static final int INVALID_PASSWORD = 511;
    static final int VALIDATION_FAILED = 539;

    /**
     * The directory of numbers that searches are answered from.
     */
    static final String DIRECTORY = "stubs/server/directory.tsv";

    private final HttpServer http;
    private final Map<String, Integer> received = new ConcurrentHashMap<String, Integer>();
    private final Map<String, List<String>> backups = new ConcurrentHashMap<String, List<String>>();
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** Entries that users sent with "help us identify" (contact-manual), by number. */
    private final Map<String, JSONObject> manual = new ConcurrentHashMap<String, JSONObject>();
    /** The ratings given to each entry ("review"), as "stars/of" texts. */
    private final Map<String, List<String>> ratings = new ConcurrentHashMap<String, List<String>>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId;

    /**
     * How many backed-up contacts a page of "contactr" holds.
     */
    static final int PAGE = 50;

    public CallerIdServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * The address to put in the app's server list.
     */
    public String getAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * How many commands of this name have come in.
     */
    public int count(String command) {
        Integer count = received.get(command);
        return count == null ? 0 : count;
    }

    /**
     * The verification code last texted to this number, as the phone would show it.
     */
    public String code(String phone) {
        return codes.get(phone);
    }

    /**
     * The ratings given to an entry, as the app sent them ("4/5").
     */
    public List<String> ratings(String id) {
        return ratings.getOrDefault(id, new ArrayList<String>());
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            JSONObject request = new JSONObject(CipherHelper.decrypt(Base64Decoder.decode(readAll(exchange.getRequestBody()))));
            JSONObject command = request.getJSONObject("command");
            Iterator<String> names = command.keys();
            String name = names.next();
            received.merge(name, 1, Integer::sum);
            JSONObject answer = answer(name, command.getJSONObject(name), request.optJSONObject("request"));
            reply = Base64Decoder.encode(CipherHelper.encrypt(answer.toString().getBytes(StandardCharsets.UTF_8)))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | IOException | RuntimeException e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * The reply to one command: {"command": {"config": ..., command: ...}}. Only the handshake
     * ("config") gets a licence answer; the config block of any other reply is empty.
     */
    private JSONObject answer(String name, JSONObject values, JSONObject client) throws JSONException {
        JSONObject commands = new JSONObject();
        if (name.equals("config")) {
            commands.put("config", new JSONObject().put("ret", INVALID_ACCOUNT_ID).put("msg", "Invalid account id"));
        } else {
            commands.put("config", new JSONObject());
        }
        if (name.equals("search")) {
            commands.put("search", search(values.getString("phone")));
        } else if (name.equals("contact-manual")) {
            JSONObject entry = new JSONObject(values.getString("contact-manual-data"));
            manual.put(international(entry.getString("phone")), entry);
        } else if (name.equals("review")) {
            if (!values.has("cancelled")) {
                ratings.computeIfAbsent(values.optString("phid"), id -> new ArrayList<String>()).add(values.getString("rating"));
            }
        } else if (name.equals("tunnel")) {
            // A tunnelled request carries its own command: {"command": name, "data": values}.
            String inner = values.getString("command");
            received.merge(inner, 1, Integer::sum);
            JSONObject data = values.getJSONObject("data");
            if (inner.equals("search")) {
                commands.put("search", search(data.getString("phone")));
            } else if (inner.equals("contactw")) {
                commands.put("contactw", storeContacts(data));
            } else if (inner.equals("contactr")) {
                commands.put("contactr", readContacts(data));
            } else if (inner.startsWith("user-")) {
                commands.put(inner, account(inner, data));
            } else if (inner.equals("phone-verify")) {
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(data.optString("phone"), code);
                commands.put(inner, new JSONObject().put("ret", OK));
            } else if (inner.equals("phone-confirm")) {
                boolean right = data.optString("code").equals(codes.get(data.optString("phone")));
                commands.put(inner, new JSONObject().put("ret", right ? OK : VALIDATION_FAILED));
            }
        }
        return new JSONObject().put("command", commands);
    }

    /**
     * Looks the number up in the directory, both written in international form.
     */
    private JSONObject search(String phone) throws JSONException {
        JSONArray items = new JSONArray();
        String number = international(phone);
        try {
            for (String line : Files.readAllLines(Paths.get(DIRECTORY), StandardCharsets.UTF_8)) {
                String[] field = line.split("\t");
                if (line.startsWith("#") || field.length < 7 || !field[0].equals(number)) {
                    continue;
                }
                items.put(new JSONObject().put("id", field[0]).put("type", field[1]).put("name", field[2])
                        .put("phones", new JSONArray().put(new JSONObject().put("number", field[0]).put("type", "work")))
                        .put("addresses", new JSONArray().put(new JSONObject().put("street", field[3]).put("zip", field[4])
                                .put("city", field[5]).put("country", field[6]))));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JSONObject entry = manual.get(number);
        if (items.length() == 0 && entry != null) {
            boolean business = entry.optString("type").equals("Business");
            String name = business ? entry.optString("businessname")
                    : (entry.optString("firstname") + " " + entry.optString("lastname")).trim();
            items.put(new JSONObject().put("id", number).put("type", business ? "business" : "person").put("name", name)
                    .put("phones", new JSONArray().put(new JSONObject().put("number", number).put("type", "work")))
                    .put("addresses", new JSONArray().put(new JSONObject().put("street", entry.optString("street"))
                            .put("zip", entry.optString("zip")).put("city", entry.optString("city")))));
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Businesses can be rated; the answer carries the average of the ratings given.
            item.put("rating_enable", item.getString("type").equals("business"));
            List<String> given = ratings.get(item.getString("id"));
            if (given != null) {
                float sum = 0;
                for (String rating : given) {
                    sum += Float.parseFloat(rating.split("/")[0]);
                }
                item.put("rating", String.valueOf(sum / given.size()));
            }
        }
        return new JSONObject().put("ret", items.length() == 0 ? NO_RESULT : FOUND).put("items", items);
    }

    /**
     * The account commands. An account is its name ("alias"), password, number and profile; a
     * login or sign-up opens a session whose token ("usid") names the account in the others.
     */
    private synchronized JSONObject account(String command, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("ret", OK);
        String alias = data.optString("alias");
        JSONObject account = data.has("usid") ? session(data.optString("usid")) : named(alias);
        if (command.equals("user-create")) {
            if (accounts.containsKey(alias)) {
                return reply.put("ret", NAME_IN_USE);
            }
            account = new JSONObject().put("alias", alias).put("password", data.optString("password"))
                    .put("userid", String.valueOf(++lastUserId));
            accounts.put(alias, account);
            return reply.put("usid", open(account)).put("userid", account.getString("userid"));
        }
        if (account == null) {
            return reply.put("ret", data.has("usid") ? INVALID_TOKEN : INVALID_USER_NAME);
        }
        if (command.equals("user-login") && data.has("password")) {
            if (!data.getString("password").equals(account.getString("password"))) {
                return reply.put("ret", LOGIN_FAILED);
            }
            return reply.put("usid", open(account)).put("userid", account.getString("userid"))
                    .put("contactbackupcount", String.valueOf(backups.getOrDefault(account.getString("alias"), new ArrayList<String>()).size()))
                    .put("profilecompleted", String.valueOf(account.has("first-name")));
        } else if (command.equals("user-get")) {
            for (Iterator<String> keys = account.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("password")) {
                    reply.put(key, account.get(key));
                }
            }
            reply.put("usid", data.getString("usid"));
        } else if (command.equals("user-update")) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("usid") && !key.equals("password") && !key.equals("alias") && !key.equals("userid")) {
                    account.put(key, data.get(key));
                }
            }
        } else if (command.equals("user-password") && data.has("usid")) {
            if (!data.optString("password").equals(account.getString("password"))) {
                return reply.put("ret", INVALID_PASSWORD);
            }
            account.put("password", data.getString("newpassword"));
        } else if (command.equals("user-delete")) {
            accounts.remove(account.getString("alias"));
            sessions.values().removeIf(account.getString("alias")::equals);
        }
        return reply;
    }

    /**
     * The account with this name, or with this e-mail in its profile.
     */
    private JSONObject named(String alias) {
        if (accounts.containsKey(alias)) {
            return accounts.get(alias);
        }
        for (JSONObject account : accounts.values()) {
            if (alias.equals(account.optString("email", null))) {
                return account;
            }
        }
        return null;
    }

    private String open(JSONObject account) throws JSONException {
        String token = new BigInteger(128, random).toString(16);
        sessions.put(token, account.getString("alias"));
        return token;
    }

    /**
     * A backup belongs to the account of the session that made it.
     */
    private String backupOwner(String token) {
        return sessions.getOrDefault(token, token);
    }

    private JSONObject session(String token) {
        String alias = sessions.get(token);
        return alias == null ? null : accounts.get(alias);
    }

    /**
     * Keeps a batch of the user's backed-up contacts (each one encoded element).
     */
    private JSONObject storeContacts(JSONObject data) throws JSONException {
        List<String> backup = backups.computeIfAbsent(backupOwner(data.getString("usid")), usid -> new ArrayList<String>());
        JSONArray contacts = data.getJSONArray("data");
        for (int i = 0; i < contacts.length(); i++) {
            backup.add(contacts.getString(i));
        }
        return new JSONObject().put("ret", OK);
    }

    /**
     * One page of the user's backup from the given position; "contactid" of the answer is where
     * the next page starts.
     */
    private JSONObject readContacts(JSONObject data) throws JSONException {
        List<String> backup = backups.getOrDefault(backupOwner(data.getString("usid")), new ArrayList<String>());
        int from = Integer.parseInt(data.getString("contactid"));
        int to = Math.min(backup.size(), from + PAGE);
        JSONArray page = new JSONArray();
        for (int i = from; i < to; i++) {
            page.put(backup.get(i));
        }
        return new JSONObject().put("ret", OK).put("data", page).put("contactid", String.valueOf(to))
                .put("dataend", to >= backup.size()).put("totalcount", String.valueOf(backup.size()));
    }

    /**
     * "+44 020 7946 0123", "0044 20 7946 0123" and "+442079460123" all give "+442079460123".
     */
    static String international(String phone) {
        String number = phone.trim().startsWith("00") ? "+" + phone.trim().substring(2) : phone;
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.format(util.parse(number, "ZZ"), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return number.replaceAll("[^+0-9]", "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
