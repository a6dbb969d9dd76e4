/*
 * Tests the visit history search and the Firebase messaging services. The history test first sends
 * a close visit through the unsynced-data screen. It then searches a range holding today, which
 * shows that one visit in the summary and the list, and a range in 2000, which shows none. The
 * other tests check that an empty start date is refused, that a push message becomes a
 * notification opening Splash, and that a refreshed token is stored in the session and reaches the
 * server when Splash runs.
 */
package fenmebex.com.lad;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.activities.ActivityHistory;
import fenmebex.com.lad.activities.ActivityUnsyncData;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.services.FcmInstanceIdService;
import fenmebex.com.lad.services.FcmMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HistoryAndPushTest extends AppTest {

    /**
     * Fills both date fields and presses search; the screen is returned so calls can be chained.
     */
    private static ActivityHistory search(ActivityHistory history, String start, String end) {
        ((EditText) history.findViewById(R.id.start_date)).setText(start);
        ((EditText) history.findViewById(R.id.end_date)).setText(end);
        history.findViewById(R.id.btn_search).performClick();
        return history;
    }

    private static String summary(ActivityHistory history) {
        return ((TextView) history.findViewById(R.id.txt_summary)).getText().toString();
    }

    @Test
    public void aSentVisitShowsInARangeThatHoldsItsDate() {
        // Another registered device, so the history and summary belong to that device's assessor.
        device("490154203237518");
        syncSchools();
        submitWithPhoto(closeForm(0));
        // Tapping the unsynced row uploads it; the pending records becoming empty shows the send
        // succeeded.
        row((RecyclerView) start(ActivityUnsyncData.class).findViewById(R.id.recycle), 0).performClick();
        waitFor(() -> ModelSaveData.listAll(ModelSaveData.class).isEmpty());

        // Dates are typed as yyyy-MM-dd, and a range from today to today holds the visit just
        // sent.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ActivityHistory history = search(start(ActivityHistory.class), today, today);
        waitFor(() -> !summary(history).isEmpty());
        // One close visit gives one visited day and one visited school.
        assertEquals("Assessor: Bilal Ahmed\nVisited days: 1\nVisited schools: 1", summary(history));
        RecyclerView list = history.findViewById(R.id.recycle);
        // The row shows the visit's status, "close", in its address field.
        assertEquals("close", ((TextView) row(list, 0).findViewById(R.id.txt_address)).getText().toString());

        search(history, "2000-01-01", "2000-12-31");
        // A range in 2000 holds no visits; the summary ends with 0 schools and the list is empty.
        waitFor(() -> summary(history).endsWith("Visited schools: 0"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyDateIsRefused() {
        // Only the start date is empty; the error appears on that field.
        ActivityHistory history = search(start(ActivityHistory.class), "", "2026-01-31");
        assertNotNull(((EditText) history.findViewById(R.id.start_date)).getError());
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensSplash() {
        // The messaging event action, with title and body extras, as the service reads them.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "New questions").putExtra("body", "Please sync class 3");
        // The service is created and handed the intent through startCommand.
        Robolectric.buildService(FcmMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals("New questions", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Please sync class 3", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification would open Splash.
        assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aRefreshedTokenReachesTheServerThroughSplash() {
        // The instance-id event makes the service store the current token.
        Robolectric.buildService(FcmInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is saved in the session under "Token".
        assertEquals(token, new SessionManager(app).getKeyImages("Token"));
        Splash splash = start(Splash.class);
        // Splash finishes after its exchange with the server; by then the server holds the token
        // for DEVICE.
        waitFor(splash::isFinishing);
        assertEquals(token, server.token(DEVICE));
    }
}
