/*
 * Event record that Gson fills from the listaEventi response and turns back into JSON to pass
 * between screens and the prefs; it has only getters and setters.
 */
package com.talvotro.model;

import java.util.LinkedList;
import java.util.List;

public class Sezione {

    private String sezioneID;
    private String eventoID;
    /**
     * Start time in epoch milliseconds; createEventCalendar passes it to setTimeInMillis.
     */
    private long dataEvento;
    /**
     * End time in epoch milliseconds, read the same way as the start.
     */
    private long dataFine;
    private String titolo;
    private String indirizzo;
    private String descrizione;
    /**
     * Guests; the constructor starts it empty, and a matching JSON field replaces it.
     */
    private List<Utente> invitati;

    /**
     * Attendees; it starts as an empty list, so a record built without this JSON field returns an
     * empty list from getPresenti rather than null.
     */
    private List<Utente> presenti = new LinkedList<Utente>();

    public Sezione() {
        this.invitati = new LinkedList<>();
    }

    public long getDataEvento() {
        return dataEvento;
    }

    public void setDataEvento(long dataEvento) {
        this.dataEvento = dataEvento;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getEventoID() {
        return eventoID;
    }

    public void setEventoID(String eventoID) {
        this.eventoID = eventoID;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getSezioneID() {
        return sezioneID;
    }

    public void setSezioneID(String sezioneID) {
        this.sezioneID = sezioneID;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public List<Utente> getInvitati() {
        return invitati;
    }

    public void setInvitati(List<Utente> invitati) {
        this.invitati = invitati;
    }

    public List<Utente> getPresenti() {
        return presenti;
    }

    public void setPresenti(List<Utente> presenti) {
        this.presenti = presenti;
    }

    public long getDataFine() {
        return dataFine;
    }

    public void setDataFine(long dataFine) {
        this.dataFine = dataFine;
    }
}
