/*
 * Tests LoginActivity against the backend stub. Right credentials open the main screen, set the
 * admin in memory and in the session, and finish the login screen. An empty field shows an error
 * and sends nothing, and a wrong password shows the server's own message. checkLogin with no
 * session opens login. With the stub stopped, the connection error appears.
 */
package com.talvotro.cnaeventi;

import android.os.Looper;
import android.widget.EditText;

import com.talvotro.cnaeventi.Phone.MainActivity;
import com.talvotro.util.Costanti;
import com.talvotro.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ConBackend {

    private LoginActivity login;

    /**
     * Overloads the inherited no-argument accedi, which writes a session directly; this one goes
     * through the screen's fields and button.
     */
    private void accedi(String username, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void credenzialiGiusteApronoLaSchermataPrincipale() throws Exception {
        accedi("mario", "eventi2026");
        assertEquals(MainActivity.class.getName(), prossima().getComponent().getClassName());
        assertEquals("A1", Costanti.admin.getAdminID());
        assertEquals("A1", new SessionManager(app).getAdmin().getAdminID());
        // The login screen called finish after starting the main screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void campoVuotoNonInviaNulla() throws Exception {
        accedi("mario", "");
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        // Gives any request half a second and a main-looper idle to show an effect before checking
        // that nothing started and no toast appeared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void passwordErrataMostraIlMessaggioDelServer() throws Exception {
        accedi("mario", "sbagliata");
        attendi(() -> ShadowToast.getLatestToast() != null);
        // This text comes from the ServerError body of the stub's answer, read by
        // PostRequest.mostraErrore.
        assertEquals("Nome utente o password errati", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void senzaSessioneCheckLoginPortaAlLogin() {
        new SessionManager(app).checkLogin();
        // checkLogin starts the login screen at once, so no waiting is needed.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void senzaRispostaMostraErroreDiConnessione() throws Exception {
        // With the stub stopped no answer arrives, so networkResponse is null and mostraErrore
        // shows error_connection.
        backend.stop();
        accedi("mario", "eventi2026");
        attendi(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
    }
}
