// Stand-in for the billing library's purchase (not the real library): its JSON in c.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no signature, unlike the library's Purchase, whose constructor takes the JSON and its
 * signature.
 */
public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }
}
