/*
 * Reads the class, subject and chapter set as static fields on earlier screens, loads the matching
 * questions from DatabaseHandler and puts one fragment into R.id.frame: a FragmentQuestion given
 * the whole list as JSON, or FragmentNoQuestion for an empty list.
 */
package fenmebex.com.lad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import fenmebex.com.lad.Models.ModelQuestions;
import fenmebex.com.lad.R;
import fenmebex.com.lad.fragments.FragmentNoQuestion;
import fenmebex.com.lad.fragments.FragmentQuestion;
import fenmebex.com.lad.helper.DatabaseHandler;

/**
 * Hosts the test: the questions of the chosen class, subject and chapter one at a time, or
 * FragmentNoQuestion when the chapter has none.
 */
public class ActivityQuestions extends AppCompatActivity {
    Toolbar toolbar;
    TextView title;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        home = toolbar.findViewById(R.id.home);
        title = toolbar.findViewById(R.id.title);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ActivityDashboard.class));
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment already in the frame along with
        // its arguments, so building a new one here would restart the test.
        if (savedInstanceState != null) {
            return;
        }

        // CHAPTERID is passed as it is, while CLASSID and SUBJECTID are turned into strings, so an
        // unset CLASSID reaches the query as "0".
        List<ModelQuestions> questions = new DatabaseHandler(this).getQuestions(String.valueOf(ActivityClasses.CLASSID),
                String.valueOf(ActivitySubjects.SUBJECTID), ActivityChapters.CHAPTERID);
        Fragment fragment;
        if (questions.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("list", new Gson().toJson(questions));
            // The answers so far start as an empty JSON array; "std" and "opendata" are copied
            // from this screen's intent and are null when those extras are missing.
            bundle.putString("anslist", "[]");
            bundle.putString("std", getIntent().getStringExtra("std"));
            bundle.putString("opendata", getIntent().getStringExtra("opendata"));
            bundle.putInt("questions", 1);
            fragment = new FragmentQuestion();
            fragment.setArguments(bundle);
        } else {
            fragment = new FragmentNoQuestion();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }
}
