/*
 * Writes one exhibition row through DBHelper, reads it back through get_Exhibitions, and clears
 * the table with delet.
 */
package com.sylevo.exhibtions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void exhibitionsAreStoredAndReadBackEachValueInItsPlace() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Each of the 17 values is distinct and names its own column, so a swapped column or
        // getter shows up as a mismatch at that index.
        db.new_exhibition("7", "name", "name_ar", "address", "address_ar", "city", "country", "s_time", "e_time",
                "s_date", "e_date", "photo", "cover", "details", "details_ar", "lon", "lat");
        // Index 0 is this row only because Robolectric gives each test a fresh database.
        Exhibition read = db.get_Exhibitions().get(0);
        String[] got = {read.getId(), read.getName(), read.getName_ar(), read.getAddress(), read.getAddress_ar(), read.getCity(),
                read.getCountry(), read.getS_time(), read.getE_time(), read.getS_date(), read.getE_date(), read.getPhoto(),
                read.getCover(), read.getDetails(), read.getDetails_ar(), read.getLon(), read.getLat()};
        String[] expected = {"7", "name", "name_ar", "address", "address_ar", "city", "country", "s_time", "e_time",
                "s_date", "e_date", "photo", "cover", "details", "details_ar", "lon", "lat"};
        // Both arrays follow the constructor's argument order, so position i in got must match
        // position i in expected.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], got[i]);
        }
        // After deleting the "Exhibition" table's rows, get_Exhibitions must return an empty list,
        // not null.
        db.delet("Exhibition");
        assertEquals(0, db.get_Exhibitions().size());
    }
}
