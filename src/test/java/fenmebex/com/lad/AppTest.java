/*
 * Sets up a common base for Robolectric tests of the app. Before each test, one AssessmentServer
 * is made available to the app through the lad.server system property, the permissions the screens
 * check are granted, and the registered device id is stored in the session. waitFor idles the main
 * looper and polls a condition, so tests can wait for network threads and the callbacks they post.
 * start, next, row and tap move through screens and lists the way a user would. Higher helpers
 * chain these in the app's order: enrol runs the three syncs, opens the school list with a
 * location and submits the enrolment popup, and classThree and testStudent continue from the
 * screen it leaves.
 */
package fenmebex.com.lad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import assessment.AssessmentServer;
import fenmebex.com.lad.activities.ActivityChapters;
import fenmebex.com.lad.activities.ActivityClasses;
import fenmebex.com.lad.activities.ActivityCloseform;
import fenmebex.com.lad.activities.ActivityDashboard;
import fenmebex.com.lad.activities.ActivityQuestions;
import fenmebex.com.lad.activities.ActivitySchools;
import fenmebex.com.lad.activities.ActivityStudents;
import fenmebex.com.lad.activities.ActivitySubjects;
import fenmebex.com.lad.activities.ActivitySyncQuestionsClass;
import fenmebex.com.lad.activities.CameraTestStarting;
import fenmebex.com.lad.activities.OpenCameraActivity;
import fenmebex.com.lad.activities.Witnessform;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.services.Thredschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the assessment server's stand-in on this machine, a registered
 * device, and helpers that wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The device id every test starts with; tests that need another one call device with it.
     */
    protected static final String DEVICE = "356938035643809";
    /**
     * The assessor name SplashTest expects the dashboard to show for DEVICE.
     */
    protected static final String ASSESSOR = "Ayesha Khan";
    /**
     * Static, so one server and its address are shared by every test and test class in the JVM.
     */
    protected static AssessmentServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        // Created only by the first test; later tests reuse the same instance.
        if (server == null) {
            server = new AssessmentServer(0);
        }
        // Set again before every test, which undoes serverUnreachable or serverAnswersWithErrors
        // from an earlier test.
        System.setProperty("lad.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens' checks for location, phone state, camera and storage
        // permission pass without a prompt.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The app then acts as the registered device; tests that need another id call device again
        // after this.
        device(DEVICE);
        // FileProvider keeps the paths of the first files folder it saw; each test has a new one.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Points the app at a port of this machine where nothing listens, so every request fails. */
    protected static void serverUnreachable() throws IOException {
        // Port 0 makes the OS choose a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so connections are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("lad.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
    }

    /** Points the app at paths the server does not have, so every reply is an error status. */
    protected static void serverAnswersWithErrors() {
        // Only the path changes: the host and port stay reachable, but the paths under missing/
        // are unknown to the server.
        System.setProperty("lad.server", server.url() + "missing/");
    }

    /**
     * Writes the id under SessionManager.KEY_IMEI. SplashTest passes an empty string to make
     * Splash ask for one.
     */
    protected void device(String id) {
        new SessionManager(app).setIMEIFORANDROID10(SessionManager.KEY_IMEI, id);
    }

    /** Lets the main looper and the network threads run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after at most 1500 rounds of a 10 ms sleep, roughly 15 seconds plus the time
        // spent idling.
        for (int i = 0; i < 1500; i++) {
            // Running queued main-thread work lets toasts and view changes posted by background
            // threads take effect before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reads the condition once more after the last round, so it can still hold at the end;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts, so a matching toast followed by any other one does not
        // satisfy the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // views exist when the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Starts the activity that the given one asked for last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reading the next started activity consumes it, so each started screen can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if nothing was started or if a different class was started, naming what was found.
        assertTrue("expected " + type.getSimpleName() + " but was " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // Starts the new screen from the same intent, so any extras the app added reach it.
        return start(type, intent);
    }

    protected void syncSchools() {
        // Runs the school sync on its own thread; only its success toast shows that it has
        // finished.
        new Thread(new Thredschool(app)).start();
        waitForToast("Sync successful!");
    }

    protected void syncChapters() {
        // The dashboard's sync button starts the chapter sync; the helper then waits for its
        // completion toast.
        start(ActivityDashboard.class).findViewById(R.id.btn_sync_chapters).performClick();
        waitForToast("Syncing Completed.");
    }

    protected void syncQuestions() {
        ActivitySyncQuestionsClass screen = start(ActivitySyncQuestionsClass.class);
        // The sync screen's first row starts the question sync, and that row's tick becoming
        // visible marks the end.
        View row = row((RecyclerView) screen.findViewById(R.id.recycle), 0);
        row.performClick();
        waitFor(() -> row.findViewById(R.id.ivTick).getVisibility() == View.VISIBLE);
    }

    /** The school list, with a fix delivered the way Play services' location updates come. */
    protected ActivitySchools openSchoolsWithFix() {
        ActivitySchools schools = start(ActivitySchools.class);
        // These coordinates come back in saved records; FormsTest checks latitude 31.5204 in the
        // close record.
        Location fix = new Location("fused");
        fix.setLatitude(31.5204);
        fix.setLongitude(74.3587);
        // The listener is called directly, so the screen gets a location without any location
        // service running.
        schools.onLocationChanged(fix);
        return schools;
    }

    /** Taps the school at the position and a button of its popup. */
    protected static void openPopupButton(ActivitySchools schools, int position, int button) {
        // Uses a touch tap, not performClick, because the list reacts through its item touch
        // listener.
        tap((RecyclerView) schools.findViewById(R.id.recycle), position);
        // The popup opened by the tap is found as the latest popup window the application has
        // shown.
        latestPopup().findViewById(button).performClick();
    }

    protected static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Plays the camera app's part: the screen's button opens OpenCameraActivity, which asks the
     * camera for a photo into a file; a JPEG is written there and both results go back.
     */
    protected void takePhoto(Activity screen, View button) {
        button.performClick();
        // The button starts OpenCameraActivity for a result; building the opener from that intent
        // keeps the screen's extras.
        ShadowActivity.IntentForResult forPhoto = shadowOf(screen).getNextStartedActivityForResult();
        OpenCameraActivity opener = Robolectric.buildActivity(OpenCameraActivity.class, forPhoto.intent).setup().get();
        // The opener in turn asks for ACTION_IMAGE_CAPTURE, with EXTRA_OUTPUT naming where the
        // photo must go.
        ShadowActivity.IntentForResult capture = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64x48 bitmap filled with one colour and compressed at quality 90 gives a small but
        // valid JPEG.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 140, 60));
        // The file goes under files/photos, named by the Uri's last path segment, which is where
        // the opener expects the camera to have written it.
        try (OutputStream out = new FileOutputStream(new File(new File(app.getFilesDir(), "photos"), uri.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(opener).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(screen).receiveResult(forPhoto.intent, shadowOf(opener).getResultCode(), shadowOf(opener).getResultIntent());
    }

    /** From the school list through the enrolment popup of the school at the position. */
    protected ActivitySchools enrol(int school, String present, String total) {
        // Each sync waits until it is done before the next one starts. Schools must exist before
        // the list opens, and chapters and questions before a student can be tested.
        syncSchools();
        syncChapters();
        syncQuestions();
        ActivitySchools schools = openSchoolsWithFix();
        // btn_open is the popup button that leads to enrolment; it opens a second popup with the
        // count fields.
        openPopupButton(schools, school, R.id.btn_open);
        View enrolment = latestPopup();
        ((EditText) enrolment.findViewById(R.id.edittext_present_learners)).setText(present);
        ((EditText) enrolment.findViewById(R.id.edittext_total_enrollment)).setText(total);
        // The outcome is not checked here, so tests can submit invalid counts and then read the
        // toast themselves.
        enrolment.findViewById(R.id.btn_submit).performClick();
        return schools;
    }

    protected ActivitySubjects classThree(ActivitySchools schools) {
        // A valid enrolment must have started ActivityClasses from the school list.
        ActivityClasses classes = next(schools, ActivityClasses.class);
        RecyclerView list = classes.findViewById(R.id.recycle);
        // Scans rows from position 0 until one is named "Class 3", then taps it as a touch, not as
        // a click.
        for (int i = 0; ; i++) {
            if (((TextView) row(list, i).findViewById(R.id.txt_name)).getText().toString().equals("Class 3")) {
                tap(list, i);
                return next(classes, ActivitySubjects.class);
            }
        }
    }

    /** English, Nouns, the given student slot, a photo, then answers a and b; returns the finish screen. */
    protected ActivityQuestions testStudent(ActivitySubjects subjects, int slot) {
        // The first subject row, which testStudent's name gives as English.
        row((RecyclerView) subjects.findViewById(R.id.recycler_view), 0).performClick();
        ActivityChapters chapters = next(subjects, ActivityChapters.class);
        TextView count = row((RecyclerView) chapters.findViewById(R.id.recycler_view), 0).findViewById(R.id.txt_chapter_question_count);
        // Two questions are expected because the steps below answer exactly two.
        assertEquals("Questions : 2", count.getText().toString());
        row((RecyclerView) chapters.findViewById(R.id.recycler_view), 0).performClick();
        ActivityStudents students = next(chapters, ActivityStudents.class);
        // slot is the view id of a student button, such as R.id.btn_stn1; the button must be both
        // shown and enabled before it is pressed.
        Button button = students.findViewById(slot);
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        CameraTestStarting camera = next(students, CameraTestStarting.class);
        // btn_again also takes the first photo. The label changing to "Take Picture Again" shows
        // the photo has loaded, and start refuses to proceed without it.
        takePhoto(camera, camera.findViewById(R.id.btn_again));
        waitFor(() -> ((Button) camera.findViewById(R.id.btn_again)).getText().toString().equals("Take Picture Again"));
        camera.findViewById(R.id.btn_start).performClick();
        ActivityQuestions questions = next(camera, ActivityQuestions.class);
        // Option a answers question 1. The title then reading "Question No 2" shows the screen has
        // moved on before b is chosen.
        questions.findViewById(R.id.txt_opta).performClick();
        waitFor(() -> ((TextView) questions.findViewById(R.id.title)).getText().toString().equals("Question No 2"));
        questions.findViewById(R.id.txt_optb).performClick();
        // btn_finish is null until the last answer has been handled, so the wait ends only once it
        // exists.
        waitFor(() -> questions.findViewById(R.id.btn_finish) != null);
        questions.findViewById(R.id.btn_finish).performClick();
        return questions;
    }

    protected ActivityCloseform closeForm(int school) {
        // Every visit form starts from a school list that has a location.
        ActivitySchools schools = openSchoolsWithFix();
        openPopupButton(schools, school, R.id.btn_close);
        return next(schools, ActivityCloseform.class);
    }

    protected Witnessform witnessForm(int school, String name, String contact) {
        ActivitySchools schools = openSchoolsWithFix();
        // btn_noexist is the popup button for a school that does not exist, leading to the witness
        // form.
        openPopupButton(schools, school, R.id.btn_noexist);
        Witnessform form = next(schools, Witnessform.class);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.fname)).setText("Rashid Ali");
        ((EditText) form.findViewById(R.id.cnumber)).setText(contact);
        ((EditText) form.findViewById(R.id.address)).setText("House 12, Model Town");
        // The form is returned unsubmitted, so tests can first try it without a photo or with a
        // bad field.
        return form;
    }

    /** Takes the form's photo, waits for its preview and submits the form. */
    protected void submitWithPhoto(Activity form) {
        takePhoto(form, form.findViewById(R.id.take));
        // The take button's label changing to "TAKE AGAIN" shows the preview has loaded; submit
        // runs only after that.
        waitFor(() -> ((Button) form.findViewById(R.id.take)).getText().toString().equals("TAKE AGAIN"));
        form.findViewById(R.id.submit).performClick();
    }

    /** The row at the position, laid out as a 480x800 screen shows it. */
    protected static View row(RecyclerView list, int position) {
        // One idle of the main looper, since the condition is already true, so pending adapter
        // changes are applied before layout.
        waitFor(() -> true);
        // Measuring and laying out at 480x800 by hand creates view holders only for rows that fit.
        // A position beyond them has no holder, and itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the row, as a RecyclerView.OnItemTouchListener sees it. */
    protected static void tap(RecyclerView list, int position) {
        View child = row(list, position);
        // The centre of the row, in the list's own coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, sharing down time t, so they form one
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first view under root that shows the text. */
    protected static View withText(View root, String text) {
        // contentEquals compares characters, so styled text also matches. The search is
        // depth-first in child order and returns null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
