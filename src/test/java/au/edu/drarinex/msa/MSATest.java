/*
 * Checks that starting the Robolectric Application wires up MSA's singleton and repositories, then
 * writes and reads back a User row to show that the database is open and usable.
 */
package au.edu.drarinex.msa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import au.edu.drarinex.msa.data.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MSATest {

    @Test
    public void startBuildsRepositoriesAndOpensDatabase() {
        MSA app = (MSA) RuntimeEnvironment.getApplication();
        assertSame(app, MSA.getInstance());
        assertNotNull(app.getAccountManager());
        assertNotNull(app.getUserDataSource());
        assertNotNull(app.getCalendarRepository());
        assertNotNull(app.getContactRepository());
        assertNotNull(app.getPresentationRepository());

        User user = new User();
        user.setStudentId("17000001");
        // Saving a row and then reading it back by student ID proves a round trip through storage,
        // not just an object held in memory.
        user.save();
        assertEquals("17000001", User.getByStudentId("17000001").getStudentId());
    }
}
