/*
 * Tests the screen that lists records saved locally but not yet sent. Each is stored as a
 * ModelSaveData whose data holds JSON. Tapping a row uploads that record; success removes it and
 * its local rows, while a refusal keeps it. The delete button asks for confirmation first. Leaving
 * the screen closes the upload dialog. A last test opens a hand-built version 1 database file
 * through DatabaseHandler.
 */
package fenmebex.com.lad;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fenmebex.com.lad.Models.ModelClose;
import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.activities.ActivityUnsyncData;
import fenmebex.com.lad.helper.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UnsyncTest extends AppTest {

    private static int saved() {
        return ModelSaveData.listAll(ModelSaveData.class).size();
    }

    private static RecyclerView list(ActivityUnsyncData screen) {
        return screen.findViewById(R.id.recycle);
    }

    @Test
    public void eachKindIsSentAndItsLocalRowsGo() {
        // The three records are made in this order: a class 3 student test, a closed-school form
        // and a witness form.
        testStudent(classThree(enrol(2, "18", "20")), R.id.btn_stn1);
        submitWithPhoto(closeForm(0));
        submitWithPhoto(witnessForm(1, "Imran Shah", "03001234567"));
        DatabaseHandler db = new DatabaseHandler(app);
        Gson gson = new Gson();
        // The first record's JSON, read as ModelOpenSchool, gives the local row id its students
        // and school data are stored under. The second's, read as ModelClose, gives the key of its
        // stored image.
        Long schoolRow = gson.fromJson(ModelSaveData.listAll(ModelSaveData.class).get(0).getData(), ModelOpenSchool.class).getId();
        String closeKey = gson.fromJson(ModelSaveData.listAll(ModelSaveData.class).get(1).getData(), ModelClose.class).getImage();
        String closeImage = db.getImage(closeKey);
        assertFalse(closeImage.isEmpty());
        // Visits recorded before this point are skipped, so only the three uploads below are
        // inspected.
        int before = server.visits().size();

        ActivityUnsyncData screen = start(ActivityUnsyncData.class);
        // Each success removes the top row, so row 0 is always the next record. The saved count
        // must fall to 2, 1, then 0, with a toast each time.
        for (int left = 2; left >= 0; left--) {
            row(list(screen), 0).performClick();
            final int expected = left;
            waitFor(() -> saved() == expected);
            assertEquals("Record saved", ShadowToast.getTextOfLatestToast());
        }

        List<JsonObject> sent = server.visits().subList(before, before + 3);
        List<String> statuses = new ArrayList<>();
        for (JsonObject visit : sent) {
            statuses.add(visit.get("school_id").getAsString() + ":" + visit.get("school_status").getAsString());
            assertEquals(DEVICE, visit.get("imei_code").getAsString());
        }
        // Uploads must arrive in creation order. The first visit carries the student list, and the
        // second carries the closed-school form's stored image as witness_picture. Every visit
        // must also carry the DEVICE id.
        assertEquals(List.of("103:1", "101:0", "102:2"), statuses);
        JsonObject student = sent.get(0).getAsJsonArray("students").get(0).getAsJsonObject();
        assertEquals(1, student.get("student_number").getAsInt());
        assertEquals(2, student.getAsJsonArray("answers").size());
        assertEquals(closeImage, sent.get(1).get("witness_picture").getAsString());
        // After sending, the student rows and school data under that row id are gone, and the
        // image key no longer finds an image.
        assertTrue(db.getStudents(schoolRow.toString()).isEmpty());
        assertNull(db.getSchoolData(schoolRow.toString()));
        assertEquals("", db.getImage(closeKey));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_notfound).getVisibility());
    }

    @Test
    public void aRefusedRecordStays() {
        syncSchools();
        submitWithPhoto(closeForm(0));
        device("111111111111111");
        ActivityUnsyncData screen = start(ActivityUnsyncData.class);
        row(list(screen), 0).performClick();
        waitForToast("This device is not registered");
        // The refused record must stay for a later retry.
        assertEquals(1, saved());
    }

    @Test
    public void deleteAsksFirstAndRemovesOnlyThatRecord() {
        syncSchools();
        submitWithPhoto(closeForm(0));
        // Two records are saved, so a delete can be shown to remove just one.
        submitWithPhoto(closeForm(0));
        ActivityUnsyncData screen = start(ActivityUnsyncData.class);
        row(list(screen), 0).findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        // Cancel must leave both records.
        assertEquals(2, saved());

        row(list(screen), 0).findViewById(R.id.btn_delete).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
        assertEquals(1, saved());
        // The adapter must shrink along with the table, not only the stored rows.
        assertEquals(1, list(screen).getAdapter().getItemCount());

        row(list(screen), 0).findViewById(R.id.btn_delete).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
        assertEquals(0, saved());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_notfound).getVisibility());
    }

    @Test
    public void leavingDuringAnUploadClosesItsDialog() {
        syncSchools();
        submitWithPhoto(closeForm(0));
        ActivityController<ActivityUnsyncData> screen = Robolectric.buildActivity(ActivityUnsyncData.class).setup();
        row(list(screen.get()), 0).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        // Destroying the activity mid-upload must dismiss the dialog. The wait below then expects
        // the upload itself to finish and remove the record.
        screen.pause().stop().destroy();
        assertFalse(upload.isShowing());
        waitFor(() -> saved() == 0);
    }

    @Test
    public void aVersionOneDatabaseKeepsItsUnsentStudents() {
        File file = app.getDatabasePath("ladManager");
        // The databases directory may not exist yet in a fresh app, and the file can't be created
        // without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE questions (id INTEGER PRIMARY KEY AUTOINCREMENT, question_id TEXT)");
        old.execSQL("CREATE TABLE students (id INTEGER PRIMARY KEY AUTOINCREMENT, answers TEXT, student_picture TEXT,"
                + " student_number INTEGER, class_id TEXT, school_idTable TEXT)");
        old.execSQL("INSERT INTO students (answers, student_picture, student_number, class_id, school_idTable) VALUES ('[]', 'p', 1, '3', '7')");
        // Marks the file as version 1, the number SQLiteOpenHelper compares with its own version
        // when it opens a file. It is closed so DatabaseHandler opens it fresh.
        old.setVersion(1);
        old.close();
        // The student saved under school_idTable '7' must still be found after the handler opens
        // the old file.
        assertEquals(1, new DatabaseHandler(app).getStudents("7").size());
    }
}
