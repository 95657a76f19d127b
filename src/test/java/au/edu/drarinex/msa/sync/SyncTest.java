package au.edu.drarinex.msa.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.data.models.User;

import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void signInAndSyncFillTheDatabase() {
        User user = AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        assertEquals(AppTestSupport.STUDENT, user.getStudentId());
        assertTrue(AppTestSupport.runSync());

        assertTrue(SugarRecord.count(Unit.class) > 0);
        assertTrue(SugarRecord.count(UnitOutline.class) > 0);
        assertTrue(SugarRecord.count(AcademicCalendarEntry.class) > 0);
        assertTrue(SugarRecord.count(StudyCalendarEntry.class) > 0);
        assertTrue(SugarRecord.count(Presentation.class) > 0);
        assertTrue(MSA.getInstance().getAccountManager().getCurrentUser().wasLastSyncSuccessful());
    }
}
