/*
 * Runs one account recharge off the UI thread and reports the outcome to the user. onPreExecute
 * shows a progress spinner, and doInBackground hands the string arguments to runRecharge. For
 * PayPal, runRecharge posts a payment confirmation straight away. For the other types it first
 * asks RechargeApi.fetchStatus for a nonce, hashes the password with it, and posts a card, PIN or
 * balance-transfer request. Every path yields an integer code, with -1 for any local failure, and
 * onPostExecute maps that code to a dialog or toast; rechargeType must be set before execute
 * because the background step reads it.
 */
package com.elvalio.itelmobiledialer.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class RechargeTask extends AsyncTask {
    /**
     * Holds the last dialog built by showDialog; RechargeDialogListener dismisses it through this
     * field, so it has to stay reachable from that class.
     */
    AlertDialog dialog;
    /**
     * Supplies the Context used for the dialogs, the toasts and the local broadcast manager.
     */
    final RechargeApi owner;
    private String url;
    private String user;
    private String password;
    // 1 = card, 2 = PayPal, 3 = PIN, 4 = balance transfer
    int rechargeType;
    /**
     * Created once in the constructor, shown in onPreExecute and dismissed at the start of
     * onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * Defaults rechargeType to 2, so a caller wanting a card, PIN or transfer recharge must change
     * the field before calling execute. The progress dialog is built here with api.context, so it
     * is ready when onPreExecute shows it.
     */
    public RechargeTask(RechargeApi api, String url, String user,
                        String password) {
        this.owner = api;
        this.url = url;
        this.user = user;
        this.password = password;
        this.rechargeType = 2;
        this.progressDialog = new ProgressDialog(api.context);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setTitle("Processing");
    }

    /**
     * Posts a form-encoded card recharge with the nonce and hashed password from fetchStatus, and
     * returns the first field of the parsed reply as the code. It returns -1 when the request
     * throws, the reply has no body, parseResponse returns null or the first field is not an
     * integer; a reply whose first field is 118 gives 118.
     */
    private int postCardRecharge(String cardNum, String cardSerial,
                                 String hashPassword, String nonce) {
        int returnCode = -1;
        Log.d("RechargeLog", "*******Inside rechargeRequestByCardHttpPost*******");
        HttpResponse response = null;

        try {
            Log.d("RechargeLog", "Provided Card serial " + cardSerial);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(this.url);
            List paramList = new ArrayList(1);
            paramList.add(new BasicNameValuePair("user", this.user));
            paramList.add(new BasicNameValuePair("nonce", nonce));
            paramList.add(new BasicNameValuePair("password", hashPassword));
            paramList.add(new BasicNameValuePair("type", "recharge"));
            paramList.add(new BasicNameValuePair("paymentType", "1"));
            paramList.add(new BasicNameValuePair("cardSerial", cardSerial));
            paramList.add(new BasicNameValuePair("cardNo", cardNum));
            request.setEntity(new UrlEncodedFormEntity(paramList));
            // If execute throws, response stays null and the check below turns that into -1
            // instead of letting the exception escape.
            response = httpClient.execute(request);
        } catch (Exception e) {
            Log.e("RechargeLog", "Exeption during httpExecute of rechargeRequestByCardHttpPost -" + e);
        }

        if (response == null || response.getEntity() == null) {
            Log.d("RechargeLog", "responseEntity is null");
        } else {
            try {
                String responseStr = EntityUtils.toString(response.getEntity());
                Log.d("RechargeLog", "Response before parsing " + responseStr.trim());
                String[] content = RechargeApi.parseResponse(responseStr.trim());
                if (content != null) {
                    returnCode = Integer.parseInt(content[0]);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Also catches the NumberFormatException from parseInt, leaving the code at -1.
                e.printStackTrace();
            }
        }

        return returnCode;
    }

    /**
     * Sends the details of a completed payment without a nonce or hashed password, so no status
     * request is needed first; the user name goes out as CustomerID.
     */
    private int postPaypalRecharge(String userId, String amount,
                                   String currency, String paymentType, String referenceId) {
        int returnCode = -1;
        Log.d("RechargeLog", "*******Inside rechargeRequestForPaypal*******");

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(this.url);
            List paramList = new ArrayList(1);
            paramList.add(new BasicNameValuePair("CustomerID", userId));
            paramList.add(new BasicNameValuePair("paymentType", paymentType));
            paramList.add(new BasicNameValuePair("Transaction_Ref", referenceId));
            paramList.add(new BasicNameValuePair("Amount", amount));
            paramList.add(new BasicNameValuePair("Currency", currency));
            request.setEntity(new UrlEncodedFormEntity(paramList));
            HttpResponse response = httpClient.execute(request);
            if (response.getEntity() == null) {
                Log.d("RechargeLog", "responseEntity is null");
            } else {
                try {
                    String responseStr = EntityUtils.toString(response.getEntity());
                    Log.d("RechargeLog", "Response before parsing " + responseStr.trim());
                    // A reply of exactly two parts split on <br/> counts as success only when the
                    // first part is "0": "0<br/>OK" gives 0, while "7<br/>x" stays -1. Any other
                    // shape, such as a reply with no <br/>, which splits into one part, goes
                    // through parseResponse like the other requests.
                    String[] content = responseStr.trim().split("<br/>");
                    if (content.length == 2) {
                        if (content[0].equals("0")) {
                            returnCode = 0;
                        }
                    } else {
                        content = RechargeApi.parseResponse(responseStr.trim());
                        if (content != null) {
                            returnCode = Integer.parseInt(content[0]);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Unlike the card, PIN and transfer posts, the network call and the parsing share this
            // outer catch, so a failed execute also ends at -1.
            Log.e("RechargeLog", "Exeption during rechargeRequestForOnlinePayments -" + e);
        }

        return returnCode;
    }

    /**
     * Expects data laid out by rechargeType. Type 2 is amount, referenceId, currency and
     * paymentType; type 1 is card number and serial; type 3 is PIN and PIN password; type 4 is PIN
     * and amount. Too few entries throw an ArrayIndexOutOfBoundsException, which is caught below.
     * The result is then the last code set, -1 for type 2 and the status code for the others.
     */
    private Integer runRecharge(String... data) {
        int returnCode = -1;

        try {
            // A missing URL, user or password fails at once with -1, before any network call.
            if (this.url == null || this.user == null || this.password == null) {
                return -1;
            }

            RechargeResponse status;
            if (this.rechargeType == 2) {
                String amount = data[0];
                String referenceId = data[1];
                String currency = data[2];
                String paymentType = data[3];
                returnCode = this.postPaypalRecharge(this.user, amount, currency, paymentType, referenceId);
                Log.d("RechargeLog", "Response code : " + returnCode + " Description : "
                        + RechargeApi.getDescription(returnCode));
            } else {
                // Every type except PayPal needs a fresh nonce. fetchStatus supplies it together
                // with a status code, which becomes the result unless a later post replaces it.
                status = RechargeApi.fetchStatus(this.url, this.user);
                if (status != null) {
                    Log.d("RechargeLog", "Status Code :" + status.statusCode + " Nonce :" + status.nonce);
                    returnCode = status.statusCode;
                    Log.d("RechargeLog", "Response code : " + returnCode + " Description : " + RechargeApi.getDescription(returnCode));
                    // Without a nonce no hash can be built, so the code from fetchStatus is
                    // returned as the outcome.
                    if (status.nonce == null) {
                        return returnCode;
                    }

                    String hashPassword = RechargeApi.hashPassword(status.nonce, this.user, this.password);
                    // A rechargeType other than 1, 3 or 4 sends nothing further and returns the
                    // status code.
                    if (this.rechargeType == 1) {
                        returnCode = this.postCardRecharge(data[0], data[1], hashPassword, status.nonce);
                        Log.d("RechargeLog", "Response code : " + returnCode + " Description : "
                                + RechargeApi.getDescription(returnCode));
                    } else if (this.rechargeType == 3) {
                        returnCode = this.postPinRecharge(data[0], data[1], hashPassword, status.nonce);
                        Log.d("RechargeLog", "Response code : " + returnCode + " Description : "
                                + RechargeApi.getDescription(returnCode));
                    } else if (this.rechargeType == 4) {
                        returnCode = this.postBalanceTransfer(data[0], data[1], hashPassword, status.nonce);
                        Log.d("RechargeLog", "Response code : " + returnCode + " Description : "
                                + RechargeApi.getDescription(returnCode));
                    }
                } else {
                    // A null status means the nonce request itself produced nothing usable.
                    return -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnCode;
    }

    /**
     * Builds an alert that can't be cancelled and whose only button is OK, so it closes only
     * through RechargeDialogListener. That listener dismisses it and sends the local broadcast.
     * Each call replaces the dialog field that the listener reads.
     */
    private void showDialog(String title, String message) {
        this.dialog = (new AlertDialog.Builder(this.owner.context)).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton("Ok", new RechargeDialogListener(this)).create();
        this.dialog.show();
    }

    /**
     * Follows the same flow and the same -1 rules as postCardRecharge, but sends paymentType 3
     * with the PIN and its password as pinNo and pinPassword.
     */
    private int postPinRecharge(String pin, String serial,
                                String hashPassword, String nonce) {
        int returnCode = -1;
        Log.d("RechargeLog", "*******Inside rechargeRequestByPinHttpPost*******");
        HttpResponse response = null;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(this.url);
            List paramList = new ArrayList(1);
            paramList.add(new BasicNameValuePair("user", this.user));
            paramList.add(new BasicNameValuePair("nonce", nonce));
            paramList.add(new BasicNameValuePair("password", hashPassword));
            paramList.add(new BasicNameValuePair("type", "recharge"));
            paramList.add(new BasicNameValuePair("paymentType", "3"));
            paramList.add(new BasicNameValuePair("pinNo", pin));
            paramList.add(new BasicNameValuePair("pinPassword", serial));
            request.setEntity(new UrlEncodedFormEntity(paramList));
            response = httpClient.execute(request);
        } catch (Exception e) {
            Log.e("RechargeLog", "Exeption during httpExecute of rechargeRequestByPinHttpPost -" + e);
        }

        if (response == null || response.getEntity() == null) {
            Log.d("RechargeLog", "responseEntity is null");
        } else {
            try {
                String responseStr = EntityUtils.toString(response.getEntity());
                Log.d("RechargeLog", "Response before parsing " + responseStr.trim());
                String[] content = RechargeApi.parseResponse(responseStr.trim());
                if (content != null) {
                    returnCode = Integer.parseInt(content[0]);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return returnCode;
    }

    /**
     * Follows the same flow and the same -1 rules as postCardRecharge, but with type
     * balanceTransfer and no paymentType; pinNo is sent as pinNoToRecharge and amount as
     * transferAmount.
     */
    private int postBalanceTransfer(String pinNo, String amount,
                                    String hashPassword, String nonce) {
        int returnCode = -1;
        Log.d("RechargeLog", "*******Inside rechargeRequestByBalanceTransferHttpPost*******");
        HttpResponse response = null;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(this.url);
            List paramList = new ArrayList(1);
            paramList.add(new BasicNameValuePair("user", this.user));
            paramList.add(new BasicNameValuePair("nonce", nonce));
            paramList.add(new BasicNameValuePair("password", hashPassword));
            paramList.add(new BasicNameValuePair("type", "balanceTransfer"));
            paramList.add(new BasicNameValuePair("pinNoToRecharge", pinNo));
            paramList.add(new BasicNameValuePair("transferAmount", amount));
            request.setEntity(new UrlEncodedFormEntity(paramList));
            response = httpClient.execute(request);
        } catch (Exception e) {
            Log.e("RechargeLog", "Exeption during httpExecute of rechargeRequestByBalanceTransferHttpPost -" + e);
        }

        if (response == null || response.getEntity() == null) {
            Log.d("RechargeLog", "responseEntity is null");
        } else {
            try {
                String responseStr = EntityUtils.toString(response.getEntity());
                Log.d("RechargeLog", "Response before parsing " + responseStr.trim());
                String[] content = RechargeApi.parseResponse(responseStr.trim());
                if (content != null) {
                    returnCode = Integer.parseInt(content[0]);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return returnCode;
    }

    /**
     * Runs on a worker thread, so it must not touch the dialogs; the cast assumes execute was
     * given a String array.
     */
    @Override
    protected final Object doInBackground(Object[] data) {
        return this.runRecharge((String[]) data);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // runRecharge always returns a boxed int, so the unboxing in the switch below never meets
        // null.
        Integer response = (Integer) result;
        // The spinner is dismissed before any result appears; the isShowing check skips the call
        // if it is already gone.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // Both 0 and 118 count as success. Codes 121 and 122 use a short Toast instead of a
        // dialog, so no OK button and no broadcast follow, and 110 shows nothing at all. Any code
        // not listed, like -1, shows the plain Recharge Failed dialog.
        switch (response) {
            case -1:
                this.showDialog("Error", "Recharge Failed");
                break;
            case 0:
                this.showDialog("Success", "Recharge Successful");
                break;
            case 101:
                this.showDialog("Error", "Recharge Failed, Internal server error");
                break;
            case 103:
                this.showDialog("Error", "Recharge Failed, Invalid User");
                break;
            case 105:
                this.showDialog("Error", "Recharge Failed, Insufficient Parameter");
                break;
            case 108:
                this.showDialog("Error", "Recharge Failed, Invalid password");
                break;
            case 109:
                this.showDialog("Error", "Recharge Failed, Invalid User");
                break;
            case 110:
                break;
            case 114:
                this.showDialog("Error", "Recharge Failed, Invalid parameter");
                break;
            case 118:
                this.showDialog("Success", "Recharge Successful");
                break;
            case 119:
                this.showDialog("Error", "Recharge Failed, Invalid Card serial");
                break;
            case 120:
                this.showDialog("Error", "Recharge Failed, Payment Failure");
                break;
            case 121:
                Toast.makeText(this.owner.context, "Number of Recharge count not within valid range", Toast.LENGTH_SHORT).show();
                break;
            case 122:
                Toast.makeText(this.owner.context, "Recharge History found", Toast.LENGTH_SHORT).show();
                break;
            case 123:
                this.showDialog("Error", "Recharge Failed, Amount Mismatch");
                break;
            case 124:
                this.showDialog("Error", "Recharge Failed, Currency Mismatch");
                break;
            case 125:
                this.showDialog("Error", "Recharge Failed, Duplicate Request");
                break;
            case 130:
                this.showDialog("Error", "Recharge Failed, Incomplete Payment");
                break;
            case 131:
                this.showDialog("Error", "Recharge Failed, Transaction was cancelled");
                break;
            case 132:
                this.showDialog("Error", "Recharge Failed, Payment refused by aquirer");
                break;
            case 133:
                this.showDialog("Error", "Recharge Failed, Uncertain Payment");
                break;
            default:
                this.showDialog("Error", "Recharge Failed");
        }

    }

    /**
     * Runs on the UI thread before doInBackground, so the spinner stays up for the whole network
     * exchange.
     */
    @Override
    protected final void onPreExecute() {
        this.progressDialog.setMessage("One Moment...");
        this.progressDialog.show();
    }
}
