/*
 * Each time it resumes, checks whether it was launched by an NDEF discovery intent. If so, it
 * takes the first record of the first message and decodes its payload with the platform default
 * charset. It drops the first six characters, passes the rest as the "NFC" extra to the event
 * activity chosen by UiUtil, and then finishes itself.
 */
package com.talvotro.cnaeventi;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import com.talvotro.util.UiUtil;

public class BaseNfcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())){

            Parcelable[] rawMsg = getIntent().getParcelableArrayExtra(
                    NfcAdapter.EXTRA_NDEF_MESSAGES);

            NdefMessage msg = (NdefMessage) rawMsg[0];

            String cardNumberNFC = new String(msg.getRecords()[0].getPayload()).substring(6);

            Intent nfcIntent = new Intent().setClass(getApplicationContext(), UiUtil.getEventoActivityClass(getApplicationContext()));
            nfcIntent.putExtra("NFC", cardNumberNFC);
            startActivity(nfcIntent);
            // Finishing means that returning from the event screen does not land on this activity
            // and read the same tag intent again.
            finish();
        }
    }
}
