/*
 * Stand-in for the app's backend at Costanti.URL, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the app's form posts from stubs/dati.json (admins, their events, the
 * invited guests and their card numbers) and keeps the presences it registers in memory.
 */
package com.talvotro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {

    private final JsonObject dati;
    private final HttpServer server;

    public BackendStub() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/dati.json"))) {
            dati = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::rispondi);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void rispondi(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String coppia : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = coppia.split("=", 2);
            params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        int status = 200;
        JsonElement risposta;
        try {
            risposta = risposta(exchange.getRequestURI().getPath(), params);
        } catch (Rifiuto rifiuto) {
            status = rifiuto.status;
            JsonObject errore = new JsonObject();
            errore.addProperty("status", status);
            errore.addProperty("message", rifiuto.getMessage());
            risposta = errore;
        }
        byte[] body = risposta.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonElement risposta(String path, Map<String, String> params) {
        switch (path) {
            case "/login":
                for (JsonElement admin : dati.getAsJsonArray("admin")) {
                    JsonObject a = admin.getAsJsonObject().deepCopy();
                    if (testo(a, "username").equals(params.get("username")) && testo(a, "password").equals(params.get("password"))) {
                        a.remove("password");
                        return a;
                    }
                }
                throw new Rifiuto(401, "Nome utente o password errati");
            case "/listaEventi":
                JsonArray eventi = new JsonArray();
                for (JsonElement evento : dati.getAsJsonArray("eventi")) {
                    if (testo(evento.getAsJsonObject(), "adminID").equals(params.get("adminID"))) {
                        eventi.add(evento);
                    }
                }
                return eventi;
            case "/registraPresenza":
                for (JsonElement e : dati.getAsJsonArray("eventi")) {
                    JsonObject evento = e.getAsJsonObject();
                    if (!testo(evento, "adminID").equals(params.get("adminID")) || !testo(evento, "sezioneID").equals(params.get("sezioneID"))) {
                        continue;
                    }
                    for (JsonElement invitato : evento.getAsJsonArray("invitati")) {
                        if (testo(invitato.getAsJsonObject(), "cardNumber").equals(params.get("cardNumber"))) {
                            JsonArray presenti = evento.getAsJsonArray("presenti");
                            if (presenti.contains(invitato)) {
                                throw new Rifiuto(409, "Presenza già registrata");
                            }
                            presenti.add(invitato);
                            return invitato;
                        }
                    }
                }
                throw new Rifiuto(404, "Tessera non invitata a questo evento");
            default:
                throw new Rifiuto(404, "Servizio sconosciuto");
        }
    }

    private static String testo(JsonObject oggetto, String campo) {
        return oggetto.get(campo).getAsString();
    }

    private static class Rifiuto extends RuntimeException {
        final int status;

        Rifiuto(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
