/*
 * A fragment that shows the present users in a vertical RecyclerView through InvitatiAdapter.
 * refresh only notifies the adapter, so new guests must be added to that same list object to
 * appear.
 */
package com.talvotro.cnaeventi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.adapter.InvitatiAdapter;
import com.talvotro.ui.RefreshFragment;
import com.talvotro.util.Costanti;

/**
 * Lists the present users of the shared Costanti.sezione event.
 */
public class EventoPartecipantiFRG extends Fragment implements RefreshFragment {

    RecyclerView.Adapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.evento_utenti_frame, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.listUtenti);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each row is a present user, so each is marked present
        mAdapter = new InvitatiAdapter(R.layout.card_utente, Costanti.sezione.getPresenti(), Costanti.sezione.getPresenti(), getActivity());
        // Both adapter lists are the same object, so every row's contains check is true and every
        // marker shows.
        recyclerView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void refresh() {
        // Redraws every row from the lists the adapter already holds; a list object swapped into
        // Costanti.sezione would not be seen.
        mAdapter.notifyDataSetChanged();
    }
}
