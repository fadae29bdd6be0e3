/*
 * Screen that shows console logs in a list fragment declared in its layout. When started with the
 * SHOW_CONSOLE action, it passes the contents id from the intent extra to the fragment, which
 * loads those logs. The menu either clears the shown logs or closes the screen.
 */
package com.fenmero.app.api.console;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmero.app.R;

public final class ConsoleLogActivity extends AppCompatActivity {

    private static final String TAG = "Fenmero_" + ConsoleLogActivity.class.getSimpleName();

    public static final String INTENT_STRING_EXTRA_KEY_CONTENTS_ID = "CONTENTS_ID";
    /**
     * The action begins with a dot and must equal the intent action exactly, not merely end with
     * it.
     */
    public static final String ACTION_SHOW_CONSOLE = ".SHOW_CONSOLE";

    private ConsoleLogFragment logFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fenmero_activity_console_log);

        logFragment = (ConsoleLogFragment)getSupportFragmentManager().findFragmentById(R.id.fenmero_list_fragment);
        if (logFragment != null) {
            Intent intent = getIntent();
            // Any other action, or a missing intent, leaves the fragment with no adapter. The
            // clear menu item then does nothing.
            if (intent != null && ACTION_SHOW_CONSOLE.equals(intent.getAction())) {
                String contentsId = intent.getStringExtra(INTENT_STRING_EXTRA_KEY_CONTENTS_ID);
                logFragment.showContents(contentsId);
            }
        }

        setTitle("Logs");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fenmero_console_log, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (R.id.menu_clear == id) {
            logFragment.clearLogs();
            return true;
        }

        if (R.id.menu_close == id) {
            finish();
            return true;
        }

        // Returning false lets other handlers process items this screen does not know.
        return false;
    }

}
