/*
 * Login screen. It checks that both fields are filled and that the network is up, then posts
 * username and password to the backend's /login path as a PostRequest on the shared Volley queue.
 * A successful answer is parsed into an Admin and stored in the static Costanti.admin and in the
 * session. Then the main screen class chosen by UiUtil starts and this screen finishes. Errors are
 * shown by PostRequest's own error listener, so this class handles only success.
 */
package com.talvotro.cnaeventi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.talvotro.app.AppController;
import com.talvotro.model.Admin;
import com.talvotro.util.Costanti;
import com.talvotro.util.PostRequest;
import com.talvotro.util.SessionManager;
import com.talvotro.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    /**
     * Relative path; PostRequest prepends Costanti.URL.
     */
    private static String URL_LOGIN = "/login";

    EditText username;
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Fields are checked in order and the check stops at the first empty one, which gets the
        // error. For "mario" with an empty password only the password field is marked, and no
        // request is sent.
        for (EditText campo : new EditText[]{username, password}) {
            if (campo.getText().length() == 0) {
                campo.setError(getString(R.string.campo_obbligatorio));
                return;
            }
        }

        // When offline no request is queued; only a toast is shown.
        if (Costanti.isNetworkUnavailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", username.getText().toString());
        params.put("password", password.getText().toString());
        PostRequest loginRequest = new PostRequest(getApplicationContext(), URL_LOGIN, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Stored in the static before the next screen starts, so that screen finds the
                // admin already in memory.
                Costanti.admin = gson.fromJson(response, Admin.class);
                // Saving the admin in the session lets a later start restore it.
                new SessionManager(getApplicationContext()).createLoginSession(Costanti.admin);

                startActivity(new Intent(LoginActivity.this, UiUtil.getMainActivityClass(getApplicationContext())));
                // Finishing removes the login screen from the back stack once the main screen is
                // launched.
                finish();
            }
        });
        AppController.getInstance().addToRequestQueue(loginRequest, "Login");
    }
}
