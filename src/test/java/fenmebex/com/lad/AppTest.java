package fenmebex.com.lad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import assessment.AssessmentServer;
import fenmebex.com.lad.activities.ActivityDashboard;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.services.Thredschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the assessment server's stand-in on this machine, a registered
 * device, and helpers that wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEVICE = "356938035643809";
    protected static final String ASSESSOR = "Ayesha Khan";
    protected static AssessmentServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new AssessmentServer(0);
            System.setProperty("lad.server", server.url());
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        device(DEVICE);
    }

    protected void device(String id) {
        new SessionManager(app).setIMEIFORANDROID10(SessionManager.KEY_IMEI, id);
    }

    /** Lets the main looper and the network threads run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Starts the activity that the given one asked for last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but was " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    protected void syncSchools() {
        new Thread(new Thredschool(app)).start();
        waitForToast("Sync successful!");
    }

    protected void syncChapters() {
        start(ActivityDashboard.class).findViewById(R.id.btn_sync_chapters).performClick();
        waitForToast("Syncing Completed.");
    }

    /** The row at the position, laid out as a 480x800 screen shows it. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the row, as a RecyclerView.OnItemTouchListener sees it. */
    protected static void tap(RecyclerView list, int position) {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first view under root that shows the text. */
    protected static View withText(View root, String text) {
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
