/*
 * Shows the admin's events on a tablet in two views at once: a card list in a RecyclerView and a
 * WeekView calendar. loadEventi posts the admin id to the server, parses the JSON array of
 * Sezione, and refills both lists together, so index i in eventi always matches the WeekViewEvent
 * with id i. EventClick relies on that pairing to find the tapped Sezione and pass it as JSON to
 * the detail screen. MonthChange hands WeekView the events of each month it asks for. Events load
 * in onCreate, again on every onResume when a network is active, and on swipe-to-refresh.
 */
package com.talvotro.cnaeventi.Tablet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talvotro.adapter.EventiAdapter;
import com.talvotro.app.AppController;
import com.talvotro.cnaeventi.R;
import com.talvotro.model.Sezione;
import com.talvotro.util.Costanti;
import com.talvotro.util.MyCalendar;
import com.talvotro.util.PostRequest;
import com.talvotro.util.SessionManager;
import com.talvotro.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivityTablet extends AppCompatActivity {

    /**
     * Path appended to Costanti.URL for the event list POST.
     */
    private static String URL_EVENTI = "/listaEventi";

    /**
     * Parsed server records behind the list adapter; a record's position equals the id of its
     * calendar entry.
     */
    private List<Sezione> eventi;

    /**
     * One calendar entry per Sezione, built in the same loop, with its id set to the record's
     * index in eventi.
     */
    private List<WeekViewEvent> eventiCalendario;

    RecyclerView mRecyclerView;

    RecyclerView.Adapter mAdapter;

    RecyclerView.LayoutManager mLayoutManager;

    WeekView calendarView;
    SessionManager sessionManager;

    SwipeRefreshLayout refreshLayout;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        mRecyclerView = findViewById(R.id.listaEventi);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        calendarView = findViewById(R.id.calendarioEventi);
        calendarView.setOnEventClickListener(new EventClick());
        calendarView.setMonthChangeListener(new MonthChange());
        // false keeps the full weekday abbreviation in the day headers.
        setupDateTimeInterpreter(false);

        sessionManager = new SessionManager(getApplicationContext());

        // Both lists are created here and afterwards only cleared and refilled, so the adapter and
        // MonthChange keep working on the same list objects.
        eventi = new LinkedList<>();
        eventiCalendario = new LinkedList<>();

        // Without an active network no request is sent, and both lists stay empty until a later
        // load.
        if(!Costanti.isNetworkUnavailable(getApplicationContext())) {
            loadEventi();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }

        // The adapter wraps eventi itself, so changes to that list appear once the adapter is
        // notified.
        mAdapter = new EventiAdapter(eventi, R.layout.card_evento, mRecyclerView, MainActivityTablet.this);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout = findViewById(R.id.main_refresh);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.CYAN);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Costanti.isNetworkUnavailable(getApplicationContext())) {
                    loadEventi();
                } else {
                    // The spinner is stopped here because no request will finish and stop it.
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing login flag wipes the prefs and opens LoginActivity.
        if(!sessionManager.isLoggedIn()) {
            sessionManager.logoutUser();
        }

        // loadEventi reads adminID from Costanti.admin, so an empty static field is refilled from
        // the JSON saved at login.
        if(Costanti.admin == null) {
            Costanti.admin = sessionManager.getAdmin();
        }

        // Clears any selected section from the prefs and from Costanti.sezione.
        sessionManager.removeSezioneSession();

        // Reloads each time the screen comes back to the front; offline, it skips the load without
        // a toast.
        if(!Costanti.isNetworkUnavailable(getApplicationContext())) {
            loadEventi();
        }
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_exit:
                sessionManager.logoutUser();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Volley delivers both callbacks on the main thread, so the lists and views can be changed
     * directly.
     */
    private void loadEventi() {
        StringRequest eventiRequest = new StringRequest(Request.Method.POST, Costanti.URL + URL_EVENTI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // The response must be a JSON array of Sezione objects.
                Sezione[] evs = gson.fromJson(response, Sezione[].class);

                // Both lists are cleared together so the index/id pairing restarts from zero, and
                // the adapter is told before the refill so it keeps no old positions.
                if(!eventi.isEmpty()) {
                    eventi.clear();
                    eventiCalendario.clear();
                    mAdapter.notifyDataSetChanged();
                }

                // For example, evs[2] goes to eventi index 2 and gets a WeekViewEvent with id 2.
                for(int i=0;i <evs.length;i++) {
                    eventi.add(evs[i]);
                    eventiCalendario.add(createEventCalendar(evs[i], i));
                    mAdapter.notifyItemInserted(i);
                }

                mAdapter.notifyDataSetChanged();
                // WeekView then asks MonthChange again for the months it shows.
                calendarView.notifyDatasetChanged();

                // Stops the spinner whether or not the load came from a swipe.
                refreshLayout.setRefreshing(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The spinner is stopped on failure too, and PostRequest.mostraErrore reports the
                // error.
                refreshLayout.setRefreshing(false);
                PostRequest.mostraErrore(getApplicationContext(), volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Costanti.admin has to be set by the time Volley builds the body; onResume fills
                // it from the prefs.
                params.put("adminID", Costanti.admin.getAdminID());
                params.put("ctrl", "");

                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };
        // The tag "ListaEventi" marks this request in the shared queue.
        AppController.getInstance().addToRequestQueue(eventiRequest, "ListaEventi");
    }

    /**
     * Turns the epoch-millisecond start and end into Rome-time calendars; the id i links the entry
     * back to eventi.
     */
    private WeekViewEvent createEventCalendar (Sezione ev, int i) {
        Calendar start = new MyCalendar();
        start.setTimeInMillis(ev.getDataEvento());

        Calendar end = new MyCalendar();
        end.setTimeInMillis(ev.getDataFine());

        WeekViewEvent event = new WeekViewEvent(i, ev.getTitolo(), start, end);
        event.setColor(getResources().getColor(R.color.myPrimaryColor));

        return event;
    }

    private void setupDateTimeInterpreter(final boolean shortDate) {
        calendarView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" d/M", Locale.getDefault());

                // With shortDate only the first letter of the weekday is kept.
                if (shortDate)
                    weekday = String.valueOf(weekday.charAt(0));
                // For example, a Monday the 5th of March with an English locale gives "MON 5/3".
                return weekday.toUpperCase() + format.format(date.getTime());
            }

            @Override
            public String interpretTime(int hour) {
                // Maps 0 to "12 AM", 9 to "9 AM", 12 to "12 PM" and 15 to "3 PM".
                return hour > 11 ? (hour == 12 ? 12 : hour - 12) + " PM" : (hour == 0 ? "12 AM" : hour + " AM");
            }
        });
    }

    /**
     * Opens the detail screen for a tapped calendar event, choosing the tablet or phone class by
     * screen width.
     */
    public class EventClick implements WeekView.EventClickListener {

        @Override
        public void onEventClick(WeekViewEvent weekViewEvent, RectF rectF) {
            Intent intent = new Intent().setClass(getApplicationContext(), UiUtil.getEventoActivityClass(getApplicationContext()));
            Gson gson = new Gson();
            // The id is cast back to an int and used as an index into eventi; that works because
            // loadEventi set each id to the list position.
            String sezione = gson.toJson(eventi.get((int) weekViewEvent.getId()));
            intent.putExtra("sezione", sezione);
            startActivity(intent);
        }
    }

    /**
     * Gives WeekView the events for each month it requests.
     */
    public class MonthChange implements MonthLoader.MonthChangeListener {

        @Override
        public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
            List<WeekViewEvent> out = new LinkedList<>();
            // WeekView gives months 1 to 12, Calendar.MONTH counts them 0 to 11
            for(WeekViewEvent e : eventiCalendario) {
               // Only the start month counts, so an event that runs from March into April appears
               // only in March. For example, a start of 10 March has MONTH 2, plus one gives 3,
               // which matches newMonth 3.
               if(e.getStartTime().get(Calendar.YEAR) == newYear && e.getStartTime().get(Calendar.MONTH) + 1 == newMonth) {
                   out.add(e);
               }
            }

            return out;
        }
    }


}
