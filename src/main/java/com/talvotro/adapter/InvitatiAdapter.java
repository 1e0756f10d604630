/*
 * Shows each user of the first list as a row with first and last name, and shows the presence
 * marker only if that user is also in the second list. Both lists are kept by reference, so items
 * added to them appear after a notify call on this adapter.
 */
package com.talvotro.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvotro.cnaeventi.R;
import com.talvotro.model.Utente;

import java.util.List;

/**
 * Binds the invited users to rows, marking those found among the present ones.
 */
public class InvitatiAdapter extends RecyclerView.Adapter<InvitatiAdapter.ViewHolder> {

    private int rowLayout;
    private List<Utente> invitati;
    /**
     * Checked only with contains, so the match follows Utente.equals, which compares utenteID.
     */
    private List<Utente> presenti;
    private Activity activity;

    public InvitatiAdapter(int rowLayout, List<Utente> invitati, List<Utente> presenti, Activity activity) {
        this.rowLayout = rowLayout;
        this.invitati = invitati;
        this.presenti = presenti;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        return new ViewHolder(activity.getLayoutInflater().inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Utente utente = invitati.get(position);

        // String concatenation prints "null" for a missing name part.
        holder.nome.setText(utente.getNome() + " " + utente.getCognome());
        // A user whose utenteID is null never equals anything, so that user's row never shows the
        // marker.
        holder.presente.setVisibility(presenti.contains(utente) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return invitati.size();
    }

    /**
     * Looks up both views once per inflated row, so binding a row only sets text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nome;
        public TextView presente;

        public ViewHolder(View itemView) {
            super(itemView);

            nome = itemView.findViewById(R.id.nome_utente);
            presente = itemView.findViewById(R.id.presente_utente);
        }
    }
}
