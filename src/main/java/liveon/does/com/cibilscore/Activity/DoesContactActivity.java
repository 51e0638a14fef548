/*
 * Shows a fixed contact layout under a toolbar titled "Contact Us". Its only behaviour is the up
 * arrow, which closes this screen and returns to whichever screen opened it.
 */
package liveon.does.com.cibilscore.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import liveon.does.com.cibilscore.R;

/**
 * The contact screen, opened from the dashboard's tile, its two footer rows and the drawer.
 */
public class DoesContactActivity extends AppCompatActivity {

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_does_contact);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // This acts on the toolbar that setSupportActionBar installs just above, so that call must
        // come first.
        getSupportActionBar().setTitle("Contact Us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() makes up behave like back, rather than starting a parent screen.
        finish();
        return true;
    }
}
