/*
 * Single callback for screens that can reload their data when asked.
 */
package com.talvotro.ui;

public interface RefreshFragment {
    void refresh();
}
