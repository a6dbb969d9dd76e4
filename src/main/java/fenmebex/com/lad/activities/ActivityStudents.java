/*
 * Lets the user pick a student button for one class and then starts the camera test for it.
 * onCreate reads the school name, an "opendata" string and the class id from the launching intent,
 * then looks up a count for that class in the session's "classes" JSON map. onStart repeats that
 * lookup and disables every button below the count. Each enabled student button leads to the same
 * step, which hands the class id (as JSON) and the unchanged "opendata" string to
 * CameraTestStarting. Back goes to ActivityChapters and the home icon to ActivityDashboard, and
 * each of these exits finishes this screen.
 */
package fenmebex.com.lad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import fenmebex.com.lad.Models.ModelAnswer;
import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelStudentData;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.SessionManager;

public class ActivityStudents extends AppCompatActivity implements View.OnClickListener{

    /**
     * Six fixed student buttons; which ones are visible or enabled depends only on the count
     * stored for the class.
     */
    Button btn_stn1, btn_stn2, btn_stn3, btn_stn4, btn_stn5, btn_stn6;
    TextView school, title;
    String schoolName, open, class_id, student;
    Toolbar toolbar;
    public static boolean isSameStudent=false;
    ImageView home;
    SessionManager sessionManager;
    ModelStudentData studentData;
    ModelAnswer data;
    ModelOpenSchool openSchool;
    /**
     * student_no is a Double because Gson turns each JSON number in an untyped map into a Double.
     */
    Gson gson;Double student_no;
    HashMap hashMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);
        toolbar = findViewById(R.id.toolbar);

        btn_stn1 = findViewById(R.id.btn_stn1);
        btn_stn2 = findViewById(R.id.btn_stn2);
        btn_stn3 = findViewById(R.id.btn_stn3);
        btn_stn4 =  findViewById(R.id.btn_stn4);
        btn_stn5 =  findViewById(R.id.btn_stn5);
        btn_stn6 =  findViewById(R.id.btn_stn6);
        school = findViewById(R.id.classname);
        gson = new Gson();
        Intent intent = getIntent();
        if(intent != null) {
            schoolName = intent.getStringExtra("school");
            school.setText(schoolName);
            open = intent.getStringExtra("opendata");
            class_id= intent.getStringExtra("class_id");
        }
        sessionManager = new SessionManager(getApplicationContext());
        String jsonString = sessionManager.getKeyClasses("classes");
        // Gson fills a raw map, so the keys are class ids as strings and the numbers arrive as
        // Double, hence the cast below. The count is unboxed to compare with 1, so the map needs
        // an entry for class_id.
        hashMap = gson.fromJson(jsonString, HashMap.class);

        student_no= (Double) hashMap.get(class_id);
        // Only the count 1 is handled here; onStart, which runs right after onCreate, applies the
        // full rule for every count.
        if(student_no==1){
            btn_stn2.setVisibility(View.INVISIBLE);
            btn_stn3.setVisibility(View.INVISIBLE);
            btn_stn4.setVisibility(View.INVISIBLE);
            btn_stn5.setVisibility(View.INVISIBLE);
            btn_stn6.setVisibility(View.INVISIBLE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        home = toolbar.findViewById(R.id.home);
        title = toolbar.findViewById(R.id.title);


        // Only the class id goes into the student data, and all six buttons send this same object.
        studentData = new ModelStudentData();
        studentData.setClass_id(class_id);

        title.setText("Select Student");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // All six buttons share one handler, and it treats them alike.
        btn_stn1.setOnClickListener(this);
        btn_stn2.setOnClickListener(this);
        btn_stn3.setOnClickListener(this);
        btn_stn4.setOnClickListener(this);
        btn_stn5.setOnClickListener(this);
        btn_stn6.setOnClickListener(this);

        home.setOnClickListener(this);



    }


    @Override
    public void onClick(View v) {

        if(v==btn_stn1)
        {
            openStudentActivity();
        }else if (v == btn_stn2)
        {
            openStudentActivity();
        }else if(v == btn_stn3)
        {
           openStudentActivity();
        }else if(v == btn_stn4)
        {
            openStudentActivity();
        }else if(v == btn_stn5)
        {
            openStudentActivity();
        }else if(v == btn_stn6)
        {
            openStudentActivity();
        }
        else if(v == home)
        {
            // Home starts the dashboard and finishes this activity, so it is no longer on the back
            // stack behind the dashboard.
            startActivity(new Intent(getApplicationContext(), ActivityDashboard.class));
            finish();
        }
    }
    /**
     * Re-reads the count on every start so the buttons follow the latest stored value. For a count
     * n from 2 to 6, buttons 1 to n-1 are disabled and given the gradient background, button n is
     * made visible and the rest are hidden. For example, 3 disables buttons 1 and 2, shows 3 and
     * hides 4 to 6. Above 6 all six are disabled. A count that is neither a whole number from 1 to
     * 6 nor above 6, such as 0, changes nothing.
     */
    @Override
    protected void onStart() {
        sessionManager = new SessionManager(getApplicationContext());
        String jsonString = sessionManager.getKeyClasses("classes");
        hashMap = gson.fromJson(jsonString, HashMap.class);

        student_no= (Double) hashMap.get(class_id);
        if(student_no==1){
            btn_stn2.setVisibility(View.INVISIBLE);
            btn_stn3.setVisibility(View.INVISIBLE);
            btn_stn4.setVisibility(View.INVISIBLE);
            btn_stn5.setVisibility(View.INVISIBLE);
            btn_stn6.setVisibility(View.INVISIBLE);
        }else if(student_no==2){
            btn_stn2.setVisibility(View.VISIBLE);
            btn_stn1.setEnabled(false);
            btn_stn1.setBackgroundResource(R.drawable.button_gradient);
            btn_stn3.setVisibility(View.INVISIBLE);
            btn_stn4.setVisibility(View.INVISIBLE);
            btn_stn5.setVisibility(View.INVISIBLE);
            btn_stn6.setVisibility(View.INVISIBLE);
        }else if(student_no==3){
            btn_stn2.setEnabled(false);
            btn_stn1.setEnabled(false);
            btn_stn1.setBackgroundResource(R.drawable.button_gradient);
            btn_stn2.setBackgroundResource(R.drawable.button_gradient);
            btn_stn3.setVisibility(View.VISIBLE);
            btn_stn4.setVisibility(View.INVISIBLE);
            btn_stn5.setVisibility(View.INVISIBLE);
            btn_stn6.setVisibility(View.INVISIBLE);
        }else if(student_no==4){
            btn_stn2.setEnabled(false);
            btn_stn1.setEnabled(false);
            btn_stn3.setEnabled(false);
            btn_stn1.setBackgroundResource(R.drawable.button_gradient);
            btn_stn2.setBackgroundResource(R.drawable.button_gradient);
            btn_stn3.setBackgroundResource(R.drawable.button_gradient);
            btn_stn4.setVisibility(View.VISIBLE);
            btn_stn5.setVisibility(View.INVISIBLE);
            btn_stn6.setVisibility(View.INVISIBLE);
        }else if(student_no==5){
            btn_stn2.setEnabled(false);
            btn_stn1.setEnabled(false);
            btn_stn3.setEnabled(false);
            btn_stn4.setEnabled(false);
            btn_stn1.setBackgroundResource(R.drawable.button_gradient);
            btn_stn2.setBackgroundResource(R.drawable.button_gradient);
            btn_stn3.setBackgroundResource(R.drawable.button_gradient);
            btn_stn4.setBackgroundResource(R.drawable.button_gradient);
            btn_stn5.setVisibility(View.VISIBLE);
            btn_stn6.setVisibility(View.INVISIBLE);
        }else if(student_no==6){
            btn_stn2.setEnabled(false);
            btn_stn1.setEnabled(false);
            btn_stn3.setEnabled(false);
            btn_stn4.setEnabled(false);
            btn_stn5.setEnabled(false);
            btn_stn1.setBackgroundResource(R.drawable.button_gradient);
            btn_stn2.setBackgroundResource(R.drawable.button_gradient);
            btn_stn3.setBackgroundResource(R.drawable.button_gradient);
            btn_stn4.setBackgroundResource(R.drawable.button_gradient);
            btn_stn5.setBackgroundResource(R.drawable.button_gradient);
            btn_stn6.setVisibility(View.VISIBLE);
        }else if(student_no>6){
            btn_stn2.setEnabled(false);
            btn_stn1.setEnabled(false);
            btn_stn3.setEnabled(false);
            btn_stn4.setEnabled(false);
            btn_stn5.setEnabled(false);
            btn_stn6.setEnabled(false);
            btn_stn1.setBackgroundResource(R.drawable.button_gradient);
            btn_stn2.setBackgroundResource(R.drawable.button_gradient);
            btn_stn3.setBackgroundResource(R.drawable.button_gradient);
            btn_stn4.setBackgroundResource(R.drawable.button_gradient);
            btn_stn5.setBackgroundResource(R.drawable.button_gradient);
            btn_stn6.setBackgroundResource(R.drawable.button_gradient);
        }
        super.onStart();
    }

    /**
     * Serializes the student data to JSON for the "std" extra and passes "opendata" through
     * unchanged, then finishes so this screen is not left on the back stack.
     */
    public void openStudentActivity(){
        Gson gson = new Gson();
        String student = gson.toJson(studentData);
        Intent intent = new Intent(getApplicationContext(), CameraTestStarting.class);
        intent.putExtra("opendata", open);
        intent.putExtra("std", student);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen on the stack; it always opens
        // ActivityChapters and closes this one.
        Intent intent = new Intent(getApplicationContext(), ActivityChapters.class);
        startActivity(intent);
        finish();
    }

}
