/*
 * Tests presence registration by NFC card. An NDEF_DISCOVERED intent with a text record holding
 * the card number goes to BaseNfcActivity, which must start EventoActivity with that number in the
 * "NFC" extra. The test then builds EventoActivity from that intent. With an event stored in the
 * session, a known card adds the guest to the present list in memory and in the session and marks
 * the guest's row. An unknown card shows the server's message and leaves the list empty. With no
 * event stored, the screen shows nessun_evento and finishes.
 */
package com.talvotro.cnaeventi;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvotro.adapter.InvitatiAdapter;
import com.talvotro.cnaeventi.Phone.EventoActivity;
import com.talvotro.util.Costanti;
import com.talvotro.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NfcTest extends ConBackend {

    /** Delivers an NDEF text record with the card number, as Android does, and opens what it asks for. */
    private Activity tessera(String cardNumber) throws InterruptedException {
        // The text record carries the "it-IT" language tag together with the card number.
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("it-IT", cardNumber))});
        Robolectric.buildActivity(BaseNfcActivity.class, tag).setup();
        Intent evento = prossima();
        assertEquals(EventoActivity.class.getName(), evento.getComponent().getClassName());
        assertEquals(cardNumber, evento.getStringExtra("NFC"));
        // Robolectric only records the started intent, so the test builds EventoActivity from it
        // itself.
        return Robolectric.buildActivity(EventoActivity.class, evento).setup().get();
    }

    private void eventoAperto() throws Exception {
        accedi();
        // The event is stored only in the session; Costanti.sezione stays null from setup, so
        // EventoActivity must load it from there.
        new SessionManager(app).createSezioneSession(evento("S1"));
        // Clearing the in-memory admin makes EventoActivity restore it from the session before
        // posting the presence.
        Costanti.admin = null;
    }

    @Test
    public void laTesseraRegistraLaPresenza() throws Exception {
        eventoAperto();
        Activity evento = tessera("1001");
        attendi(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Presenza registrata: Anna Bianchi", ShadowToast.getTextOfLatestToast());
        // S1 starts with no present guest, as the unknown-card test shows, so one registration
        // gives a size of 1 in memory and in the stored session.
        assertEquals(1, Costanti.sezione.getPresenti().size());
        assertEquals(1, new SessionManager(app).getSezione().getPresenti().size());
        RecyclerView invitati = evento.findViewById(R.id.listUtenti);
        // Waits for the row to be bound again after the pager's notify, so its marker turns
        // visible.
        attendi(() -> ((InvitatiAdapter.ViewHolder) invitati.findViewHolderForAdapterPosition(0)).presente.getVisibility() == View.VISIBLE);
    }

    @Test
    public void unaTesseraSconosciutaNonCambiaNulla() throws Exception {
        eventoAperto();
        tessera("9999");
        attendi(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Tessera non invitata a questo evento", ShadowToast.getTextOfLatestToast());
        assertTrue(Costanti.sezione.getPresenti().isEmpty());
    }

    @Test
    public void senzaEventoApertoLoDiceEChiude() throws Exception {
        accedi();
        Activity evento = tessera("1001");
        // No waiting is needed: the screen shows this toast and finishes during onCreate.
        assertEquals(app.getString(R.string.nessun_evento), ShadowToast.getTextOfLatestToast());
        assertTrue(evento.isFinishing());
    }
}
