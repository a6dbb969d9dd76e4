/*
 * Tests Splash's device registration and the dashboard's exit prompt. typeDevice clears the stored
 * id, so Splash asks for one, then types the given id and submits. A registered id reaches the
 * dashboard showing its assessor. An unknown id shows the server's message and stays on Splash. An
 * empty id gets a field error and stores nothing.
 */
package fenmebex.com.lad;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import fenmebex.com.lad.activities.ActivityDashboard;
import fenmebex.com.lad.helper.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    private Splash typeDevice(String id) {
        // Clears the id that startServer stored, so Splash shows its id field.
        device("");
        Splash splash = start(Splash.class);
        ((EditText) splash.findViewById(R.id.edittext_imei)).setText(id);
        splash.findViewById(R.id.btn_submit).performClick();
        return splash;
    }

    @Test
    public void registeredDeviceReachesDashboardWithItsAssessor() {
        Splash splash = typeDevice(DEVICE);
        waitFor(splash::isFinishing);
        ActivityDashboard dashboard = next(splash, ActivityDashboard.class);
        // textView2 shows the assessor that belongs to DEVICE.
        assertEquals(ASSESSOR, ((TextView) dashboard.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void unknownDeviceShowsServersMessageAndStays() {
        Splash splash = typeDevice("111111111111111");
        TextView status = splash.findViewById(R.id.textView_status);
        // The status text is the server's reply, which appears only after the request returns.
        waitFor(() -> status.getText().toString().equals("This device is not registered"));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void emptyIdIsRefused() {
        Splash splash = typeDevice("");
        assertNotNull(((EditText) splash.findViewById(R.id.edittext_imei)).getError());
        // The refused id leaves the stored id empty.
        assertEquals("", new SessionManager(app).getIMEIFORANDROID10(SessionManager.KEY_IMEI));
    }

    @Test
    public void dashboardBackAsksBeforeExiting() {
        ActivityDashboard dashboard = start(ActivityDashboard.class);
        dashboard.onBackPressed();
        // "Later" keeps the dashboard open; "Continue" in the second dialog finishes it.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Later").performClick();
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue").performClick();
        assertTrue(dashboard.isFinishing());
    }
}
