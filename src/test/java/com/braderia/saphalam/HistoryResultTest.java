/*
 * Tests the saved-results screen: with storage permission granted and two empty PDF files in the
 * app's folder, the history button opens HistoryResult, which lists both and opens a tapped one as
 * a PDF through the content provider. Also checks the empty view for an empty folder and that,
 * without the permission, the button only asks for it.
 */
package com.braderia.saphalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class HistoryResultTest extends AppTest {

    @Test
    public void savedResultsAreListedAndOpened() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "Saphalam");
        folder.mkdirs();
        new File(folder, "123456.pdf").createNewFile();
        new File(folder, "2012345.pdf").createNewFile();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_history).performClick();
        Intent saved = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryResult.class.getName(), saved.getComponent().getClassName());

        HistoryResult screen = show(HistoryResult.class, saved);
        RecyclerView list = screen.findViewById(R.id.historylist);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row is tapped and its shown name is read, so the expected address comes from
        // the row rather than from the order the files were created in.
        View row = list.getChildAt(1);
        String name = text(row.findViewById(R.id.his_name));
        row.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The content URI is built from the provider authority, the folder path and the file name
        // shown in the row.
        assertEquals("content://com.braderia.saphalam.provider/saphalam/" + name, open.getDataString());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void emptyFolderShowsTheEmptyView() {
        HistoryResult screen = Robolectric.buildActivity(HistoryResult.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.historylist).getVisibility());
    }

    @Test
    public void withoutStoragePermissionSavedResultsDoNotOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_history).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action, so it
        // has to be consumed before checking that nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
