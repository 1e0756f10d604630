package com.talvotro.cnaeventi.Phone;

import com.talvotro.cnaeventi.Tablet.MainActivityTablet;

/**
 * The phone's events screen: the same screen as the tablet's.
 */
public class MainActivity extends MainActivityTablet {
}
