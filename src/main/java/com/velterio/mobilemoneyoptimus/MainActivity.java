package com.velterio.mobilemoneyoptimus;

import android.app.Activity;
import android.os.Bundle;

import com.velterio.mobilemoneyoptimus.feecalc.MtnFragment;
import com.velterio.mobilemoneyoptimus.feecalc.OrangeFragment;
import com.velterio.mobilemoneyoptimus.sync.SyncAdapter;

/**
 * The start: the Orange calculator over the MTN one.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A re-created activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.orangeContainer, new OrangeFragment())
                    .add(R.id.mtnContainer, new MtnFragment())
                    .commit();
            // nothing else fills the tariff table of a new install
            SyncAdapter.requestSync(this);
        }
    }
}
