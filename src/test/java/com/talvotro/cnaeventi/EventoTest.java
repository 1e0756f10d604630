/*
 * Tests the event screen opened with an event's JSON in the "sezione" extra. The phone shows three
 * tabs with the info page filled in, and the tablet shows two tabs without it. The countdown bars
 * split the time left into days, hours, minutes and seconds, and they stop when the screen is
 * destroyed. InvitatiAdapter marks only the invited users who are also present.
 */
package com.talvotro.cnaeventi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.adapter.InvitatiAdapter;
import com.talvotro.cnaeventi.Phone.EventoActivity;
import com.talvotro.cnaeventi.Tablet.EventoActivityTablet;
import com.talvotro.model.Sezione;
import com.talvotro.ui.TextProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EventoTest extends ConBackend {

    /**
     * Logs in, starts the screen with the event serialized by Gson, and waits until a page's user
     * list is in the view hierarchy, because the pages are added after setup.
     */
    private Activity apri(Class<? extends Activity> classe, Sezione sezione) throws InterruptedException {
        accedi();
        Intent intent = new Intent(app, classe).putExtra("sezione", new Gson().toJson(sezione));
        Activity activity = Robolectric.buildActivity(classe, intent).setup().get();
        attendi(() -> activity.findViewById(R.id.listUtenti) != null);
        return activity;
    }

    /**
     * Joins the page titles with single spaces and trims the last one, giving strings like "Info
     * Invitati Presenti".
     */
    private static String titoli(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        StringBuilder titoli = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titoli.append(pager.getAdapter().getPageTitle(i)).append(' ');
        return titoli.toString().trim();
    }

    @Test
    public void telefonoMostraInfoInvitatiPresenti() throws Exception {
        Activity evento = apri(EventoActivity.class, evento("S2"));
        assertEquals("Info Invitati Presenti", titoli(evento));
        assertEquals("Assemblea artigiani", ((TextView) evento.findViewById(R.id.info_evento_titolo)).getText().toString());
        assertEquals("Piazza Maggiore 1, Bologna", ((TextView) evento.findViewById(R.id.info_evento_luogo)).getText().toString());
        // The first user list found holds three rows for event S2.
        assertEquals(3, ((RecyclerView) evento.findViewById(R.id.listUtenti)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletMostraInvitatiPresenti() throws Exception {
        Activity evento = apri(EventoActivityTablet.class, evento("S2"));
        assertEquals("Invitati Presenti", titoli(evento));
        assertEquals(3, ((RecyclerView) evento.findViewById(R.id.listUtenti)).getAdapter().getItemCount());
    }

    /**
     * Reads the value shown by one countdown bar.
     */
    private static int conta(Activity evento, int id) {
        return ((TextProgressBar) evento.findViewById(id)).getProgress();
    }

    @Test
    public void ilContoAllaRovesciaDivideGiorniOreMinutiSecondi() throws Exception {
        Sezione sezione = evento("S2");
        // ((24 + 1) * 60 + 1) minutes is 1501 minutes, that is 1440 + 60 + 1: one day, one hour
        // and one minute. The extra 1.5 s gives one whole second, with half a second to spare for
        // the time taken opening the screen.
        sezione.setDataEvento(System.currentTimeMillis() + ((24 + 1) * 60 + 1) * 60_000L + 1_500);
        Activity evento = apri(EventoActivity.class, sezione);
        assertEquals(1, conta(evento, R.id.count_down_days));
        assertEquals(1, conta(evento, R.id.count_down_hours));
        assertEquals(1, conta(evento, R.id.count_down_mins));
        assertEquals(1, conta(evento, R.id.count_down_secs));

        sezione.setDataEvento(System.currentTimeMillis() - 60_000);
        evento = apri(EventoActivity.class, sezione);
        // A ProgressBar never holds less than 0, so a zero sum means both the days and the seconds
        // bars read 0 for a past event.
        assertEquals(0, conta(evento, R.id.count_down_days) + conta(evento, R.id.count_down_secs));
    }

    @Test
    public void ilContoAllaRovesciaSiFermaConLaSchermata() throws Exception {
        accedi();
        Intent intent = new Intent(app, EventoActivity.class).putExtra("sezione", new Gson().toJson(evento("S2")));
        ActivityController<EventoActivity> controller = Robolectric.buildActivity(EventoActivity.class, intent).setup();
        TextProgressBar secondi = (TextProgressBar) controller.get().findViewById(R.id.count_down_secs);
        // Advancing the looper clock by 1.5 s lets the countdown tick before the screen is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controller.destroy();
        int fermo = secondi.getProgress();
        // Three more seconds would change the seconds bar if any timer were still running after
        // destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(fermo, secondi.getProgress());
    }

    @Test
    public void gliInvitatiPresentiSonoSegnati() throws Exception {
        Sezione sezione = evento("S2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter gets S2's invited list as rows and its present list for the markers.
        InvitatiAdapter adapter = new InvitatiAdapter(R.layout.card_utente, sezione.getInvitati(), sezione.getPresenti(), activity);
        String segnati = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position, inflated into a throwaway FrameLayout, since the
            // adapter is not attached to a RecyclerView here.
            InvitatiAdapter.ViewHolder riga = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(riga, i);
            // The names of marked rows are concatenated, so the expected string shows that exactly
            // one invited user of S2 is present.
            if (riga.presente.getVisibility() == View.VISIBLE) segnati += riga.nome.getText();
        }
        assertEquals("Giulia Rossi", segnati);
    }
}
