/*
 * Drives the SSLC and HSE result screens through their options menu and checks what the app hands
 * out: the plain-text summary given to a share chooser, and the PDF written under the Saphalam
 * folder of external storage and offered for viewing through a content URI. Each test gets a
 * screen from lookUp and show, inherited from AppTest, then selects a menu item. PDF saving is
 * awaited with waitFor. The last test checks that a failed write ends in an error toast rather
 * than the completion dialog.
 */
package com.braderia.saphalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ResultScreensTest extends AppTest {

    @Test
    public void sslcShareSendsTheSummary() throws Exception {
        // A register number and an eight-digit date of birth are entered with the SSLC radio
        // button chosen, and what lookUp returns is opened as the result screen.
        ResultSS screen = show(ResultSS.class, lookUp(launchMain(), R.id.rb_sslc, "123456", "15032008"));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The expected text pins the exact layout: a title, dashed rules, "Name :" with no space
        // after the colon but "Reg : " with one, and one "subject  -  grade" line per subject in
        // order.
        assertEquals("SSLC Result\n-------------------------------\nName :ANJALI MENON\nReg : 123456\n"
                + "-------------------------------\nFirst Language (Paper-I)  -  A+\nSecond Language (Paper-II)  -  A\n"
                + "English  -  A+\nHindi  -  B+\nSocial Science  -  A\nPhysics  -  A+\nChemistry  -  A\nBiology  -  B+\n"
                + "Mathematics  -  A+\nInformation Technology  -  A+\n"
                + "-------------------------------\nStatus : ELIGIBLE FOR HIGHER STUDIES", sharedText(screen));
    }

    @Test
    public void hseShareSendsTheSummary() throws Exception {
        ResultHs screen = show(ResultHs.class, lookUp(launchMain(), R.id.rb_hse, "2054321", "22112006"));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The layout matches the SSLC summary, and the status line carries this record's NOT
        // ELIGIBLE status.
        assertEquals("HSE Result\n-------------------------------\nName :ARJUN DAS\nReg : 2054321\n"
                + "-------------------------------\nEnglish  -  D+\nHindi  -  C\nBusiness Studies  -  E\n"
                + "Accountancy  -  C\nEconomics  -  D\nComputer Application  -  B\n"
                + "-------------------------------\nStatus : NOT ELIGIBLE FOR HIGHER STUDIES", sharedText(screen));
    }

    @Test
    public void sslcPdfIsSavedAndOpened() throws Exception {
        // Storage write permission is granted before saving here, but the HSE PDF test below runs
        // without this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResultSS screen = show(ResultSS.class, lookUp(launchMain(), R.id.rb_sslc, "123456", "15032008"));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.gen_pdf));

        // Only page 1 is read, and it must hold the header, the name, the last subject and the
        // status, so an SSLC result is expected to fit on one page.
        String text = new PdfTextExtractor(savedPdf(screen, "123456")).getTextFromPage(1);
        assertTrue(text, text.contains("SSLC RESULTS 2024") && text.contains("ANJALI MENON")
                && text.contains("Information Technology") && text.contains("Status : ELIGIBLE FOR HIGHER STUDIES"));
    }

    @Test
    public void hsePdfIsSavedThreeSubjectsAPageAndOpened() throws Exception {
        ResultHs screen = show(ResultHs.class, lookUp(launchMain(), R.id.rb_hse, "2012345", "10052006"));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.gen_pdf));

        PdfReader reader = savedPdf(screen, "2012345");
        PdfTextExtractor pdf = new PdfTextExtractor(reader);
        String first = pdf.getTextFromPage(1);
        StringBuilder rest = new StringBuilder();
        // The pages after the first are joined into one string, so the check holds however many
        // extra pages there are.
        for (int page = 2; page <= reader.getNumberOfPages(); page++) {
            rest.append(pdf.getTextFromPage(page));
        }
        assertTrue(first, first.contains("HSE RESULTS 2024") && first.contains("MEERA NAIR") && first.contains("Physics"));
        // Physics on page 1 with Chemistry absent marks the page break that the test name
        // describes.
        assertFalse(first, first.contains("Chemistry"));
        assertTrue(rest.toString(), rest.indexOf("Chemistry") >= 0 && rest.indexOf("Mathematics") >= 0
                && rest.indexOf("Status : ELIGIBLE FOR HIGHER STUDIES") >= 0);
    }

    @Test
    public void pdfThatCannotBeWrittenIsNotReportedAsDownloaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a folder stands where each PDF file would go, so the file can't be opened for writing
        for (String regNo : new String[] {"123456", "2012345"}) {
            // mkdirs returns true only if the directory was newly created, so this also confirms
            // nothing stood at that path before.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "Saphalam/" + regNo + ".pdf").mkdirs());
        }
        MainActivity main = launchMain();
        ResultSS sslc = show(ResultSS.class, lookUp(main, R.id.rb_sslc, "123456", "15032008"));
        sslc.onOptionsItemSelected(new RoboMenuItem(R.id.gen_pdf));
        // The toast count is cumulative within the test, so the SSLC failure must show its toast
        // before the HSE attempt begins.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        ResultHs hse = show(ResultHs.class, lookUp(main, R.id.rb_hse, "2012345", "10052006"));
        hse.onOptionsItemSelected(new RoboMenuItem(R.id.gen_pdf));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Something went wrong,please retry", ShadowToast.getTextOfLatestToast());
        // A failed save must not also raise the completion AlertDialog that savedPdf waits for.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(shown -> shown instanceof AlertDialog
                && "Download Completed".equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))));
    }

    private static String sharedText(Activity screen) {
        // The share item starts a chooser whose EXTRA_INTENT wraps an ACTION_SEND intent, and
        // getNextStartedActivity takes the earliest started intent not yet consumed.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Waits for "Download Completed", opens the file from it and reads it. */
    private static PdfReader savedPdf(Activity screen, String regNo) throws Exception {
        // Saving finishes after the menu call returns, so this polls until the latest alert dialog
        // shows the completion message.
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && "Download Completed".equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent names the file through the app's provider authority, and the same file
        // is then read straight from the Saphalam folder of external storage rather than through
        // the URI.
        assertEquals("content://com.braderia.saphalam.provider/saphalam/" + regNo + ".pdf", open.getDataString());
        assertEquals("application/pdf", open.getType());
        return new PdfReader(new File(Environment.getExternalStorageDirectory(), "Saphalam/" + regNo + ".pdf").getPath());
    }
}
