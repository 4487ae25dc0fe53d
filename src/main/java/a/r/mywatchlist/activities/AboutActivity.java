package a.r.mywatchlist.activities;

import a.r.mywatchlist.R;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows what the app is and where its data comes from.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
