package com.talvotro.model;

public class Utente {

    private String utenteID;
    private String nome;
    private String cognome;

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    // Two users are the same guest when the backend gives them the same id
    @Override
    public boolean equals(Object o) {
        return o instanceof Utente && utenteID != null && utenteID.equals(((Utente) o).utenteID);
    }

    @Override
    public int hashCode() {
        return utenteID != null ? utenteID.hashCode() : 0;
    }
}
