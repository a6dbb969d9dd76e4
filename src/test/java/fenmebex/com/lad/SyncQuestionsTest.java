/*
 * Tests how chapters, subjects and questions reach local storage: the dashboard's chapter sync, a
 * tap on one class in the class list, the SyncQuestions intent service and the sync screen.
 * Expected values come from the server's seed data via server.seed. They are compared with two
 * stores: the DatabaseHandler tables for chapters, subjects and per-class questions, and the
 * ModelQuestions records for the service and the sync screen. Failure cases check that stored rows
 * survive and that the progress UI or dialog is reset. Question taps need the school list synced
 * first.
 */
package fenmebex.com.lad;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import fenmebex.com.lad.Models.ModelChapter;
import fenmebex.com.lad.Models.ModelQuestions;
import fenmebex.com.lad.Models.ModelSubjects;
import fenmebex.com.lad.activities.ActivityDashboard;
import fenmebex.com.lad.activities.ActivitySyncQuestions;
import fenmebex.com.lad.activities.ActivitySyncQuestionsClass;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.services.SyncQuestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncQuestionsTest extends AppTest {

    /**
     * Counts the seed rows of one kind whose field equals a value, comparing as strings, so a
     * numeric 3 in the seed matches "3". For example, chapter rows with subject_id 1, 1 and 2 give
     * 2 for "1". A row that lacks the field throws a NullPointerException.
     */
    private int seedCount(String kind, String key, String value) {
        int n = 0;
        for (JsonElement row : server.seed(kind)) {
            n += row.getAsJsonObject().get(key).getAsString().equals(value) ? 1 : 0;
        }
        return n;
    }

    /**
     * For every seeded subject, its name must be among the subjects stored for its class. Its
     * stored chapters, fetched by class and subject, must match the seed count filtered by
     * subject_id alone. So this passes only while all chapters seeded under one subject_id share
     * that subject's class.
     */
    @Test
    public void dashboardStoresTheServersChaptersAndSubjects() {
        syncChapters();
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals(server.seed("chapters").size(), db.getChaptersCount());
        assertEquals(server.seed("subjects").size(), db.getSubjectsCount());
        for (JsonElement element : server.seed("subjects")) {
            JsonObject subject = element.getAsJsonObject();
            List<String> names = new ArrayList<>();
            for (ModelSubjects s : db.getSubjectsFromDB(subject.get("class_id").getAsInt())) {
                names.add(s.getSubject_Name());
            }
            assertTrue(names.contains(subject.get("subject_name").getAsString()));
            List<ModelChapter> chapters = db.getChaptersFromDB(subject.get("class_id").getAsInt(), subject.get("subject_id").getAsInt());
            assertEquals(seedCount("chapters", "subject_id", subject.get("subject_id").getAsString()), chapters.size());
        }
    }

    @Test
    public void chaptersSyncKeepsStoredChaptersWhenItFailsOrIsOffline() throws IOException {
        syncChapters();
        DatabaseHandler db = new DatabaseHandler(app);
        // Both counts are taken after a successful sync, so the failed and offline attempts below
        // must leave them unchanged.
        long chapters = db.getChaptersCount();
        long subjects = db.getSubjectsCount();
        serverUnreachable();
        ActivityDashboard dashboard = start(ActivityDashboard.class);
        dashboard.findViewById(R.id.btn_sync_chapters).performClick();
        // Robolectric's getLatestDialog returns null when no dialog has been shown, so this wait
        // expects the failing sync to have opened one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(chapters, db.getChaptersCount());

        // With no networks, the test expects the offline toast right after the click, with no
        // waiting. The subject count is checked only at the end, so it covers both attempts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        dashboard.findViewById(R.id.btn_sync_chapters).performClick();
        assertEquals("Sync Failed! Please Turn on the Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(chapters, db.getChaptersCount());
        assertEquals(subjects, db.getSubjectsCount());
    }

    @Test
    public void aClassTapStoresThatClassesQuestions() {
        ActivityDashboard dashboard = start(ActivityDashboard.class);
        dashboard.findViewById(R.id.btn_question).performClick();
        // Before any school sync, the tap must only give this toast.
        assertEquals("Sync Failed! Please Sync School List First", ShadowToast.getTextOfLatestToast());

        syncSchools();
        dashboard.findViewById(R.id.btn_question).performClick();
        ActivitySyncQuestionsClass screen = next(dashboard, ActivitySyncQuestionsClass.class);
        View row = row((RecyclerView) screen.findViewById(R.id.recycle), 0);
        row.performClick();
        // The tick on the tapped row is the test's only signal that the download has finished.
        waitFor(() -> row.findViewById(R.id.ivTick).getVisibility() == View.VISIBLE);
        DatabaseHandler db = new DatabaseHandler(app);
        for (JsonElement chapter : server.seed("chapters")) {
            String id = chapter.getAsJsonObject().get("chapter_id").getAsString();
            boolean ofClass3 = chapter.getAsJsonObject().get("class_id").getAsString().equals("3");
            // Only chapters of class 3, which row 0 is expected to be, may have questions stored;
            // every other chapter must have none.
            assertEquals(ofClass3 ? seedCount("questions", "chapter_id", id) : 0, db.getQuestionCount(id));
        }
        // get(0) throws if the list is empty, so this also requires at least one question for
        // these arguments.
        assertEquals("1", db.getQuestions("3", "1", "1").get(0).getSubject_id());
    }

    @Test
    public void aClassTapWithAnEmptyReplyClosesItsDialog() throws IOException {
        syncSchools();
        // Port 0 takes any free port. The handler answers every path with status 200, and a length
        // of -1 means no body is sent.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        System.setProperty("lad.server", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            ActivitySyncQuestionsClass screen = start(ActivitySyncQuestionsClass.class);
            row((RecyclerView) screen.findViewById(R.id.recycle), 0).performClick();
            waitForToast("Server Error Please try Again");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs in finally so the port is released even when an assertion fails.
            empty.stop(0);
        }
    }

    @Test
    public void withoutPhonePermissionATapOnlyAsksForIt() {
        syncSchools();
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        ActivitySyncQuestionsClass screen = start(ActivitySyncQuestionsClass.class);
        row((RecyclerView) screen.findViewById(R.id.recycle), 0).performClick();
        assertEquals(app.getString(R.string.phone_permiission), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The count with null selection and arguments covers all records. Because the wait compares it
     * with the seed's total, a record saved beforehand and left in place pushes the count one
     * above that total. The per-class check then matches CLASSID against each seeded class_id.
     */
    private void assertEveryClassesQuestions() {
        waitFor(() -> ModelQuestions.count(ModelQuestions.class, null, null) == server.seed("questions").size());
        for (JsonElement c : server.seed("classes")) {
            String id = c.getAsJsonObject().get("class_id").getAsString();
            assertEquals(seedCount("questions", "class_id", id), ModelQuestions.find(ModelQuestions.class, "CLASSID = ?", id).size());
        }
    }

    @Test
    public void serviceFillsQuestionsOfEveryClass() {
        syncSchools();
        // Saved before the service runs, so assertEveryClassesQuestions can pass only if the
        // service replaces existing records rather than adding to them.
        new ModelQuestions("0", "stale", "a", "b", "c", "d", "English", "Text", "3").save();
        Robolectric.buildIntentService(SyncQuestions.class, new Intent(app, SyncQuestions.class)).create().startCommand(0, 1);
        assertEveryClassesQuestions();
    }

    @Test
    public void serviceKeepsTheQuestionsOfClassesThatFail() throws IOException {
        syncSchools();
        new ModelQuestions("0", "kept", "a", "b", "c", "d", "English", "Text", "3").save();
        serverUnreachable();
        Robolectric.buildIntentService(SyncQuestions.class, new Intent(app, SyncQuestions.class)).create().startCommand(0, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Sync Failed!"));
        // Exactly one record means the record saved before the failed run is still there and
        // nothing was added.
        assertEquals(1, ModelQuestions.count(ModelQuestions.class, null, null));
    }

    @Test
    public void syncScreenKeepsQuestionsAndCanRetryWhenTheServerFails() throws IOException {
        syncSchools();
        new ModelQuestions("0", "kept", "a", "b", "c", "d", "English", "Text", "3").save();
        ActivitySyncQuestions screen = start(ActivitySyncQuestions.class);
        serverAnswersWithErrors();
        screen.findViewById(R.id.btn_sync).performClick();
        waitForToast("Server Error Please try Again");
        // The progress layout must be hidden again after the error, or the button could not be
        // used for the retry below.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_layout).getVisibility());

        serverUnreachable();
        screen.findViewById(R.id.btn_sync).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Sync Failed!"));
        assertEquals(View.GONE, screen.findViewById(R.id.progress_layout).getVisibility());
        // Both failed attempts leave the single saved record in place.
        assertEquals(1, ModelQuestions.count(ModelQuestions.class, null, null));
    }

    @Test
    public void syncScreenFillsQuestionsOfEveryClass() {
        syncSchools();
        ActivitySyncQuestions screen = start(ActivitySyncQuestions.class);
        screen.findViewById(R.id.btn_sync).performClick();
        assertEveryClassesQuestions();
    }
}
