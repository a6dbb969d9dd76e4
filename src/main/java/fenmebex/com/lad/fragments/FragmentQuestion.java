/*
 * Shows one multiple-choice question and moves through a test by replacing itself with a fresh
 * instance for each following question. Each instance receives the remaining questions, the
 * answers given so far, the student and the school as JSON arguments, and it displays the head of
 * the question list. A tap on an option stores that letter with the question id and removes the
 * head of the list. It then either opens the next instance with the shorter list and the question
 * number plus one, or, when no questions remain, stores the answer JSON on the student and
 * replaces itself with FragmentFinish. The arguments carry all state between instances, except the
 * static FragmentFinish fields used when the same student goes back.
 */
package fenmebex.com.lad.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenmebex.com.lad.Models.ModelAnswer;
import fenmebex.com.lad.Models.ModelQuestionAnswer;
import fenmebex.com.lad.Models.ModelQuestions;
import fenmebex.com.lad.Models.ModelStudentData;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.SessionManager;

public class FragmentQuestion extends Fragment implements View.OnClickListener {

    TextView opt_a, opt_b, opt_c, opt_d, statment, title;
    /**
     * listt is the raw question JSON; std is kept as received and forwarded unchanged until the
     * last question re-serializes the student.
     */
    String open, std,listt;
    List<ModelQuestions> list;
    List<ModelQuestionAnswer> anslist;
    /**
     * One answer object per instance, for the displayed question; it is added to anslist only when
     * an option is tapped.
     */
    ModelQuestionAnswer questionAnswer;
    ImageView image;
    SessionManager sessionManager;
    DatabaseHandler mDatabaseHandler;
    ModelAnswer data;
    /**
     * Number shown in the toolbar title; each following instance receives this value plus one.
     */
    int questionsnum;
    Toolbar toolbar;
    ModelStudentData datastd,studentData;
    Boolean set=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_question, container, false);
        toolbar = getActivity().findViewById(R.id.toolbar);
        title = toolbar.findViewById(R.id.title);
        sessionManager = new SessionManager(getActivity());


        mDatabaseHandler = new DatabaseHandler(getActivity());

        Gson gson = new Gson();
//Get data from bundle
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            listt = bundle.getString("list");
            String listreal = bundle.getString("anslist");
            Log.e("Original List ==>> ", listreal);
            open = bundle.getString("opendata");
            std = bundle.getString("std");
            // A TypeToken is needed because Gson cannot recover the element type of a generic List
            // from the class alone.
            list = gson.fromJson(listt, new TypeToken<List<ModelQuestions>>() {
            }.getType());
            anslist = gson.fromJson(listreal, new TypeToken<List<ModelQuestionAnswer>>() {
            }.getType());
            studentData = gson.fromJson(std, ModelStudentData.class);
            questionsnum = bundle.getInt("questions");
            title.setText("Question No " + questionsnum);
        }

        // Consumed by the first instance after returning to the same student: the flag is cleared
        // at once, so later instances use the answers passed in their arguments.
        if (FragmentFinish.isBackToStudentForQuestions){
            FragmentFinish.isBackToStudentForQuestions = false;

            String previousAnswers = FragmentFinish.previousAnswerList;
            Log.e("Previous List ==>> ", previousAnswers);

            anslist = gson.fromJson(previousAnswers, new TypeToken<List<ModelQuestionAnswer>>() {
            }.getType());
        }
        // A fresh object per instance keeps each stored answer distinct; reusing one would make
        // every entry in anslist point to the same question.
        questionAnswer = new ModelQuestionAnswer();
        setHasOptionsMenu(true);
        //Bind views
        opt_a = view.findViewById(R.id.txt_opta);
        opt_b = view.findViewById(R.id.txt_optb);
        opt_c = view.findViewById(R.id.txt_optc);
        opt_d = view.findViewById(R.id.txt_optd);
        statment = view.findViewById(R.id.txt_question);
        image = view.findViewById(R.id.imageView);

        // Every option starts with the plain background each time a question is shown.
        opt_a.setBackgroundResource(R.drawable.button_bg);
        opt_b.setBackgroundResource(R.drawable.button_bg);
        opt_c.setBackgroundResource(R.drawable.button_bg);
        opt_d.setBackgroundResource(R.drawable.button_bg);

        //bind question and options
        if (list.size() > 0) {
            String statement = list.get(0).getStatement();
            // Every match of this compiled pattern is removed from the statement text before it is
            // displayed.
            Pattern pattern = Pattern.compile("\\r\\n\r\nr\\n\\'");
            Matcher matcher = pattern.matcher(statement);
            String str = matcher.replaceAll("");

            questionAnswer.setQuestion_id(list.get(0).getQuestion_id());
            statment.setText(str);
            opt_a.setText(list.get(0).getOption_a());
            opt_b.setText(list.get(0).getOption_b());
            opt_c.setText(list.get(0).getOption_c());
            // An empty option d hides its view with INVISIBLE, which keeps the layout space, so
            // three-option questions still line up with four-option ones.
            if (list.get(0).getOption_d().equals("")) {
                opt_d.setVisibility(View.INVISIBLE);
            } else
                opt_d.setText(list.get(0).getOption_d());

            // Image questions carry their picture as a Base64 string; it is decoded to bytes and
            // loaded by Glide, while other question types hide the image view.
            if (list.get(0).getQuestion_type().equals("Image")) {
                byte[] imageByeArr = Base64.decode(list.get(0).getImage(), Base64.DEFAULT);
                image.setVisibility(View.VISIBLE);

                Glide.with(getActivity()).load(imageByeArr).into(image);

            } else {
                image.setVisibility(View.GONE);
            }

        }
        opt_a.setOnClickListener(this);
        opt_b.setOnClickListener(this);
        opt_c.setOnClickListener(this);
        opt_d.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // All four option branches are the same except for the stored letter. For example, with
        // three questions, a tap here leaves two, so a new instance opens titled with questionsnum
        // + 1.
        if (v == opt_a) {

            questionAnswer.setAnswer("a");
            anslist.add(questionAnswer);
            list.remove(0);
            // Questions remain, so the shorter list and the answers so far are serialized for the
            // next instance.
            if (list.size() > 0) {
                Gson gson = new Gson();
                String listreal = gson.toJson(list);
                String anslistreal = gson.toJson(anslist);
                Log.e("Answer Lists ==> ", anslistreal);
                Bundle bundleData = new Bundle();
                bundleData.putString("list", listreal);
                bundleData.putString("anslist", anslistreal);
                // The student JSON is passed on untouched; answers are only attached to it after
                // the final question.
                bundleData.putString("std", std);
                bundleData.putString("opendata", open);
                bundleData.putInt("questions", questionsnum + 1);
                Fragment fragment = new FragmentQuestion();
                fragment.setArguments(bundleData);
                // replace() swaps the fragment in the frame without adding it to the back stack.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();

            } else {

                Gson gson = new Gson();

                String anslistreal = gson.toJson(anslist);
                Log.e("Answer Lists ==> ", anslistreal);

                // Last question answered: the full answer JSON is stored on the student, and it is
                // also passed separately as anslist, which FragmentFinish keeps as
                // previousAnswerList.
                studentData.setAnswers(anslistreal);
                String stData = gson.toJson(studentData);


                Bundle bundleData = new Bundle();

                bundleData.putString("std", stData);
                bundleData.putString("opendata", open);
                bundleData.putString("anslist", anslistreal);
                Fragment fragment = new FragmentFinish();
                fragment.setArguments(bundleData);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();


            }

        } else if (v == opt_b) {

            // Same flow as option a, storing "b".
            questionAnswer.setAnswer("b");
            anslist.add(questionAnswer);
            list.remove(0);

            if (list.size() > 0) {
                Gson gson = new Gson();
                String listreal = gson.toJson(list);
                String anslistreal = gson.toJson(anslist);
                Log.e("Answer Lists ==> ", anslistreal);
                Bundle bundleData = new Bundle();
                bundleData.putString("list", listreal);
                bundleData.putString("anslist", anslistreal);
                bundleData.putString("std", std);
                bundleData.putString("opendata", open);
                bundleData.putInt("questions", questionsnum + 1);
                Fragment fragment = new FragmentQuestion();
                fragment.setArguments(bundleData);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();

            } else {

                Gson gson = new Gson();

                String anslistreal = gson.toJson(anslist);
                Log.e("Answer Lists ==> ", anslistreal);

                studentData.setAnswers(anslistreal);

                String stData = gson.toJson(studentData);

                Bundle bundleData = new Bundle();

                bundleData.putString("std", stData);
                bundleData.putString("opendata", open);
                bundleData.putString("anslist", anslistreal);
                Fragment fragment = new FragmentFinish();
                fragment.setArguments(bundleData);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();


            }


        } else if (v == opt_c) {
            // Same flow as option a, storing "c".
            questionAnswer.setAnswer("c");
            anslist.add(questionAnswer);
            list.remove(0);
            //if questions not empaty
            if (list.size() > 0) {
                Gson gson = new Gson();
                String listreal = gson.toJson(list);
                String anslistreal = gson.toJson(anslist);
                Log.e("Answer Lists ==> ", anslistreal);
                Bundle bundleData = new Bundle();
                bundleData.putString("list", listreal);
                bundleData.putString("anslist", anslistreal);
                bundleData.putString("std", std);
                bundleData.putString("opendata", open);
                bundleData.putInt("questions", questionsnum + 1);
                Fragment fragment = new FragmentQuestion();
                fragment.setArguments(bundleData);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();

            } else {

                Gson gson = new Gson();

                String anslistreal = gson.toJson(anslist);
                Log.e("Answer Lists ==> ", anslistreal);

                studentData.setAnswers(anslistreal);

                String stData=gson.toJson(studentData);

                Bundle bundleData = new Bundle();

                bundleData.putString("std", stData);
                bundleData.putString("opendata", open);
                bundleData.putString("anslist", anslistreal);
                Fragment fragment = new FragmentFinish();
                fragment.setArguments(bundleData);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();


            }


        } else if (v == opt_d) {

            // Same flow as option a, storing "d".
            questionAnswer.setAnswer("d");
            anslist.add(questionAnswer);
            list.remove(0);
            if (list.size() > 0) {
                Gson gson = new Gson();
                String listreal = gson.toJson(list);
                String anslistreal = gson.toJson(anslist);
                Log.e("Answer Lists ==> ", anslistreal);
                Bundle bundleData = new Bundle();
                bundleData.putString("list", listreal);
                bundleData.putString("anslist", anslistreal);
                bundleData.putString("std", std);
                bundleData.putString("opendata", open);
                bundleData.putInt("questions", questionsnum + 1);
                Fragment fragment = new FragmentQuestion();
                fragment.setArguments(bundleData);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();

            } else {
                Gson gson = new Gson();
                String anslistreal = gson.toJson(anslist);
                Log.e("Answer Lists ==> ", anslistreal);
                studentData.setAnswers(anslistreal);



                String stData = gson.toJson(studentData);

                Bundle bundleData = new Bundle();

                bundleData.putString("std", stData);
                bundleData.putString("opendata", open);
                bundleData.putString("anslist", anslistreal);
                Fragment fragment = new FragmentFinish();
                fragment.setArguments(bundleData);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();


            }

        }

    }
}
