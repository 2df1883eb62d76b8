/*
 * End-to-end tests of the main screen against the result server that AppTest starts: each looks up
 * a register number for one course and checks the screen that the started intent opens, or the
 * message, toast or dialog shown instead. Several tests overwrite the stored config with
 * Utils.saveConfig to drive the version check, the scrolling message and the analysis link, and
 * one changes AppController.VERSION_URL so the config fetch fails. Expected values come from the
 * config.json file that the server serves, read through config().
 */
package com.braderia.saphalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braderia.saphalam.constants.AppController;
import com.braderia.saphalam.constants.Utils;
import com.braderia.saphalam.models.HSSubjects;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    private static final String UPDATE = "New Version of Saphalam app is available now with new Features and bugs free .Please update to continue.";

    @Test
    public void sslcLookupShowsTheStudentsResult() throws Exception {
        Intent result = lookUp(launchMain(), R.id.rb_sslc, "123456", "15032008");
        assertEquals(ResultSS.class.getName(), result.getComponent().getClassName());

        // show idles the main looper, so the screen's setup has finished before its views are
        // read.
        ResultSS screen = show(ResultSS.class, result);
        assertEquals("ANJALI MENON", text(screen.findViewById(R.id.stud_name)));
        assertEquals("Reg  :123456", text(screen.findViewById(R.id.stud_reg)));
        assertEquals("School   : GHSS Sample Town", text(screen.findViewById(R.id.stud_school)));
        assertEquals("Gender   : Female", text(screen.findViewById(R.id.stud_sex)));
        assertEquals("Category  : General", text(screen.findViewById(R.id.stud_cat)));
        assertEquals("Caste  : Nair", text(screen.findViewById(R.id.stud_caste)));
        TextView status = screen.findViewById(R.id.stud_status);
        assertEquals("ELIGIBLE FOR HIGHER STUDIES", text(status));
        // An eligible status is drawn in suc_color and a not-eligible one in war_color, as the
        // next test checks.
        assertEquals(screen.getColor(R.color.suc_color), status.getCurrentTextColor());
        assertEquals("Grace Mark Awarded", text(screen.findViewById(R.id.gracemark)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gracemark).getVisibility());

        RecyclerView grades = screen.findViewById(R.id.recyclerList);
        // The list is not scrolled, so child 0 is the first subject row.
        assertEquals(10, grades.getAdapter().getItemCount());
        View first = grades.getChildAt(0);
        assertEquals("First Language (Paper-I)", text(first.findViewById(R.id.name)));
        assertEquals("A+", text(first.findViewById(R.id.grades)));
    }

    @Test
    public void notEligibleStudentGetsTheWarningAndNoGraceMark() throws Exception {
        // A not-eligible result hides the grace mark line entirely rather than leaving it blank.
        ResultSS screen = show(ResultSS.class, lookUp(launchMain(), R.id.rb_sslc, "234567", "01062008"));

        TextView status = screen.findViewById(R.id.stud_status);
        assertEquals("NOT ELIGIBLE FOR HIGHER STUDIES", text(status));
        assertEquals(screen.getColor(R.color.war_color), status.getCurrentTextColor());
        assertEquals(View.GONE, screen.findViewById(R.id.gracemark).getVisibility());
    }

    @Test
    public void hseLookupFromTheSearchKeyShowsSixSubjects() throws Exception {
        MainActivity main = launchMain();
        main.<android.widget.RadioButton>findViewById(R.id.rb_hse).setChecked(true);
        EditText regNo = main.findViewById(R.id.text_regnum);
        regNo.setText("2012345");
        main.<EditText>findViewById(R.id.text_dob).setText("10052006");
        // Triggers the same lookup as the submit button, through the keyboard's search action on
        // the register number field.
        regNo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = nextStarted(main);
        assertEquals(ResultHs.class.getName(), result.getComponent().getClassName());

        ResultHs screen = show(ResultHs.class, result);
        assertEquals("MEERA NAIR", text(screen.findViewById(R.id.stud_name)));
        assertEquals("Reg    : 2012345", text(screen.findViewById(R.id.stud_reg)));
        assertEquals("Course : Science", text(screen.findViewById(R.id.stud_course)));
        assertEquals("ELIGIBLE FOR HIGHER STUDIES", text(screen.findViewById(R.id.stud_status)));
        RecyclerView subjects = screen.findViewById(R.id.recyclerList);
        assertEquals(6, subjects.getAdapter().getItemCount());
        View english = subjects.getChildAt(0);
        assertEquals("English", text(english.findViewById(R.id.sub_name)));
        assertEquals("A", text(english.findViewById(R.id.sub_grade)));
        // The four marks fields are compared with the English row of this student's data.
        assertEquals("20", text(english.findViewById(R.id.c1)));
        assertEquals("0", text(english.findViewById(R.id.p1)));
        assertEquals("62", text(english.findViewById(R.id.t1)));
        assertEquals("166", text(english.findViewById(R.id.ttt)));
    }

    @Test
    public void hseRowReusedAfterATwoRowSubjectShowsItsPracticalAndTermMarks() throws Exception {
        Intent result = lookUp(launchMain(), R.id.rb_hse, "2012345", "10052006");
        // sublist is a static list on ResultHs that holds the subjects after the lookup; a copy
        // with an extra first subject is put back before the screen is shown, so the adapter reads
        // the copy.
        List<HSSubjects> subjects = new ArrayList<>(ResultHs.sublist);
        subjects.add(0, new HSSubjects("General Studies", "A", "20", "80", "20", "80", "40", "160", true));
        ResultHs.sublist = subjects;
        RecyclerView list = show(ResultHs.class, result).findViewById(R.id.recyclerList);
        ResultHs.HSAdapter adapter = (ResultHs.HSAdapter) list.getAdapter();
        // One holder is bound first to the added two-row subject and then to English, the way a
        // RecyclerView reuses a row; the asserts check that the second bind makes l_pe and l_te
        // visible again and shows English's own mark.
        ResultHs.HSViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("English", text(row.name));
        assertEquals(View.VISIBLE, row.l_pe.getVisibility());
        assertEquals(View.VISIBLE, row.l_te.getVisibility());
        assertEquals("62", text(row.t1));
    }

    @Test
    public void vhseOpensTheConfigsPageInTheBrowser() throws Exception {
        MainActivity main = launchMain();
        main.<android.widget.RadioButton>findViewById(R.id.rb_vhsc).setChecked(true);
        // Checking the VHSE button alone starts the browser, without any submit; the page is
        // vs_url from the config.
        Intent browser = nextStarted(main);
        assertEquals(SaphalamBrowser.class.getName(), browser.getComponent().getClassName());
        String page = config().getString("vs_url");
        assertEquals(page, browser.getStringExtra("url"));

        SaphalamBrowser screen = show(SaphalamBrowser.class, browser);
        // SaphalamBrowser sets the WebView as its content view, so it is the only child of
        // android.R.id.content.
        WebView web = (WebView) screen.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void emptyInputShowsAToastAndTakesTheFocus() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Register Number", ShadowToast.getTextOfLatestToast());
        // The empty fields are checked in order, register number first, and the empty one gets the
        // focus; nothing is started while either is empty.
        assertTrue(main.findViewById(R.id.text_regnum).hasFocus());

        main.<EditText>findViewById(R.id.text_regnum).setText("123456");
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Date of birth", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.text_dob).hasFocus());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dateFieldMasksAndCorrectsTheDate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText dob = main.findViewById(R.id.text_dob);
        // Pairs of typed digits and the text the field must show: missing year digits show as
        // YYYY, a day past the month's end is cut to that month's last day with leap years
        // counted, an out-of-range month is clamped to 12 or 1, and the year is pulled into a
        // fixed range whose ends the last two pairs show.
        String[][] typed = {
                {"15032008", "15/03/2008"},
                {"1503", "15/03/YYYY"},
                {"31022008", "29/02/2008"},
                {"31022009", "28/02/2009"},
                {"15132008", "15/12/2008"},
                {"15001850", "15/01/1900"},
                {"15032030", "15/03/2024"}};
        for (String[] t : typed) {
            dob.setText(t[0]);
            assertEquals(t[1], dob.getText().toString());
        }
    }

    @Test
    public void unknownRegisterNumberSaysResultNotFoundAndReloadsTheConfig() throws Exception {
        MainActivity main = launchMain();
        TextView message = main.findViewById(R.id.message);
        // Cleared so the wait below can pass only once the config has been fetched again and
        // shown.
        message.setText("");
        main.<EditText>findViewById(R.id.text_regnum).setText("999999");
        main.<EditText>findViewById(R.id.text_dob).setText("15032008");
        main.findViewById(R.id.btn_submit).performClick();
        // An unknown number must both show this snackbar and reload the config, which refills the
        // scrolling message.
        waitFor(() -> "Result not found...".equals(shownMessage()));
        String notice = config().getString("message");
        waitFor(() -> notice.equals(text(message)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void configThatCannotBeFetchedStopsTheLookup() throws Exception {
        MainActivity main = launchMain();
        // Pointing the config address at a missing path makes the fetch fail; the field is static,
        // and AppController.onCreate sets it again from the config_url resource when the next
        // test's application is created.
        AppController.VERSION_URL += ".missing";
        main.<EditText>findViewById(R.id.text_regnum).setText("123456");
        main.<EditText>findViewById(R.id.text_dob).setText("15032008");
        main.findViewById(R.id.btn_submit).performClick();
        // This text is the one AppController.loadConfig passes to its error callback, so the
        // lookup fetches the config before searching.
        waitFor(() -> "Could not reach the result server ..\nplease retry".equals(shownMessage()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unfinishedDateSaysSomethingWentWrong() throws Exception {
        MainActivity main = launchMain();
        main.<EditText>findViewById(R.id.text_regnum).setText("123456");
        // With only day and month typed, the mask fills the rest with placeholders, so the field
        // is not empty and passes the first check, yet the lookup ends with a generic message.
        main.<EditText>findViewById(R.id.text_dob).setText("1503");
        main.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Something went wrong".equals(shownMessage()));
    }

    @Test
    public void withoutANetworkTheLookupSaysSo() throws Exception {
        MainActivity main = launchMain();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Utils.isNetworkAvailable treats as offline, so the message
        // shows at once, with no waiting.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.<EditText>findViewById(R.id.text_regnum).setText("123456");
        main.<EditText>findViewById(R.id.text_dob).setText("15032008");
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("You currently have no network connection ..\nplease retry", shownMessage());
    }

    @Test
    public void configMessageScrollsOnTheMainScreenAfterTheProgress() throws Exception {
        MainActivity main = launchMain();
        // The progress dialog must have been shown during the load, and the message must be
        // selected so that a marquee can scroll it.
        assertTrue(ShadowDialog.getShownDialogs().contains(main.pg));
        TextView message = main.findViewById(R.id.message);
        assertEquals(config().getString("message"), text(message));
        assertTrue(message.isSelected());
    }

    @Test
    public void emptyConfigMessageHidesIt() throws Exception {
        MainActivity main = launchMain();
        // hideProgress is called directly so that the emptied config, whose message is "", is
        // applied to the message view.
        Utils.saveConfig(main, new JSONObject());
        main.hideProgress();
        assertEquals(View.GONE, main.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void analysisLinkOpensTheConfigsPage() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.btn_resanalyse).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(SaphalamBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(config().getString("res_url"), browser.getStringExtra("url"));
    }

    @Test
    public void analysisLinkWithoutAPageIsUnderMaintenance() throws Exception {
        MainActivity main = launchMain();
        // An empty stored config gives "" from getResURL, which the screen treats as a link under
        // maintenance.
        Utils.saveConfig(main, new JSONObject());
        main.findViewById(R.id.btn_resanalyse).performClick();
        assertEquals("Link under maintanance", shownMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newerConfigVersionOffersTheStorePage() throws Exception {
        // Stored before the activity is built, so that its startup version check sees a config
        // version that the test name calls newer.
        Utils.saveConfig(RuntimeEnvironment.getApplication(), new JSONObject().put("version", 48));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(UPDATE, shadowOf(update).getMessage().toString());

        // The positive button leads to the store page for the app's package; idling lets the
        // click's work run.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.braderia.saphalam", store.getDataString());
    }

    @Test
    public void currentConfigVersionOffersNoUpdate() throws Exception {
        launchMain();
        // A second activity is built after the config has loaded, so its startup check sees the
        // served version; the latest dialog must not be the update prompt, and String.valueOf
        // turns a missing message into "null" so the comparison still runs.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(UPDATE, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void aboutButtonOpensAboutWithTheVersion() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.btn_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutApp.class.getName(), about.getComponent().getClassName());
        AboutApp screen = show(AboutApp.class, about);
        String shown = text(screen.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0));
        // The shown text contains the version name from BuildConfig, which the test expects to be
        // this value.
        assertTrue(shown, shown.contains("Version 9.1"));
        // Sends the up arrow's item id straight to the handler, which must finish the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
