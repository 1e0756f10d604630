/*
 * Shows a list of Sezione events in a RecyclerView, one card per item with its title, formatted
 * date, address and a description button. Tapping a row, or the dialog's "VAI" button, serializes
 * the chosen Sezione to JSON with Gson and starts the event activity class chosen by UiUtil,
 * passing the JSON as the "sezione" extra. The adapter itself is the click listener for every row
 * view. The given RecyclerView is used only to turn a clicked view back into its adapter position,
 * and the Activity both shows dialogs and launches the next screen.
 */
package com.talvotro.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.cnaeventi.R;
import com.talvotro.model.Sezione;
import com.talvotro.util.MyCalendar;
import com.talvotro.util.UiUtil;

import java.util.List;

public class EventiAdapter extends RecyclerView.Adapter<EventiAdapter.ViewHolder> implements View.OnClickListener {

    private int rowLayout;
    private RecyclerView mRecyclerView;
    private Activity activity;
    /**
     * Held by reference, so later changes to this list show up after a notify call; getItemCount
     * reports 0 for a null list, so no rows are bound then.
     */
    private List<Sezione> sezioni;

    public EventiAdapter(List<Sezione> sezioni, int rowLayout, RecyclerView recyclerView, Activity activity) {
        this.rowLayout = rowLayout;
        this.sezioni = sezioni;
        mRecyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);

        // The listener is attached once per created view, not per bind, and the position is looked
        // up only when a click happens, so a recycled view still opens the item it currently
        // shows.
        view.setOnClickListener(this);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Sezione sezione = sezioni.get(position);

        holder.titolo.setText(sezione.getTitolo());
        MyCalendar data = new MyCalendar();
        // getDataEvento is treated as an epoch time in milliseconds; the text shown is whatever
        // MyCalendar.toString produces.
        data.setTimeInMillis(sezione.getDataEvento());
        holder.data.setText(data.toString());
        holder.indirizzo.setText(sezione.getIndirizzo());
        // A null or empty description disables the button. Disabling it is enough to ignore taps,
        // even though a recycled holder may keep the listener from an earlier item.
        if (sezione.getDescrizione()!=null && !sezione.getDescrizione().isEmpty()) {
            holder.descrizione.setEnabled(true);
            holder.descrizione.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(sezione.getTitolo())
                            .setMessage(sezione.getDescrizione())
                            .setPositiveButton("VAI", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same launch path as the row click in onClick, followed by
                                    // closing the dialog.
                                    Intent intent = new Intent().setClass(
                                            activity.getApplicationContext(),
                                            UiUtil.getEventoActivityClass(activity.getApplicationContext()));
                                    Gson gson = new Gson();
                                    String sez = gson.toJson(sezione);
                                    intent.putExtra("sezione", sez);
                                    activity.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("CHIUDI", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });

        } else
            holder.descrizione.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        return sezioni != null ? sezioni.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // This can be RecyclerView.NO_POSITION (-1) while the item is being removed or the list is
        // changing; such a click is ignored.
        final int itemPosition = mRecyclerView.getChildAdapterPosition(v);
        if (itemPosition == RecyclerView.NO_POSITION) return;

        Intent intent = new Intent().setClass(
                activity.getApplicationContext(),
                UiUtil.getEventoActivityClass(activity.getApplicationContext()));
        Gson gson = new Gson();
        // The whole Sezione goes into the intent as a JSON string, so the receiving activity has
        // to parse it back with a matching model.
        String sezione = gson.toJson(sezioni.get(itemPosition));
        intent.putExtra("sezione", sezione);
        activity.startActivity(intent);
    }

    /**
     * Looks up the four child views once per row view, so onBindViewHolder only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView titolo;
        public TextView data;
        public TextView indirizzo;
        public Button descrizione;

        public ViewHolder(View itemView) {
            super(itemView);

            titolo  = itemView.findViewById(R.id.titolo_evento);
            data = itemView.findViewById(R.id.data_evento);
            indirizzo = itemView.findViewById(R.id.indirizzo_evento);
            descrizione = itemView.findViewById(R.id.descrizione_evento_btn);
        }
    }
}
