package com.talvotro.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.cnaeventi.R;
import com.talvotro.model.ServerError;

import java.util.HashMap;
import java.util.Map;

/**
 * A form post to the backend whose errors are shown by mostraErrore, which
 * MainActivityTablet.loadEventi uses too.
 */
public class PostRequest extends StringRequest {

    private final Map<String, String> params;

    public PostRequest(final Context context, String path, Map<String, String> params, Response.Listener<String> listener) {
        super(Method.POST, Costanti.URL + path, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mostraErrore(context, volleyError);
            }
        });
        params.put("ctrl", "");
        this.params = params;
    }

    /**
     * Shows the server's ServerError message, errore_server when the answer holds none, or the
     * connection error when no answer came.
     */
    public static void mostraErrore(Context context, VolleyError volleyError) {
        if (volleyError.networkResponse == null) {
            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        ServerError error = null;
        try {
            error = gson.fromJson(new String(volleyError.networkResponse.data), ServerError.class);
        } catch (JsonSyntaxException e) {
            // not a ServerError: the message below says so
        }

        Toast.makeText(context, error != null ? error.message : context.getString(R.string.errore_server), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        return headers;
    }
}
