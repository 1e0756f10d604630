/*
 * Chooses the tablet or phone activity classes by screen size.
 */
package com.talvotro.util;

import android.content.Context;

import com.talvotro.cnaeventi.Phone.EventoActivity;
import com.talvotro.cnaeventi.Phone.MainActivity;
import com.talvotro.cnaeventi.Tablet.EventoActivityTablet;
import com.talvotro.cnaeventi.Tablet.MainActivityTablet;

public class UiUtil {

    private static boolean isTablet(Context context) {
        // A smallest width of at least 720dp counts as a tablet: 800 gets the tablet classes and
        // 600 gets the phone classes.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }

    public static Class getMainActivityClass(Context context) {
        return isTablet(context) ? MainActivityTablet.class : MainActivity.class;
    }

    public static Class getEventoActivityClass(Context context) {
        return isTablet(context) ? EventoActivityTablet.class : EventoActivity.class;
    }
}
