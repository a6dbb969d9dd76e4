/*
 * Tests syncing the school and class lists through each entry point: the dashboard button, the
 * ServiceSyncShool service, the SyncSchools intent service, a Thredschool runnable on a plain
 * thread and the sync screen. Every test first saves one extra school and one extra class. A
 * successful sync is then shown by the stored ids exactly matching the seed, and a failed one by
 * those single rows surviving. The expected ids come from the first seeded device's schools array
 * and from all seeded classes.
 */
package fenmebex.com.lad;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.activities.ActivityDashboard;
import fenmebex.com.lad.activities.ActivitySyncSchoolsClasses;
import fenmebex.com.lad.services.ServiceSyncShool;
import fenmebex.com.lad.services.SyncSchools;
import fenmebex.com.lad.services.Thredschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SyncSchoolsTest extends AppTest {

    /**
     * Returns the ids in listAll order. That order matters, because assertDevicesLists compares
     * whole lists.
     */
    private static List<String> storedSchools() {
        List<String> ids = new ArrayList<>();
        for (ModelSchool school : ModelSchool.listAll(ModelSchool.class)) {
            ids.add(school.getSchool_id());
        }
        return ids;
    }

    private static List<String> storedClasses() {
        List<String> ids = new ArrayList<>();
        for (ModelClasses c : ModelClasses.listAll(ModelClasses.class)) {
            ids.add(c.getClass_id());
        }
        return ids;
    }

    /**
     * List equality checks both order and length. So the stored schools must equal the first
     * device's school ids in seed order, with the extra rows gone, and the same holds for the
     * classes.
     */
    private void assertDevicesLists() {
        List<String> schools = new ArrayList<>();
        for (JsonElement id : server.seed("devices").get(0).getAsJsonObject().getAsJsonArray("schools")) {
            schools.add(id.getAsString());
        }
        List<String> classes = new ArrayList<>();
        for (JsonElement c : server.seed("classes")) {
            classes.add(c.getAsJsonObject().get("class_id").getAsString());
        }
        assertEquals(schools, storedSchools());
        assertEquals(classes, storedClasses());
    }

    /**
     * Gives each table exactly one row, so a later size of 1 proves the table was left alone.
     */
    private void staleRows() {
        new ModelSchool("Closed school", "999", "OLD-999", "Nowhere", "").save();
        new ModelClasses("9", "9").save();
    }

    @Test
    public void dashboardReplacesSchoolsAndClassesWithTheDevicesLists() {
        staleRows();
        ActivityDashboard dashboard = start(ActivityDashboard.class);
        dashboard.findViewById(R.id.btn_school).performClick();
        waitForToast("Synchronization is completed!");
        assertDevicesLists();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.title" is the key of Notification.EXTRA_TITLE. get(0) throws if no notification
        // was posted.
        assertEquals("Synchronization", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void dashboardLeavesTablesAloneForAnUnregisteredDeviceOrOffline() {
        staleRows();
        // The test expects the server to reject this device id.
        device("111111111111111");
        ActivityDashboard dashboard = start(ActivityDashboard.class);
        dashboard.findViewById(R.id.btn_school).performClick();
        waitForToast("This device is not registered");
        assertEquals(1, storedSchools().size());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        dashboard.findViewById(R.id.btn_school).performClick();
        // The offline check reads the toast right after the click without waiting. It then
        // confirms that the class table also kept its single row.
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(1, storedClasses().size());
    }

    @Test
    public void startedServiceSyncs() {
        staleRows();
        Robolectric.buildService(ServiceSyncShool.class, new Intent(app, ServiceSyncShool.class)).create().startCommand(0, 1);
        // The services and the runnable report success with this toast, which differs from the
        // dashboard's "Synchronization is completed!".
        waitForToast("Sync successful!");
        assertDevicesLists();
    }

    @Test
    public void intentServiceSyncs() {
        staleRows();
        Robolectric.buildIntentService(SyncSchools.class, new Intent(app, SyncSchools.class)).create().startCommand(0, 1);
        waitForToast("Sync successful!");
        assertDevicesLists();
    }

    @Test
    public void runnableSyncs() {
        staleRows();
        new Thread(new Thredschool(app)).start();
        waitForToast("Sync successful!");
        assertDevicesLists();
    }

    @Test
    public void runnableAndIntentServiceKeepTablesOnAnErrorStatusOrAnUnknownDevice() {
        staleRows();
        serverAnswersWithErrors();
        new Thread(new Thredschool(app)).start();
        waitForToast("Server Error Please try Again");
        assertEquals(1, storedSchools().size());

        // Points lad.server at server.url() before the second half, which checks the
        // unknown-device case through the intent service.
        System.setProperty("lad.server", server.url());
        device("111111111111111");
        Robolectric.buildIntentService(SyncSchools.class, new Intent(app, SyncSchools.class)).create().startCommand(0, 1);
        waitForToast("This device is not registered");
        assertEquals(1, storedClasses().size());
    }

    @Test
    public void syncScreenKeepsTablesAndCanRetryAfterAFailure() throws IOException {
        staleRows();
        ActivitySyncSchoolsClasses screen = start(ActivitySyncSchoolsClasses.class);
        serverAnswersWithErrors();
        screen.findViewById(R.id.btn_sync).performClick();
        waitForToast("Server Error Please try Again");
        assertEquals(1, storedSchools().size());

        serverUnreachable();
        screen.findViewById(R.id.btn_sync).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Sync Failed!"));
        assertEquals(View.GONE, screen.findViewById(R.id.progress_layout).getVisibility());
        // After a failure the button stays visible and the progress layout is hidden, so the user
        // can retry.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_sync).getVisibility());
        assertEquals(1, storedClasses().size());
    }

    @Test
    public void syncScreenSyncsAndHidesItsButton() {
        staleRows();
        ActivitySyncSchoolsClasses screen = start(ActivitySyncSchoolsClasses.class);
        screen.findViewById(R.id.btn_sync).performClick();
        // The textView_sync text becoming visible is the test's signal that the sync finished.
        waitFor(() -> screen.findViewById(R.id.textView_sync).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_sync).getVisibility());
        assertDevicesLists();
    }
}
