/*
 * Base class for the Robolectric tests. Before each test it starts a BackendStub, points
 * Costanti.URL at it and clears Costanti.admin and Costanti.sezione, so no state from a previous
 * test leaks in. After each test it stops the stub. Its helpers wait for asynchronous results on
 * the main looper, log in without the network, and load one event from stubs/dati.json by its
 * sezioneID.
 */
package com.talvotro.cnaeventi;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvotro.model.Admin;
import com.talvotro.model.Sezione;
import com.talvotro.stub.BackendStub;
import com.talvotro.util.Costanti;
import com.talvotro.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each test talks to its own backend stand-in on 127.0.0.1, with the app's statics cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class ConBackend {

    BackendStub backend;
    Application app;

    @Before
    public void avvia() throws Exception {
        backend = new BackendStub();
        // Every PostRequest builds its address from this, so requests reach the stub; a test can
        // set it again to use another server.
        Costanti.URL = backend.getUrl();
        Costanti.admin = null;
        Costanti.sezione = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void ferma() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as timers and network answers arrive. */
    static void attendi(BooleanSupplier condizione) throws InterruptedException {
        // The condition is checked before each round, so one already true returns at once.
        // Otherwise the loop runs up to 250 rounds of idle plus a 20 ms sleep, about 5 s, before
        // failing.
        for (int i = 0; !condizione.getAsBoolean(); i++) {
            if (i == 250) fail("timed out");
            // Runs tasks posted to the main thread, where Volley delivers answers and where timers
            // fire.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    Intent prossima() throws InterruptedException {
        // A one-slot array, because the lambda can only capture effectively final locals; it keeps
        // the intent found by the poll.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to this helper yields
        // the next launch.
        attendi(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return intent[0];
    }

    void accedi() {
        // Gson's fromJson(String) parses leniently, which accepts the unquoted key and the single
        // quotes.
        Costanti.admin = new Gson().fromJson("{adminID: 'A1'}", Admin.class);
        // Writing the session lets screens that read SessionManager see a logged-in admin.
        new SessionManager(app).createLoginSession(Costanti.admin);
    }

    static Sezione evento(String sezioneID) throws Exception {
        // The path is resolved against the working directory of the test run.
        for (JsonElement e : JsonParser.parseReader(new FileReader("stubs/dati.json")).getAsJsonObject().getAsJsonArray("eventi")) {
            // Returns the first entry of the "eventi" array with a matching sezioneID; an unknown
            // id throws IllegalArgumentException carrying that id.
            if (e.getAsJsonObject().get("sezioneID").getAsString().equals(sezioneID)) return new Gson().fromJson(e, Sezione.class);
        }
        throw new IllegalArgumentException(sezioneID);
    }
}
