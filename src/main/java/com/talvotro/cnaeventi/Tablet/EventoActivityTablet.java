package com.talvotro.cnaeventi.Tablet;

import com.talvotro.cnaeventi.Phone.EventoActivity;

/**
 * The tablet's event screen: the invited and present pages, without the info page.
 */
public class EventoActivityTablet extends EventoActivity {

    @Override
    protected int getNumeroTab() {
        return 2;
    }
}
