/*
 * Tests which screen SplashActivity opens at start-up. With no session it opens login, with a
 * stored session it opens the phone main screen and restores the admin, and under a 720dp
 * smallest-width configuration it opens the tablet main screen.
 */
package com.talvotro.cnaeventi;

import com.talvotro.cnaeventi.Phone.MainActivity;
import com.talvotro.cnaeventi.Tablet.MainActivityTablet;
import com.talvotro.util.Costanti;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

public class AvvioTest extends ConBackend {

    /**
     * Runs the splash screen, then waits for and returns the class name of the activity it starts.
     */
    private String avvio() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return prossima().getComponent().getClassName();
    }

    @Test
    public void senzaSessioneApreIlLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), avvio());
    }

    @Test
    public void conSessioneApreLaSchermataPrincipale() throws Exception {
        accedi();
        // The in-memory admin is cleared, so the id checked afterwards can only come from the
        // session.
        Costanti.admin = null;
        assertEquals(MainActivity.class.getName(), avvio());
        assertEquals("A1", Costanti.admin.getAdminID());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void suTabletApreLaSchermataTablet() throws Exception {
        accedi();
        assertEquals(MainActivityTablet.class.getName(), avvio());
    }
}
