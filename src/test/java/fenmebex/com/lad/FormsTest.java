/*
 * Tests the close-school and school-not-exist forms. Each form refuses to submit without a photo.
 * With one, it saves a single ModelSaveData record for school "101", whose data JSON holds the
 * status code, the location or witness details, and an image key that DatabaseHandler resolves.
 * The witness form's field checks are tested too, including that they stop at the first bad field.
 */
package fenmebex.com.lad;

import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fenmebex.com.lad.Models.ModelClose;
import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.Models.ModelWitness;
import fenmebex.com.lad.activities.ActivityCloseform;
import fenmebex.com.lad.activities.Witnessform;
import fenmebex.com.lad.helper.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class FormsTest extends AppTest {

    /**
     * Asserts that exactly one pending record exists, with the given status and school "101", and
     * returns it.
     */
    private static ModelSaveData onlyRecord(String status) {
        List<ModelSaveData> saved = ModelSaveData.listAll(ModelSaveData.class);
        assertEquals(1, saved.size());
        assertEquals(status, saved.get(0).getStatus());
        assertEquals("101", saved.get(0).getSchool_id());
        return saved.get(0);
    }

    @Test
    public void closedSchoolIsRecordedWithItsPhoto() {
        syncSchools();
        ActivityCloseform form = closeForm(0);
        form.findViewById(R.id.submit).performClick();
        // Submitting before any photo only shows the toast.
        assertEquals("please Take picture", ShadowToast.getTextOfLatestToast());

        submitWithPhoto(form);
        assertEquals("Record Submitted", ShadowToast.getTextOfLatestToast());
        ModelClose close = new Gson().fromJson(onlyRecord("close").getData(), ModelClose.class);
        // A closed school is saved with status 0.
        assertEquals(0, close.getSchool_status());
        // The latitude is the one openSchoolsWithFix delivered, checked to within 1e-9.
        assertEquals(31.5204, close.getLatitude(), 1e-9);
        // The record holds a key, not the image itself; a non-empty result from getImage shows the
        // photo was stored.
        assertFalse(new DatabaseHandler(app).getImage(close.getImage()).isEmpty());
    }

    @Test
    public void missingSchoolIsRecordedWithTheWitness() {
        syncSchools();
        Witnessform form = witnessForm(0, "Imran Shah", "03001234567");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please Take a Picture of Witness", ShadowToast.getTextOfLatestToast());

        submitWithPhoto(form);
        ModelWitness witness = new Gson().fromJson(onlyRecord("not exist").getData(), ModelWitness.class);
        // A school that does not exist is saved with status 2.
        assertEquals(2, witness.getSchool_status());
        assertEquals("Imran Shah", witness.getWitness_name());
        assertEquals("03001234567", witness.getWitness_contact_number());
        assertFalse(new DatabaseHandler(app).getImage(witness.getImage()).isEmpty());
    }

    @Test
    public void witnessFormStopsAtTheFirstBadField() {
        syncSchools();
        // An empty name together with a ten-digit contact number.
        Witnessform form = witnessForm(0, "", "0300123456");
        form.findViewById(R.id.submit).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.name)).getError());
        // Only the first bad field gets an error; the contact number is not checked yet.
        assertNull(((EditText) form.findViewById(R.id.cnumber)).getError());

        ((EditText) form.findViewById(R.id.name)).setText("Imran Shah");
        // Once the name is filled in, the contact number is flagged, and nothing is saved even
        // with a photo.
        submitWithPhoto(form);
        assertNotNull(((EditText) form.findViewById(R.id.cnumber)).getError());
        assertEquals(0, ModelSaveData.listAll(ModelSaveData.class).size());
    }
}
