/*
 * Tests the assessment flow from enrolment to saved answers, using AppTest's helpers. After a run
 * it checks three things: the visit row in DatabaseHandler, the single pending ModelSaveData
 * record of status "open" for school "101", and the per-student rows with number, class, picture
 * and answers JSON. Further tests cover the enrolment checks, when the capture date is taken, the
 * school search, chapter navigation, the photo check before a test starts and a chapter with no
 * questions. Where a test opens a screen midway, it sets static fields such as
 * ActivityClasses.CLASSID itself instead of walking the flow.
 */
package fenmebex.com.lad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.Models.ModelStudentData;
import fenmebex.com.lad.activities.ActivityChapters;
import fenmebex.com.lad.activities.ActivityClasses;
import fenmebex.com.lad.activities.ActivityQuestions;
import fenmebex.com.lad.activities.ActivitySchools;
import fenmebex.com.lad.activities.ActivitySubjects;
import fenmebex.com.lad.activities.CameraTestStarting;
import fenmebex.com.lad.adapters.AdapterSchools;
import fenmebex.com.lad.helper.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssessmentTest extends AppTest {

    /**
     * Exactly one pending record must exist. Its data JSON parses as the visit, so its id can be
     * matched against the database row.
     */
    private static ModelOpenSchool savedVisit() {
        List<ModelSaveData> saved = ModelSaveData.listAll(ModelSaveData.class);
        assertEquals(1, saved.size());
        assertEquals("open", saved.get(0).getStatus());
        assertEquals("101", saved.get(0).getSchool_id());
        return new Gson().fromJson(saved.get(0).getData(), ModelOpenSchool.class);
    }

    @Test
    public void oneStudentIsTestedAndSaved() {
        // School at position 0, with 20 of 25 learners present, class 3 and the first student
        // slot.
        ActivityQuestions finish = testStudent(classThree(enrol(0, "20", "25")), R.id.btn_stn1);

        ModelOpenSchool row = new DatabaseHandler(app).getLastSchoolData();
        assertEquals("101", row.getSchool_id());
        assertEquals("20", row.getPresent_learners());
        assertEquals("25", row.getTotal_enrollment());
        // The pending record and the database row refer to the same visit id.
        assertEquals(row.getId(), savedVisit().getId());
        List<ModelStudentData> students = new DatabaseHandler(app).getStudents(row.getId().toString());
        assertEquals(1, students.size());
        assertEquals(1, students.get(0).getStudent_number());
        assertEquals("3", students.get(0).getClass_id());
        assertFalse(students.get(0).getStudent_picture().isEmpty());
        JsonArray answers = JsonParser.parseString(students.get(0).getAnswers()).getAsJsonArray();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < answers.size(); i++) {
            ids.add(answers.get(i).getAsJsonObject().get("question_id").getAsString());
        }
        // Both question ids must appear. The answer checks below also fix their order as the order
        // they were answered: a first, then b.
        assertTrue(ids.contains("1") && ids.contains("2"));
        assertEquals("a", answers.get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("b", answers.get(1).getAsJsonObject().get("answer").getAsString());
        // The finish screen offers the button back to the next student.
        assertTrue(finish.findViewById(R.id.btn_bckst).isShown());
    }

    @Test
    public void nextStudentGetsTheNextNumberInTheSameVisit() {
        ActivityQuestions finish = testStudent(classThree(enrol(0, "20", "25")), R.id.btn_stn1);
        // btn_bckst leads back to subjects, and the second student uses slot 2 within the same
        // visit.
        finish.findViewById(R.id.btn_bckst).performClick();
        testStudent(next(finish, ActivitySubjects.class), R.id.btn_stn2);

        // savedVisit still finds one record, so the second student did not create a second visit.
        List<ModelStudentData> students = new DatabaseHandler(app).getStudents(savedVisit().getId().toString());
        assertEquals(2, students.size());
        // The second row is numbered 2, one more than the first.
        assertEquals(2, students.get(1).getStudent_number());
    }

    @Test
    public void enrolmentRefusesEmptyAndImpossibleCounts() {
        // An empty present count is refused; enrol returns after submitting, so the toast can be
        // read at once.
        ActivitySchools schools = enrol(0, "", "25");
        assertEquals("Please enter the fields!", ShadowToast.getTextOfLatestToast());
        View enrolment = latestPopup();
        ((EditText) enrolment.findViewById(R.id.edittext_present_learners)).setText("30");
        enrolment.findViewById(R.id.btn_submit).performClick();
        assertEquals("present learners value cannot be greater than total enrollments!", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt started another screen.
        assertNull(shadowOf(schools).getNextStartedActivity());
    }

    @Test
    public void captureDateIsTheMomentOfTheEnrolment() throws InterruptedException {
        // Only the school list is needed here; no chapter or question sync.
        syncSchools();
        ActivitySchools schools = openSchoolsWithFix();
        // Waiting over a second makes "before" a later whole second than the moment the list
        // opened. A date taken when the list opened would then compare lower and fail.
        Thread.sleep(1100);
        // This pattern has fixed-width fields from year to second, so comparing the strings as
        // text matches time order.
        String before = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        openPopupButton(schools, 0, R.id.btn_open);
        ((EditText) latestPopup().findViewById(R.id.edittext_present_learners)).setText("20");
        ((EditText) latestPopup().findViewById(R.id.edittext_total_enrollment)).setText("25");
        latestPopup().findViewById(R.id.btn_submit).performClick();
        // The screen keeps the visit's JSON in the static SCHOOLSTATUSFROMACTIVITYSCHOOL, read
        // here right after submit.
        String captured = new Gson().fromJson(ActivitySchools.SCHOOLSTATUSFROMACTIVITYSCHOOL, ModelOpenSchool.class).getCapture_date();
        assertTrue(captured + " is before " + before, captured.compareTo(before) >= 0);
    }

    @Test
    public void schoolListSearchesNamesAndCodes() {
        // Before any sync the list is empty, so the not-found text is visible.
        assertEquals(View.VISIBLE, start(ActivitySchools.class).findViewById(R.id.textView_notfound).getVisibility());
        syncSchools();
        ActivitySchools schools = start(ActivitySchools.class);
        RecyclerView.Adapter<?> list = ((RecyclerView) schools.findViewById(R.id.recycle)).getAdapter();
        // The synced list holds three schools: "ggs-1" matches one of them, "government" matches
        // two, and an empty query shows all three.
        schools.onQueryTextChange("ggs-1");
        assertEquals(1, list.getItemCount());
        schools.onQueryTextChange("government");
        assertEquals(2, list.getItemCount());
        schools.onQueryTextChange("");
        assertEquals(3, list.getItemCount());

        List<ModelSchool> rows = ModelSchool.listAll(ModelSchool.class);
        // The adapter is also tested directly. After setData has been called twice with the same
        // rows, an empty filter must still show three rows.
        AdapterSchools adapter = new AdapterSchools(app, new ArrayList<>(rows));
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
        adapter.setData(new ArrayList<>(rows));
        adapter.setData(new ArrayList<>(rows));
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void aChapterTapReachesTheScreenThatListsIt() {
        syncChapters();
        // Class 3 and subject 1 are set directly instead of being tapped through.
        ActivityClasses.CLASSID = 3;
        ActivitySubjects.SUBJECTID = 1;
        // Two chapter screens are open. Tapping a row of the first must finish only that one, not
        // the other.
        ActivityChapters first = start(ActivityChapters.class);
        ActivityChapters second = start(ActivityChapters.class);
        row((RecyclerView) first.findViewById(R.id.recycler_view), 0).performClick();
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void startIsRefusedWithoutAPhoto() {
        // Started directly, so no photo has been taken.
        CameraTestStarting camera = start(CameraTestStarting.class);
        camera.findViewById(R.id.btn_start).performClick();
        assertEquals("Please Take Picture Again Image is not Loading", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void chapterWithoutQuestionsLeadsBackToSubjects() {
        syncChapters();
        // Class 4, subject 3 and chapter "5" are chosen so the synced data has no questions for
        // them.
        ActivityClasses.CLASSID = 4;
        ActivitySubjects.SUBJECTID = 3;
        ActivityChapters.CHAPTERID = "5";
        ActivityQuestions questions = start(ActivityQuestions.class);
        // btn_bckcls appears once the screen has shown the empty result.
        waitFor(() -> questions.findViewById(R.id.btn_bckcls) != null);
        // The message is searched for across the whole window, since its view has no id used here.
        assertNotNull(withText(questions.getWindow().getDecorView(), "SORRY QUESTIONS NOT FOUND AGAINST THIS CLASS"));
        questions.findViewById(R.id.btn_bckcls).performClick();
        next(questions, ActivitySubjects.class);
    }
}
