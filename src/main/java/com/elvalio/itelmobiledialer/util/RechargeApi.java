/*
 * Client for the billing server's recharge form. recharge() hands the type and its data to a
 * RechargeTask that runs in the background. fetchStatus posts user and type=status, and parses the
 * reply into a status code and an optional nonce. hashPassword turns nonce, user and password into
 * a hex digest. getDescription maps status codes to display text.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Recharges the user's account on the operator's billing server: a reply is fields separated by
 * "&lt;br/&gt;", the first of them the status code.
 */
public final class RechargeApi {
    /** The Activity that shows the progress and the outcome. */
    final Context context;
    private final String url;
    private final String user;
    private final String password;

    public RechargeApi(Context context, String url, String user, String password) {
        this.context = context;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * Starts a recharge of a type (1 card, 2 PayPal, 3 PIN, 4 balance transfer) in the background.
     * Its data: PayPal amount, reference id, currency, payment
     * type; card number, card serial; PIN, PIN password; balance transfer PIN to recharge, amount.
     */
    public void recharge(int type, String... data) {
        // A new task per call, carrying its own url and credentials. rechargeType is set before
        // execute so the task already has it.
        RechargeTask task = new RechargeTask(this, url, user, password);
        task.rechargeType = type;
        // The cast passes data itself as the task's parameter array, not as a single element.
        task.execute((Object[]) data);
    }

    /** The reply's fields, or null for an empty reply. */
    static String[] parseResponse(String response) {
        // Null and "" both give null, so callers test one case.
        if (response == null || response.length() == 0) {
            return null;
        }
        // Splits on the literal "<br/>", for example "0<br/>abc" gives ["0", "abc"].
        return response.split("<br/>");
    }

    /** Asks the server for a nonce; null when the server can't be reached or gives no answer. */
    static RechargeResponse fetchStatus(String url, String user) {
        try {
            HttpPost request = new HttpPost(url);
            List params = new ArrayList(2);
            params.add(new BasicNameValuePair("user", user));
            params.add(new BasicNameValuePair("type", "status"));
            request.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = new DefaultHttpClient().execute(request);
            // trim() drops surrounding whitespace so that the first field parses as a number.
            String[] content = parseResponse(EntityUtils.toString(response.getEntity()).trim());
            if (content == null) {
                return null;
            }
            RechargeResponse status = new RechargeResponse();
            // A non-numeric first field throws NumberFormatException, caught below. It then yields
            // null, like a failed connection.
            status.statusCode = Integer.parseInt(content[0]);
            if (content.length > 1) {
                // A reply carrying only the code leaves nonce unset.
                status.nonce = content[1];
            }
            return status;
        } catch (Exception e) {
            Log.e("RechargeLog", "Exeption during fetchStatus -" + e);
            return null;
        }
    }

    /** The hex MD5 digest of nonce, user and password, in that order. */
    static String hashPassword(String nonce, String user, String password) throws Exception {
        // The parts are joined with no separator: nonce "n1", user "u" and password "p" digest the
        // UTF-8 bytes of "n1up".
        byte[] digest = MessageDigest.getInstance("MD5").digest((nonce + user + password).getBytes("UTF-8"));
        // BigInteger(1, …) reads the 16 bytes as a positive number and prints no leading zeros.
        // %032x pads back to all 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * -1 reports that no response came. Codes 103 and 109 share a text, and any unlisted code
     * gives "Unknown code".
     */
    static String getDescription(int code) {
        switch (code) {
            case -1: return "No response";
            case 0: return "Success";
            case 101: return "Internal server error";
            case 103: return "Invalid user";
            case 105: return "Insufficient parameter";
            case 108: return "Invalid password";
            case 109: return "Invalid user";
            case 114: return "Invalid parameter";
            case 118: return "Recharge successful";
            case 119: return "Invalid card serial";
            case 120: return "Payment failure";
            case 121: return "Number of recharge count not within valid range";
            case 122: return "Recharge history found";
            case 123: return "Amount mismatch";
            case 124: return "Currency mismatch";
            case 125: return "Duplicate request";
            case 130: return "Incomplete payment";
            case 131: return "Transaction was cancelled";
            case 132: return "Payment refused by acquirer";
            case 133: return "Uncertain payment";
            default: return "Unknown code";
        }
    }
}
