/*
 * Keeps the login state in a private SharedPreferences file. Logging in writes a flag, the admin
 * as JSON and the admin's id; logging out wipes the file and opens LoginActivity in a cleared
 * task. A selected Sezione can be stored and removed on its own. One Editor is reused for every
 * write, and each write is saved at once with commit().
 */
package com.talvotro.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talvotro.cnaeventi.LoginActivity;
import com.talvotro.model.Admin;
import com.talvotro.model.Sezione;

public class SessionManager {


    private static final String PREF_NAME = "ICiTyCNA";

    private static final String IS_LOGIN = "IsLoggedIn";

    private static final String KEY_SEZIONE = "sezione";

    public static final String KEY_UTENTE = "admin";

    public static final String KEY_ID = "userID";


    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * admin must not be null, since its id is read.
     */
    public void createLoginSession(Admin admin) {
        editor.putBoolean(IS_LOGIN, true);
        Gson gson = new Gson();

        editor.putString(KEY_UTENTE, gson.toJson(admin));
        editor.putString(KEY_ID, admin.getAdminID());
        editor.commit();
    }

    /**
     * Only starts LoginActivity; the calling screen keeps running.
     */
    public void checkLogin() {
        if(!this.isLoggedIn()){
            Intent i = new Intent(_context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            _context.startActivity(i);
        }

    }

    public Admin getAdmin() {
        Gson gson = new Gson();
        // Returns null when no admin is stored, because Gson gives null for a null string.
        return gson.fromJson(pref.getString(KEY_UTENTE, null), Admin.class);
    }

    public void logoutUser() {
        // clear drops every key in the file, including the stored section.
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // NEW_TASK is needed when _context is not an Activity, for example the application context
        // that MainActivityTablet passes in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        _context.startActivity(i);
    }

    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void createSezioneSession(Sezione sezione) {
        Gson gson = new Gson();
        editor.putString(KEY_SEZIONE, gson.toJson(sezione));
        editor.commit();
    }

    public Sezione getSezione() {
        Gson gson = new Gson();
        return gson.fromJson(pref.getString(KEY_SEZIONE, null), Sezione.class);
    }

    /**
     * Also clears the in-memory copy in Costanti, so the prefs and the static field stay in step.
     */
    public void removeSezioneSession() {
        editor.remove(KEY_SEZIONE);
        Costanti.sezione = null;
        editor.commit();
    }
}
