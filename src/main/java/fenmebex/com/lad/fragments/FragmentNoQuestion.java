/*
 * Shown when the chosen class has no questions. It sets the title and message text, and its one
 * button raises the static NOQUESTIONFORTHISCHAPTER flag, opens ActivitySubjects and finishes the
 * current activity, so the user returns to subject selection.
 */
package fenmebex.com.lad.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fenmebex.com.lad.R;
import fenmebex.com.lad.activities.ActivitySubjects;

public class FragmentNoQuestion extends Fragment implements View.OnClickListener {
    Button btn_class;
    TextView announce,title;
    Toolbar toolbar;

    /**
     * Static, so it is seen by code outside this fragment; this class only ever sets it to true.
     */
    public static boolean NOQUESTIONFORTHISCHAPTER = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_no_question, container, false);
        btn_class=view.findViewById(R.id.btn_bckcls);
        // The button text is replaced here, at runtime, over whatever the shared layout id holds.
        btn_class.setText("Back to Subjects");
        announce=view.findViewById(R.id.txt_question);


        toolbar = getActivity().findViewById(R.id.toolbar);
        title = toolbar.findViewById(R.id.title);
        title.setText("No Questions");

        announce.setText("SORRY QUESTIONS NOT FOUND AGAINST THIS CLASS");

        btn_class.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v==btn_class)
        {
            // Set before the new activity starts, so the flag is already true when
            // ActivitySubjects runs.
            NOQUESTIONFORTHISCHAPTER = true;
            Intent intent=new Intent(getActivity().getApplicationContext(), ActivitySubjects.class);

            startActivity(intent);
            getActivity().finish();
        }

    }
}
