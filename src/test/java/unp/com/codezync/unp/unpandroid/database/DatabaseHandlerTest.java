/*
 * Checks DatabaseHandler's lookups for districts, divisions and wards: from a name to its code and
 * from a code to its id. It also checks what unknown input returns, how a repeated district id is
 * handled and that removeDistricts empties the district list.
 */
package unp.com.codezync.unp.unpandroid.database;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unp.com.codezync.unp.unpandroid.models.District;
import unp.com.codezync.unp.unpandroid.models.ElectoralDivision;
import unp.com.codezync.unp.unpandroid.models.ElectoralWard;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void storedListsAnswerCodeAndIdLookups() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addDistrict(new District(1, "CMB", "Colombo"));
        db.addDistrict(new District(2, "GMP", "Gampaha"));
        db.addDivision(new ElectoralDivision(11, "CMB-N", "Colombo North"));
        db.addWard(new ElectoralWard(111, "CMB-N-1", "Kotahena"));

        // Each lookup goes a single step: name to code, or code to id.
        assertEquals("GMP", db.getDistrictCode("Gampaha"));
        assertEquals(2, db.getDistrictId("GMP"));
        assertEquals("CMB-N", db.getDivisionCode("Colombo North"));
        assertEquals(11, db.getDivisionId("CMB-N"));
        assertEquals("CMB-N-1", db.getWardCode("Kotahena"));

        // Unknown names and codes give "" and 0; an id already stored keeps its first row.
        assertEquals("", db.getDistrictCode("Select your District"));
        assertEquals(0, db.getDistrictId("XXX"));
        db.addDistrict(new District(1, "NEW", "Colombo"));
        assertEquals("CMB", db.getDistrictCode("Colombo"));

        // After removeDistricts, a name that was known gives "" like any unknown one.
        db.removeDistricts();
        assertEquals("", db.getDistrictCode("Colombo"));
    }
}
