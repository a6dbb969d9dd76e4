/*
 * Reads every ModelClasses row from its Sugar table and lists them under the school name taken
 * from ActivitySchools; a tap saves the class id in CLASSID, opens ActivitySubjects and finishes.
 * The query itself applies no school filter.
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

import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.R;
import fenmebex.com.lad.adapters.AdapterClasses;
import fenmebex.com.lad.helper.RecyclerItemClickListener;

/**
 * Lists the stored classes of the chosen school. The tapped class id stays in CLASSID for the
 * subject, chapter and question screens.
 */
public class ActivityClasses extends AppCompatActivity {
    /**
     * A static int, so it stays 0 until a class is tapped in this process.
     */
    public static int CLASSID;
    RecyclerView recyclerView;
    AdapterClasses adapter;
    /**
     * The adapter's own list, so a tap position indexes the rows in the order they are shown.
     */
    List<ModelClasses> classes;
    Toolbar toolbar;
    TextView title, school;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        home = toolbar.findViewById(R.id.home);
        title = toolbar.findViewById(R.id.title);
        title.setText("Select Class");
        school = findViewById(R.id.classname);
        school.setText(ActivitySchools.SCHOOLNAMEFROMACTIVTTYSCHOOLS);

        classes = new ArrayList<>();
        adapter = new AdapterClasses(this, classes);
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // listAll loads the whole table; an empty table leaves the adapter on its empty list, so
        // no rows are shown.
        List<ModelClasses> stored = ModelClasses.listAll(ModelClasses.class);
        if (stored.size() > 0) {
            adapter.setData(stored);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // class_id is a String in ModelClasses; parseInt throws NumberFormatException
                // unless it holds a decimal integer such as "12".
                CLASSID = Integer.parseInt(classes.get(position).getClass_id());
                startActivity(new Intent(getApplicationContext(), ActivitySubjects.class));
                // finish() takes this screen off the back stack once a class is chosen.
                finish();
            }
        }));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the home button, the arrow only closes this screen and returns to
                // whatever lies beneath it.
                finish();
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
}
