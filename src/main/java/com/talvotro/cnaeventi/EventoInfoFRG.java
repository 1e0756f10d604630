/*
 * Shows the title, place and description of the event held in the shared static Costanti.sezione,
 * plus a countdown to its date on four progress bars. Views are bound in onCreateView, filled in
 * onViewCreated, and updated once a second by a CountDownTimer that stops in onDestroyView.
 * refresh re-reads only the three texts.
 */
package com.talvotro.cnaeventi;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvotro.ui.RefreshFragment;
import com.talvotro.ui.TextProgressBar;
import com.talvotro.util.Costanti;
import com.talvotro.util.MyCalendar;

public class EventoInfoFRG extends Fragment implements RefreshFragment {

    TextProgressBar days, hours, mins, secs;
    TextView titolo, luogo, descrizione;
    CountDownTimer timer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.evento_info_frame, container, false);

        days = v.findViewById(R.id.count_down_days);
        hours = v.findViewById(R.id.count_down_hours);
        mins = v.findViewById(R.id.count_down_mins);
        secs = v.findViewById(R.id.count_down_secs);
        titolo = v.findViewById(R.id.info_evento_titolo);
        luogo = v.findViewById(R.id.info_evento_luogo);
        descrizione = v.findViewById(R.id.info_evento_descrizione);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titolo.setText(Costanti.sezione.getTitolo());
        luogo.setText(Costanti.sezione.getIndirizzo());
        descrizione.setText(Costanti.sezione.getDescrizione());

        MyCalendar mNow = new MyCalendar();
        // Milliseconds from now until the event, which sets how long the timer runs.
        long diff = Costanti.sezione.getDataEvento() - mNow.getTimeInMillis();

        // Cancelled in onDestroyView, so it holds no views once they are gone.
        timer = new CountDownTimer(diff, 1000) {

            public void onTick(long millisUntilFinished) {
                // These are long integer divisions, so each value is already truncated before
                // Math.floor. Example: 90,061,000 ms gives 25 hours, which is 1 day and 1 hour (25
                // % 24), plus 1501 minutes % 60 = 1 minute and 90061 seconds % 60 = 1 second.
                int dayTmp = (int)Math.floor(millisUntilFinished / (1000*60*60) / 24);
                int hrsTmp = (int)Math.floor(millisUntilFinished / (1000*60*60) % 24);
                int minTmp = (int)Math.floor(millisUntilFinished / (1000*60) % 60);
                int secTmp = (int)Math.floor(millisUntilFinished / 1000 % 60);
                // set progressbar value and text
                days.setProgress(dayTmp);
                days.setText(String.format("%d", dayTmp));
                hours.setProgress(hrsTmp);
                hours.setText(String.format("%d", hrsTmp));
                mins.setProgress(minTmp);
                mins.setText(String.format("%d", minTmp));
                secs.setProgress(secTmp);
                secs.setText(String.format("%d", secTmp));
            }

            // Only the texts drop to zero; each bar keeps the progress set by its last tick.
            public void onFinish() {
                days.setText("0");
                hours.setText("0");
                mins.setText("0");
                secs.setText("0");
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // A changed event date is not reflected here; the countdown only picks it up when the view
        // is created again.
        titolo.setText(Costanti.sezione.getTitolo());
        luogo.setText(Costanti.sezione.getIndirizzo());
        descrizione.setText(Costanti.sezione.getDescrizione());
    }
}
