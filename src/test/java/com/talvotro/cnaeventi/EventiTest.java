/*
 * Tests the main events screen against the backend stub. It checks that the admin's three events
 * load into the list with formatted title, date and address, and that tapping a card opens
 * EventoActivity with the event's JSON. It checks that the exit menu item ends the session and
 * returns to login with clear-top. It checks that a server error whose body is not a ServerError
 * shows errore_server, and how the calendar groups events by month and labels hours. One test
 * binds EventiAdapter by hand to follow a card through reuse.
 */
package com.talvotro.cnaeventi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.sun.net.httpserver.HttpServer;
import com.talvotro.adapter.EventiAdapter;
import com.talvotro.cnaeventi.Phone.EventoActivity;
import com.talvotro.cnaeventi.Phone.MainActivity;
import com.talvotro.util.Costanti;
import com.talvotro.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventiTest extends ConBackend {

    private MainActivity main;

    /**
     * Logs in, starts the main screen and waits until the adapter counts 3 events and at least one
     * row is laid out. Without laid-out rows findViewHolderForAdapterPosition would return null.
     */
    private RecyclerView caricaEventi() throws InterruptedException {
        accedi();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lista = main.findViewById(R.id.listaEventi);
        attendi(() -> lista.getAdapter().getItemCount() == 3 && lista.getChildCount() > 0);
        return lista;
    }

    @Test
    public void mostraGliEventiDellAdmin() throws Exception {
        EventiAdapter.ViewHolder card = (EventiAdapter.ViewHolder) caricaEventi().findViewHolderForAdapterPosition(0);
        assertEquals("Cena degli auguri", card.titolo.getText().toString());
        assertEquals("21/12/2026 18:00", card.data.getText().toString());
        assertEquals("Via Roma 12, Bologna", card.indirizzo.getText().toString());
        // The first event's card has its description field disabled; the reuse test checks that
        // the second event's card has it enabled.
        assertFalse(card.descrizione.isEnabled());
    }

    @Test
    public void unaCardApreLEvento() throws Exception {
        caricaEventi().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = prossima();
        assertEquals(EventoActivity.class.getName(), intent.getComponent().getClassName());
        // The event reaches EventoActivity as JSON text in the "sezione" extra, so its title shows
        // up inside that string.
        assertTrue(intent.getStringExtra("sezione").contains("Cena degli auguri"));
    }

    @Test
    public void esciChiudeLaSessione() throws Exception {
        caricaEventi();
        shadowOf(main).clickMenuItem(R.id.action_exit);
        Intent login = prossima();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A bit test: the flag must be set among any others on the login intent.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A fresh SessionManager reads the stored state, so this shows the logout was persisted.
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void unErroreSenzaServerErrorNonChiudeLApp() throws Exception {
        // Port 0 lets the system pick a free loopback port; the test then points Costanti.URL at
        // it instead of the stub.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", scambio -> {
            // Status 500 with a declared length of 6, the byte count of "Guasto". The body is an
            // answer, so networkResponse is set, but Gson cannot read the plain word as a
            // ServerError. mostraErrore catches that and shows errore_server.
            scambio.sendResponseHeaders(500, 6);
            scambio.getResponseBody().write("Guasto".getBytes());
            scambio.close();
        });
        server.start();
        Costanti.URL = "http://127.0.0.1:" + server.getAddress().getPort();
        accedi();
        Robolectric.buildActivity(MainActivity.class).setup();
        attendi(() -> ShadowToast.getLatestToast() != null);
        // Stopped before the assertion; the stub started in setup is still stopped after the test.
        server.stop(0);
        assertEquals(app.getString(R.string.errore_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ilCalendarioDaOgniEventoNelSuoMese() throws Exception {
        caricaEventi();
        MonthLoader.MonthChangeListener mesi = ((WeekView) main.findViewById(R.id.calendarioEventi)).getMonthChangeListener();
        // WeekView months here count from 1: January 2027 holds the assembly, December 2026 the
        // dinner of 21/12/2026.
        assertEquals("Assemblea artigiani", mesi.onMonthChange(2027, 1).get(0).getName());
        assertEquals("Cena degli auguri", mesi.onMonthChange(2026, 12).get(0).getName());
        // February 2027 holds exactly one event in the stub data.
        assertEquals(1, mesi.onMonthChange(2027, 2).size());
    }

    @Test
    public void leOreDelCalendario() throws Exception {
        accedi();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DateTimeInterpreter ore = ((WeekView) main.findViewById(R.id.calendarioEventi)).getDateTimeInterpreter();
        // Hours use a 12-hour clock: 0 gives "12 AM", 12 gives "12 PM", 13 gives "1 PM".
        assertEquals("12 AM", ore.interpretTime(0));
        assertEquals("12 PM", ore.interpretTime(12));
        assertEquals("1 PM", ore.interpretTime(13));
    }

    @Test
    public void unaCardRiusataRiattivaLaDescrizione() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the adapter, with null passed as its third argument.
        EventiAdapter adapter = new EventiAdapter(Arrays.asList(evento("S1"), evento("S2")), R.layout.card_evento, null, activity);
        EventiAdapter.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding event S1 and then S2 to the same holder imitates a recycled card: the
        // description disabled for S1 must be enabled again for S2.
        adapter.onBindViewHolder(card, 0);
        assertFalse(card.descrizione.isEnabled());
        adapter.onBindViewHolder(card, 1);
        assertTrue(card.descrizione.isEnabled());
    }
}
