/*
 * Shows the end-of-test screen and, when the finish button is tapped, saves the tested student to
 * the local database, first storing the school record if this session has not stored it yet. The
 * student, school and answer JSON come from the fragment arguments built by FragmentQuestion. A
 * per-class student counter and a picture string come from SessionManager. Finishing numbers the
 * student from that counter and writes the counter back, so the next student of the same class
 * gets the next number. The other buttons leave for the class or subject screens, and the static
 * flags let FragmentQuestion reload previousAnswerList when the same student goes back.
 */
package fenmebex.com.lad.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import fenmebex.com.lad.Models.ModelAnswer;
import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.Models.ModelStudentData;
import fenmebex.com.lad.R;
import fenmebex.com.lad.activities.ActivityChapters;
import fenmebex.com.lad.activities.ActivityClasses;
import fenmebex.com.lad.activities.ActivitySubjects;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.SessionManager;

public class FragmentFinish extends Fragment implements View.OnClickListener{

    Button finish,btn_class,btn_sudent,btn_back_same_student;
    String open,std,base,imagestring;
    ModelAnswer data;
    ModelStudentData datastd;
    SessionManager sessionManager;
    DatabaseHandler mDatabaseHandler;
    ModelStudentData studentData;
    ModelOpenSchool openSchool;
    TextView title,announce;
    byte[] image;
    Toolbar toolbar;
    /**
     * Gson parses numbers in an untyped HashMap as Double, so the per-class counter is held as a
     * Double and converted to int only when it is assigned to a student.
     */
    Double student_no;
    /**
     * Static, so it outlives this fragment: it keeps the last answer JSON for FragmentQuestion to
     * reload after "back to same student", and it is cleared to an empty string on finish.
     */
    public static String previousAnswerList;
    /**
     * Both flags are set together by the same-student button and cleared on finish;
     * FragmentQuestion resets isBackToStudentForQuestions once it has used it.
     */
    public static boolean isBackToStudent=false,isBackToStudentForQuestions = false;
    Gson gson;
    HashMap hashMap;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_finish, container, false);
        finish=view.findViewById(R.id.btn_finish);
        btn_class=view.findViewById(R.id.btn_bckcls);
        btn_sudent=view.findViewById(R.id.btn_bckst);
        announce=view.findViewById(R.id.txt_question);
        btn_back_same_student =view.findViewById(R.id.btn_bck_same_student);

        toolbar = getActivity().findViewById(R.id.toolbar);
        title = toolbar.findViewById(R.id.title);

        mDatabaseHandler = new DatabaseHandler(getActivity());
        gson = new Gson();
        sessionManager = new SessionManager(getActivity().getApplicationContext());
        //get data from bundle
        Bundle bundle=this.getArguments();
        if (bundle!=null)
        {

            open=bundle.getString("opendata");
            std=bundle.getString("std");
            previousAnswerList=bundle.getString("anslist");
            Log.e("Tag ==>> ",previousAnswerList);
            studentData=gson.fromJson(std, ModelStudentData.class);
            openSchool=gson.fromJson(open, ModelOpenSchool.class);
        }

        // The classes entry is a JSON map from class id to the next student number for that class,
        // for example {"7": 3.0}.
        String classes = sessionManager.getKeyClasses("classes");
        hashMap=gson.fromJson(classes, HashMap.class);
        student_no= (Double) hashMap.get(studentData.getClass_id());
        imagestring=sessionManager.getKeyImages("image");
        // An empty picture only raises a toast; finishing is still allowed and the empty string is
        // stored as the student picture.
        if (imagestring.equals("")){
            Toast.makeText(getActivity().getApplicationContext(),"Please Take image again",Toast.LENGTH_LONG).show();
        }

        title.setText("Finalize Test");
        // The class and student buttons stay hidden until the test is finished, so only finish or
        // same-student can be chosen first.
        btn_sudent.setVisibility(View.GONE);
        btn_class.setVisibility(View.GONE);
        announce.setText("TEST IS SUCCESSFULLY FINISHED");


        finish.setOnClickListener(this);
        btn_class.setOnClickListener(this);
        btn_sudent.setOnClickListener(this);
        btn_back_same_student.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v==finish)
        {

            isBackToStudent = false;
            isBackToStudentForQuestions = false;
            previousAnswerList="";
            // Once saved, the student can no longer go back, because the same-student button is
            // hidden.
            btn_back_same_student.setVisibility(View.GONE);



            // The student takes the current counter value and the counter then advances; for
            // example 3.0 gives student number 3 and stores 4.0 for the class.
            studentData.setStudent_number(student_no.intValue());

            student_no=student_no+1;
            // If the next number is at most 6, another student can be tested, so both navigation
            // buttons are shown; for example 7 after the sixth student shows only the class
            // button.
            if (student_no<=6)
            {
                btn_sudent.setVisibility(View.VISIBLE);
                btn_class.setVisibility(View.VISIBLE);
                finish.setVisibility(View.GONE);

            }
            else
            {
                btn_class.setVisibility(View.VISIBLE);
                finish.setVisibility(View.GONE);
            }
            // SAVE_KEY 0 means the school row is not stored yet; after inserting it, the last row
            // is read back to get its table id, and the key is set to 1 so later students skip
            // this block.
            if (sessionManager.getKeySave("SAVE_KEY").intValue()==0) {
                mDatabaseHandler.addSchoolData(openSchool);

                openSchool = mDatabaseHandler.getLastSchoolData();
                sessionManager.setKeySave("SAVE_KEY",1L);


                if (openSchool != null) {
                    // The school row id is kept in the session so that each student saved later is
                    // linked to it at the school table key below.
                    sessionManager.setKeySave("TABLESAVE_KEY",openSchool.getId());
                    String open=gson.toJson(openSchool);
                    ModelSaveData sa = new ModelSaveData(openSchool.getSchool_id(), open, "open");
                    sa.save();
                }

            }
            studentData.setSchool_idTable(sessionManager.getKeySave("TABLESAVE_KEY"));
            // The advanced counter is written back to the map and the session before the student
            // is added, so the next FragmentFinish reads the new number.
            hashMap.put(studentData.getClass_id(),student_no);


            sessionManager.setKeyClasses("classes",gson.toJson(hashMap));
            studentData.setStudent_picture(imagestring);

            mDatabaseHandler.addStudent(studentData);




        }
        else if (v==btn_class)
        {
            // Clears the static chapter selection before returning to the class list.
            ActivityChapters.CHAPTERIDs = new ArrayList<>();
            Intent intent=new Intent(getActivity().getApplicationContext(), ActivityClasses.class);

            startActivity(intent);
            getActivity().finish();
        }
        else if (v==btn_sudent)
        {
            ActivityChapters.CHAPTERIDs = new ArrayList<>();
            // The subject route also resets the single chapter id to "0" in addition to the
            // chapter list.
            ActivityChapters.CHAPTERID = "0";
            Intent intent=new Intent(getActivity().getApplicationContext(), ActivitySubjects.class);
            startActivity(intent);
            getActivity().finish();
        } else if(v == btn_back_same_student){
            // These flags are read after ActivitySubjects starts; FragmentQuestion then swaps in
            // previousAnswerList instead of the answers passed in its arguments.
            isBackToStudentForQuestions = true;
            isBackToStudent = true;
            Intent intent = new Intent(getActivity().getApplicationContext(), ActivitySubjects.class);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
