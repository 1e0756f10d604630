/*
 * Lists the current event's users in a vertical RecyclerView, using an InvitatiAdapter built from
 * the invited and present lists of the shared Costanti.sezione. refresh, which
 * ViewPagerEventoAdapter calls when the pager re-checks positions, only asks the existing adapter
 * to re-bind.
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

public class EventoInvitatiFRG extends Fragment implements RefreshFragment {

    public RecyclerView.Adapter mAdapter;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.evento_utenti_frame, container, false);

        mRecyclerView = v.findViewById(R.id.listUtenti);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Adapter over the invited and present users of the current event
        mAdapter = new InvitatiAdapter(R.layout.card_utente, Costanti.sezione.getInvitati(), Costanti.sezione.getPresenti(), getActivity());
        mRecyclerView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void refresh() {
        // Re-binds all rows from the data the adapter was built with; no new adapter is made from
        // Costanti.sezione here.
        mAdapter.notifyDataSetChanged();
    }
}
