/*
 * Reads the session's stored activity name once. It uses that name both as the toolbar title and
 * as the argument to the not_auth_msg string. The contact row opens DoesContactActivity on top of
 * this screen, so back returns here. Up finishes this screen and goes back to whatever opened it.
 */
package liveon.does.com.cibilscore.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

/**
 * Shown instead of a member screen while the society awaits approval. It names the screen that
 * was asked for (the session's activity name) and leads to the contact screen.
 */
public class NotAuthUserActivity extends AppCompatActivity {

    Toolbar mToolbar;
    TextView notauth_Tv;
    LinearLayout lay_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_auth_user);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // A single read supplies both the title and the message, so the two always name the same
        // screen.
        String activityName = new SessionManager(this).getActivityName();
        getSupportActionBar().setTitle(activityName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notauth_Tv = (TextView) findViewById(R.id.notauth_Tv);
        notauth_Tv.setText(getString(R.string.not_auth_msg, activityName));

        lay_contact = (LinearLayout) findViewById(R.id.lay_contact);
        // Contact opens on top of this screen rather than replacing it.
        lay_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NotAuthUserActivity.this, DoesContactActivity.class));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() returns to the screen that sent the user here.
        finish();
        return true;
    }
}
