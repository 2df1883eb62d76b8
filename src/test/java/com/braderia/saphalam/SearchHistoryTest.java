/*
 * Checks the saved register-number history. Numbers submitted on the main screen appear in
 * SearchHistoryActivity filtered by the selected course, and tapping one opens its result again.
 * DBHandler is also tested on its own, for how a repeated save is merged and ordered.
 */
package com.braderia.saphalam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.braderia.saphalam.helper.DBHandler;
import com.braderia.saphalam.models.SavedRegNo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SearchHistoryTest extends AppTest {

    @Test
    public void submittedNumbersAreListedPerCourseAndLookedUpAgain() throws Exception {
        MainActivity main = launchMain();
        lookUp(main, R.id.rb_sslc, "123456", "15032008");
        lookUp(main, R.id.rb_hse, "2012345", "10052006");
        main.findViewById(R.id.search_history).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchHistoryActivity.class.getName(), history.getComponent().getClassName());

        SearchHistoryActivity screen = show(SearchHistoryActivity.class, history);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Two numbers were saved but only the SSLC one is listed, so the screen starts on SSLC and
        // filters by course.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("123456", text(list.getChildAt(0).findViewById(R.id.reg_no)));
        // The date of birth typed as eight digits is listed in day/month/year form with slashes.
        assertEquals("15/03/2008", text(list.getChildAt(0).findViewById(R.id.date_of_birth)));

        screen.<RadioButton>findViewById(R.id.rb_hse).setChecked(true);
        // Idling the main looper lets the list refresh triggered by the radio change run before
        // any row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2012345", text(list.getChildAt(0).findViewById(R.id.reg_no)));

        screen.<RadioButton>findViewById(R.id.rb_sslc).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a row opens the SSLC result screen, passing the fetched record as a Map in the
        // "list" extra.
        list.getChildAt(0).performClick();
        Intent result = nextStarted(screen);
        assertEquals(ResultSS.class.getName(), result.getComponent().getClassName());
        assertEquals("ANJALI MENON", ((java.util.Map<?, ?>) result.getSerializableExtra("list")).get("name"));
    }

    @Test
    public void savingANumberAgainUpdatesItsDateAndMakesItTheNewest() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.saveRegNo("SSLC", "123456", "01/01/2008");
        db.saveRegNo("SSLC", "234567", "01/06/2008");
        db.saveRegNo("HSE", "123456", "10/05/2006");
        // This has the same course and number as the first save, so it replaces that row's date
        // instead of adding a row, and moves it ahead of 234567, which was saved in between.
        db.saveRegNo("SSLC", "123456", "15/03/2008");

        List<SavedRegNo> sslc = db.getSavedRegNos("SSLC");
        assertEquals(2, sslc.size());
        assertEquals("123456", sslc.get(0).getRegisterNo());
        assertEquals("15/03/2008", sslc.get(0).getDateOfBirth());
        assertEquals("234567", sslc.get(1).getRegisterNo());
        // The HSE save reusing 123456 is counted under HSE only, so entries are kept separately
        // per course.
        assertEquals(1, db.getSavedRegNos("HSE").size());
    }
}
