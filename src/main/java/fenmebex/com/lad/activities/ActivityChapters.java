/*
 * Reads the class and subject chosen on earlier screens from their public static fields, loads the
 * matching chapters from DatabaseHandler and lists them; a tap records the chapter and opens
 * ActivityStudents with the school name and status taken from ActivitySchools. Screens in this
 * chain pass their choices through static fields rather than extras, so this screen relies on the
 * earlier ones having set them in the same process.
 */
package fenmebex.com.lad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fenmebex.com.lad.Models.ModelChapter;
import fenmebex.com.lad.R;
import fenmebex.com.lad.adapters.AdapterChapters;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.interfaces.ClickListenerForChapters;

/**
 * Lists the chapters of the chosen class and subject. The tapped chapter id stays in CHAPTERID,
 * and the ids chosen on this visit collect in CHAPTERIDs.
 */
public class ActivityChapters extends AppCompatActivity implements ClickListenerForChapters {
    /**
     * Static, so it outlives this screen; each tap appends, duplicates included, so choosing
     * chapter 7 twice leaves ["7", "7"].
     */
    public static List<String> CHAPTERIDs = new ArrayList<>();
    public static String CHAPTERID;
    List<ModelChapter> chapters;
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView title;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        home = toolbar.findViewById(R.id.home);
        title = toolbar.findViewById(R.id.title);
        title.setText("Select Chapter");

        // Uses the static CLASSID and SUBJECTID as they stand; if no class was tapped in this
        // process, CLASSID is still 0.
        chapters = new DatabaseHandler(this).getChaptersFromDB(ActivityClasses.CLASSID, ActivitySubjects.SUBJECTID);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdapterChapters(this, chapters, this));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ActivityDashboard.class));
                finish();
            }
        });
    }

    @Override
    public void ClickListenerForChapters(View view, int i) {
        // i indexes the same chapters list handed to the adapter, so the position matches the
        // tapped row.
        CHAPTERID = String.valueOf(chapters.get(i).getChapter_id());
        CHAPTERIDs.add(CHAPTERID);
        Intent intent = new Intent(getApplicationContext(), ActivityStudents.class);
        intent.putExtra("school", ActivitySchools.SCHOOLNAMEFROMACTIVTTYSCHOOLS);
        intent.putExtra("opendata", ActivitySchools.SCHOOLSTATUSFROMACTIVITYSCHOOL);
        // The key of this class in the session's "classes" counter map.
        intent.putExtra("class_id", String.valueOf(ActivityClasses.CLASSID));
        startActivity(intent);
        // finish() takes this screen off the back stack once a chapter is chosen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back starts ActivitySubjects anew instead of popping the stack; the toolbar's navigation
        // arrow also comes here through onBackPressed.
        startActivity(new Intent(getApplicationContext(), ActivitySubjects.class));
        finish();
    }
}
