package com.elvalio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the operator's billing server, which can't be had: a recharge server on loopback
 * that answers the recharge posts from what they carry. It knows only the users, PayPal payments,
 * cards and PINs that the caller adds; each card, PIN and payment is spent by its first recharge.
 * Replies: status "0&lt;br/&gt;nonce"; a paid PayPal recharge "0&lt;br/&gt;OK"; otherwise a code alone
 * (0 done, 103 invalid user, 105 missing field, 108 wrong password or nonce, 114 invalid
 * parameter, 119 unknown card, 120 payment not paid, 123 amount or 124 currency mismatch).
 */
public final class RechargeServer {
    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> nonces = new HashMap<>();
    private final Map<String, String> payments = new HashMap<>();
    private final Set<String> cards = new HashSet<>();
    private final Set<String> pins = new HashSet<>();

    public RechargeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/recharge";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addUser(String user, String password) {
        passwords.put(user, password);
    }

    public synchronized void markPaid(String referenceId, String amount, String currency) {
        payments.put(referenceId, amount + ";" + currency);
    }

    public synchronized void addCard(String cardNo, String cardSerial) {
        cards.add(cardNo + ";" + cardSerial);
    }

    public synchronized void addPin(String pin, String pinPassword) {
        pins.add(pin + ";" + pinPassword);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        byte[] reply = answer(form).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized String answer(Map<String, String> form) throws IOException {
        if ("2".equals(form.get("paymentType")) && form.containsKey("CustomerID")) {
            return paypal(form);
        }
        String user = form.get("user");
        if (user == null || form.get("type") == null) {
            return "105";
        }
        if (!passwords.containsKey(user)) {
            return "103";
        }
        if (form.get("type").equals("status")) {
            String nonce = UUID.randomUUID().toString();
            nonces.put(nonce, user);
            return "0<br/>" + nonce;
        }
        String nonce = form.get("nonce");
        if (nonce == null || !user.equals(nonces.remove(nonce))
                || !md5(nonce + user + passwords.get(user)).equals(form.get("password"))) {
            return "108";
        }
        if (form.get("type").equals("balanceTransfer")) {
            String amount = form.get("transferAmount");
            if (form.get("pinNoToRecharge") == null || amount == null) {
                return "105";
            }
            boolean known = pins.stream().anyMatch(p -> p.startsWith(form.get("pinNoToRecharge") + ";"));
            return known && amount.matches("\\d+(\\.\\d+)?") && Double.parseDouble(amount) > 0 ? "0" : "114";
        }
        if (!form.get("type").equals("recharge")) {
            return "114";
        }
        if ("1".equals(form.get("paymentType"))) {
            if (form.get("cardNo") == null || form.get("cardSerial") == null) {
                return "105";
            }
            return cards.remove(form.get("cardNo") + ";" + form.get("cardSerial")) ? "0" : "119";
        }
        if ("3".equals(form.get("paymentType"))) {
            if (form.get("pinNo") == null || form.get("pinPassword") == null) {
                return "105";
            }
            return pins.remove(form.get("pinNo") + ";" + form.get("pinPassword")) ? "0" : "114";
        }
        return "114";
    }

    private String paypal(Map<String, String> form) {
        String user = form.get("CustomerID");
        String reference = form.get("Transaction_Ref");
        String amount = form.get("Amount");
        String currency = form.get("Currency");
        if (reference == null || amount == null || currency == null) {
            return "105";
        }
        if (!passwords.containsKey(user)) {
            return "103";
        }
        String paid = payments.get(reference);
        if (paid == null) {
            return "120";
        }
        if (!paid.startsWith(amount + ";")) {
            return "123";
        }
        if (!paid.endsWith(";" + currency)) {
            return "124";
        }
        payments.remove(reference);
        return "0<br/>OK";
    }

    private static String md5(String text) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
