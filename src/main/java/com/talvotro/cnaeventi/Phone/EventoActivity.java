package com.talvotro.cnaeventi.Phone;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.talvotro.adapter.ViewPagerEventoAdapter;
import com.talvotro.app.AppController;
import com.talvotro.cnaeventi.BaseNfcActivity;
import com.talvotro.cnaeventi.R;
import com.talvotro.model.Sezione;
import com.talvotro.model.Utente;
import com.talvotro.util.Costanti;
import com.talvotro.util.PostRequest;
import com.talvotro.util.SessionManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One event's pages. Opened with the event as JSON in the "sezione" extra, or by BaseNfcActivity
 * with a card number in the "NFC" extra, which registers that guest in the event kept by the
 * session.
 */
public class EventoActivity extends BaseNfcActivity {

    private static String URL_PRESENZA = "/registraPresenza";

    SessionManager sessionManager;

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages read Costanti.sezione, so it is set before any of them is made
        sessionManager = new SessionManager(getApplicationContext());
        String sezione = getIntent().getStringExtra("sezione");
        if (sezione != null) {
            Gson gson = new Gson();
            Costanti.sezione = gson.fromJson(sezione, Sezione.class);
            sessionManager.createSezioneSession(Costanti.sezione);
        } else {
            Costanti.sezione = sessionManager.getSezione();
        }

        super.onCreate(savedInstanceState);

        if (Costanti.sezione == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.nessun_evento), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (Costanti.admin == null) {
            Costanti.admin = sessionManager.getAdmin();
        }

        setContentView(R.layout.evento_activity);

        // The last titles are those of the pages shown: with fewer tabs the info page is left out
        CharSequence[] titoli = getResources().getTextArray(R.array.titoli_tab);
        int tab = getNumeroTab();
        pager = findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerEventoAdapter(getSupportFragmentManager(),
                Arrays.copyOfRange(titoli, titoli.length - tab, titoli.length), tab));

        String cardNumber = getIntent().getStringExtra("NFC");
        if (cardNumber != null) {
            registraPresenza(cardNumber);
        }
    }

    protected int getNumeroTab() {
        return 3;
    }

    private void registraPresenza(String cardNumber) {
        if (Costanti.isNetworkUnavailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("adminID", Costanti.admin.getAdminID());
        params.put("sezioneID", Costanti.sezione.getSezioneID());
        params.put("cardNumber", cardNumber);

        PostRequest presenzaRequest = new PostRequest(getApplicationContext(), URL_PRESENZA, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Utente utente = gson.fromJson(response, Utente.class);

                // The pages' adapters hold this list, so the guest is added in place
                Costanti.sezione.getPresenti().add(utente);
                sessionManager.createSezioneSession(Costanti.sezione);
                pager.getAdapter().notifyDataSetChanged();

                Toast.makeText(getApplicationContext(), getString(R.string.presenza_registrata,
                        utente.getNome() + " " + utente.getCognome()), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(presenzaRequest, "RegistraPresenza");
    }
}
