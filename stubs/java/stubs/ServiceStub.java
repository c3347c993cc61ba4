/*
 * Stand-in for the betting service that ServerConfig's hosts run, which can't be reached here. A
 * small HTTP server on loopback that answers the proxy-form requests of ApiClient (the emulator runs
 * with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Users, limits, sold-out numbers, results
 * and the guide come from a data file (stubs/service.txt); bets live in memory. Texts that the
 * service would send by SMS are printed to stdout and kept in `outbox`.
 */
package stubs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ServiceStub {

    static final class User {
        String password;
        int credit;
        int used;
        Bet last;
    }

    static final class Bet {
        int id;
        String user;
        String code;
        String rows;
        String receipt;
        String phone;
        int stake;
        boolean cancelled;
    }

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, Integer> limits = new HashMap<String, Integer>();
    private final List<String> soldOut = new ArrayList<String>();
    private final List<String[]> draws = new ArrayList<String[]>();
    private final List<String> guide = new ArrayList<String>();
    private final Map<Integer, Bet> bets = new LinkedHashMap<Integer, Bet>();
    private String ticker = "";
    private int nextId = 1001;
    private HttpServer server;

    /** Each text the service sent: "PHONE: TEXT". */
    public final List<String> outbox = new ArrayList<String>();

    public ServiceStub(String dataFile) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] f = line.trim().split(" ", 2);
                String rest = f.length > 1 ? f[1] : "";
                String[] r = rest.split(" ");
                if (f[0].equals("user")) {
                    User user = new User();
                    user.password = r[1];
                    user.credit = Integer.parseInt(r[2]);
                    users.put(r[0], user);
                } else if (f[0].equals("limit")) {
                    limits.put(r[0], Integer.valueOf(r[1]));
                } else if (f[0].equals("soldout")) {
                    soldOut.add(r[0]);
                } else if (f[0].equals("draw")) {
                    draws.add(r);
                } else if (f[0].equals("ticker")) {
                    ticker = rest;
                } else if (f[0].equals("guide")) {
                    guide.add(rest);
                }
            }
        } finally {
            in.close();
        }
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        String query = exchange.getRequestURI().getRawQuery();
        if (!exchange.getRequestURI().getPath().equals("/m/n.php") || query == null) {
            reply = "<html><body>Error: unknown page</body></html>";
        } else {
            reply = answer(query);
        }
        byte[] body = reply.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The reply to one request, from its raw query. */
    synchronized String answer(String query) {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                q.put(pair.substring(0, at), pair.substring(at + 1));
            }
        }
        String name = decode(q.get("u"));
        User user = users.get(name);
        String d = q.get("d");
        if (user == null || d == null || !md5(md5(user.password) + "." + d + ".KR1").equals(q.get("v"))) {
            return page("Error: wrong user name or password");
        }
        if (Long.parseLong(d) < System.currentTimeMillis() / 1000) {
            return page("Error: request expired, please log in again");
        }
        String type = q.get("t");
        if (type == null) {
            return "<html><body>accept<a>" + ticker + "</a></body></html>";
        }
        String b = q.containsKey("b") ? q.get("b") : "";
        if (type.equals("buy")) {
            return rebuy(name, parseId(q.get("bid")));
        }
        if (type.equals("updatemn2")) {
            return page(text(bets.get(parseId(q.get("bid"))), name));
        }
        if (type.equals("h") && b.startsWith("D000,")) {
            return page(cancel(user, name, parseId(b.substring(5))));
        }
        if (type.equals("h") && b.startsWith("D222+")) {
            String[] p = b.split("\\+", -1);
            if (p.length != 3 || p[1].isEmpty() || !p[1].equals(p[2])) {
                return page("Error: the new passwords differ");
            }
            user.password = decode(p[1]);
            return page("Password changed");
        }
        if (type.equals("h")) {
            return page(String.join("\n", guide));
        }
        if (type.equals("4d")) {
            return page(buy(user, name, b, "1".equals(q.get("s")) ? q.get("p") : null));
        }
        if (type.equals("4dr")) {
            return page(results(b));
        }
        if (type.equals("rp")) {
            return page(report(name));
        }
        if (type.equals("dr") || type.equals("rt")) {
            return page(list(name, type.equals("rt")));
        }
        if (type.equals("bl")) {
            return page("Total: " + user.credit + "\nUsed: " + user.used + "\nAvailable: " + (user.credit - user.used));
        }
        if (type.equals("de")) {
            StringBuilder s = new StringBuilder("Cancelled bets");
            for (Bet bet : bets.values()) {
                if (bet.user.equals(name) && bet.cancelled) {
                    s.append("\nNo. ").append(bet.id).append(": ").append(bet.rows.replace(',', '#').replace('+', ' '));
                }
            }
            return page(s.toString());
        }
        return page("Error: unknown request " + type);
    }

    /**
     * Rows after the draw row D: NUMBER,BIG[,SMALL] (the app sends '#' as ','); a row ",PHONE" or
     * ",PIN"; a row starting ",," stakes in SGD.
     */
    private String buy(User user, String name, String b, String smsPhone) {
        String[] rows = b.split("\\+");
        if (!rows[0].equals("D")) {
            return "Error: the first row must be D";
        }
        if (user.last != null && !user.last.cancelled && user.last.rows.equals(b)) {
            return "[Repeat] same bet as No. " + user.last.id;
        }
        StringBuilder lines = new StringBuilder();
        String currency = "";
        int stake = 0;
        for (int i = 1; i < rows.length; ++i) {
            String row = rows[i];
            if (row.startsWith(",,")) {
                currency = "SGD ";
                row = row.substring(2);
                if (row.isEmpty()) {
                    continue;
                }
            } else if (row.startsWith(",")) {
                continue;
            }
            String[] f = row.split(",");
            if (!f[0].matches("[0-9]{4}") || f.length < 2 || f.length > 3 || !row.matches("[0-9,]+")) {
                return "Invalid row: " + rows[i].replace(',', '#');
            }
            int big = Integer.parseInt(f[1]);
            int small = f.length > 2 ? Integer.parseInt(f[2]) : 0;
            if (soldOut.contains(f[0])) {
                lines.append("\nSO: ").append(f[0]);
                continue;
            }
            lines.append('\n').append(f[0]).append(" B").append(big).append(" S").append(small);
            Integer limit = limits.get(f[0]);
            if (limit != null && big + small > limit) {
                big = Math.min(big, limit);
                small = Math.min(small, limit - big);
                lines.append(" L").append(big + small);
            }
            stake += big + small;
        }
        if (stake == 0) {
            return lines.length() == 0 ? "Invalid: no bet rows" : lines.substring(1);
        }
        if (user.used + stake > user.credit) {
            return "Credit not enough: " + (user.credit - user.used) + " left, " + stake + " asked";
        }
        Bet bet = new Bet();
        bet.id = nextId++;
        bet.user = name;
        bet.code = "4d";
        bet.rows = b;
        bet.stake = stake;
        bet.phone = smsPhone;
        bet.receipt = "ID: " + bet.id + lines + "\nTotal: " + currency + stake;
        bets.put(bet.id, bet);
        user.used += stake;
        user.last = bet;
        if (smsPhone != null && !smsPhone.isEmpty()) {
            send(smsPhone, bet.receipt);
            return bet.receipt + "\nSMS sent to " + smsPhone;
        }
        return bet.receipt;
    }

    private String cancel(User user, String name, int id) {
        Bet bet = bets.get(id);
        if (bet == null || !bet.user.equals(name) || bet.cancelled) {
            return "Error: no bet " + id + " to delete";
        }
        bet.cancelled = true;
        user.used -= bet.stake;
        return "Bet " + id + " deleted, " + bet.stake + " refunded";
    }

    private String rebuy(String name, int id) {
        Bet bet = bets.get(id);
        if (bet == null || !bet.user.equals(name)) {
            return page("Error: no bet " + id);
        }
        return "<html><head><meta name='reprint' content='" + bet.code + "'></head><body>"
                + bet.rows.replace(',', '#') + "</body></html>";
    }

    private String text(Bet bet, String name) {
        if (bet == null || !bet.user.equals(name) || bet.phone == null) {
            return "Error: no phone for this bet";
        }
        send(bet.phone, bet.receipt);
        return "SMS sent to " + bet.phone;
    }

    private void send(String phone, String text) {
        outbox.add(phone + ": " + text);
        System.out.println("SMS to " + phone + ": " + text.replace('\n', ' '));
    }

    /** Row 1 may name a draw date; else the newest draw. */
    private String results(String b) {
        String[] rows = b.split("\\+");
        String[] draw = draws.get(draws.size() - 1);
        if (rows.length > 1) {
            draw = null;
            for (String[] each : draws) {
                if (each[0].equals(rows[1])) {
                    draw = each;
                }
            }
            if (draw == null) {
                return "Error: no draw on " + rows[1];
            }
        }
        return "Draw " + draw[0] + "\n1st " + draw[1] + "\n2nd " + draw[2] + "\n3rd " + draw[3];
    }

    private String report(String name) {
        int count = 0, stake = 0, cancelled = 0;
        for (Bet bet : bets.values()) {
            if (bet.user.equals(name)) {
                if (bet.cancelled) {
                    ++cancelled;
                } else {
                    ++count;
                    stake += bet.stake;
                }
            }
        }
        return "Report " + name + "\nBets: " + count + "\nStake: " + stake + "\nCancelled: " + cancelled;
    }

    /** Daily report: every open bet; reprint: the last one. */
    private String list(String name, boolean lastOnly) {
        StringBuilder s = new StringBuilder();
        for (Bet bet : bets.values()) {
            if (bet.user.equals(name) && !bet.cancelled) {
                if (lastOnly) {
                    s.setLength(0);
                }
                s.append(bet.receipt).append('\n');
            }
        }
        return s.length() == 0 ? "No bets" : s.toString().trim();
    }

    private static int parseId(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A %xx-encoded query value, its bytes read as ISO-8859-1 as md5 reads them. */
    private static String decode(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String page(String text) {
        return "<html><body>" + text.replace('\n', '+') + "</body></html>";
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Arguments: PORT [DATA_FILE]. */
    public static void main(String[] args) throws IOException {
        ServiceStub stub = new ServiceStub(args.length > 1 ? args[1] : "stubs/service.txt");
        System.out.println("service stand-in on 127.0.0.1:" + stub.start(Integer.parseInt(args[0])));
    }
}
