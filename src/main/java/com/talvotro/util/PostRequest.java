package com.talvotro.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talvotro.cnaeventi.R;
import com.talvotro.model.ServerError;

import java.util.HashMap;
import java.util.Map;

/**
 * A form post to the backend, answered as MainActivityTablet.loadEventi answers its own: the
 * server's ServerError message, or the connection error when no answer came.
 */
public class PostRequest extends StringRequest {

    private final Map<String, String> params;

    public PostRequest(final Context context, String path, Map<String, String> params, Response.Listener<String> listener) {
        super(Method.POST, Costanti.URL + path, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError.networkResponse == null) {
                    Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = new Gson();
                ServerError error = gson.fromJson(new String(volleyError.networkResponse.data), ServerError.class);

                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show();
            }
        });
        params.put("ctrl", "");
        this.params = params;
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
