/*
 * Lists the subjects stored in the local database for the class chosen earlier and moves on to the
 * chapters screen when one is picked. The class comes from the static ActivityClasses.CLASSID, and
 * the chosen subject's id is left in the static SUBJECTID. The toolbar arrow, the home icon and
 * the back key all lead to ActivityClasses, and all three do nothing while
 * FragmentFinish.isBackToStudent is true.
 */
package fenmebex.com.lad.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import fenmebex.com.lad.Models.ModelSubjects;
import fenmebex.com.lad.R;
import fenmebex.com.lad.adapters.AdapterSubjects;
import fenmebex.com.lad.fragments.FragmentFinish;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.interfaces.RecyclerViewClickListener;

public class ActivitySubjects extends AppCompatActivity implements RecyclerViewClickListener {
    DatabaseHandler databaseHandler;
    private RecyclerView recyclerView;
    private AdapterSubjects subjectAdapter;
    /**
     * Set on each subject tap; being public and static, it outlives this activity and can be read
     * from other classes.
     */
    public static int SUBJECTID;
    Toolbar toolbar;
    ImageView home;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);
        databaseHandler = new DatabaseHandler(this);
        /**
         * Setting The recycler view.
         */
        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The same list is kept in the field and handed to the adapter, so a clicked row position
        // indexes this list directly.
        subjects = getSubjects(ActivityClasses.CLASSID);
        subjectAdapter = new AdapterSubjects(this, subjects, this);
        recyclerView.setAdapter(subjectAdapter);

        /**
         * Setting the tool bar.
         */
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        home = toolbar.findViewById(R.id.home);
        title = toolbar.findViewById(R.id.title);
        title.setText("Select Subjects");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the flag is set the tap is ignored and the screen stays open.
                if (!FragmentFinish.isBackToStudent) {
                    Intent intent = new Intent(getApplicationContext(), ActivityClasses.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FragmentFinish.isBackToStudent) {
                    Intent intent = new Intent(getApplicationContext(), ActivityClasses.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    List<ModelSubjects> subjects;

    /**
     * Reads the subjects of the given class id from the database; the result is what the adapter
     * shows.
     */
    public List<ModelSubjects> getSubjects(int id) {
        return databaseHandler.getSubjectsFromDB(id);
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // The id is stored before ActivityChapters is started, so it is already set when that
        // screen opens.
        SUBJECTID = subjects.get(position).getSubject_id();
        Log.d("Subject id ==>> ", String.valueOf(SUBJECTID));
        Log.d("Chapter id ==>> ", String.valueOf(ActivityClasses.CLASSID));
        Intent intent = new Intent(getApplicationContext(), ActivityChapters.class);
        startActivity(intent);
        finish();

    }

    /**
     * Builds a confirm dialog that can only be closed through its buttons: yes opens
     * ActivityClasses and closes both the dialog and this screen, no only closes the dialog.
     */
    public void showDialogue() {
        final Dialog dialog = new Dialog(ActivitySubjects.this);
        dialog.setContentView(R.layout.custom_alert_dialog_for_subjects);
        dialog.setCancelable(false);
        Button yes = dialog.findViewById(R.id.dialog_yes);
        Button no = dialog.findViewById(R.id.dialog_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivityClasses.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never just pops this screen; with the flag
        // set the key does nothing at all.
        if (!FragmentFinish.isBackToStudent) {
            Intent intent = new Intent(getApplicationContext(), ActivityClasses.class);
            startActivity(intent);
            finish();
        }
    }
}
