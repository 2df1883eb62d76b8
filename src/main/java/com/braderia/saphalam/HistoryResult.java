/*
 * Lists the file names in a "Saphalam" folder under external storage and opens a tapped entry as a
 * PDF through a FileProvider URI. onCreate sets up the RecyclerView and calls setData, which makes
 * sure the folder exists and then calls getFromSdcard; onResume repeats this, so the list is
 * rebuilt each time the screen comes back. getFromSdcard fills the shared files list. The adapter
 * reads that list for row counts and labels, and the click listener reads it to map a tapped row
 * back to a file.
 */
package com.braderia.saphalam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braderia.saphalam.libbs.ColorGenerator;
import com.braderia.saphalam.libbs.TextDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryResult extends AppCompatActivity{
    RecyclerView recList;
    private HistoryAdapter adapter;
    private List<String> files;
    private File listFile[] ;
    /**
     * Set by setData to the external storage root, and getFromSdcard builds the folder path from
     * it, so setData must run before any listing.
     */
    String mainPath = "";
    TextView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.history_result);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Saved Results");

        recList = findViewById(R.id.historylist);
        emptyView = findViewById(R.id.empty_view);
        files = new ArrayList<>();
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        setData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setData() {
        try {
            mainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(mainPath + "/Saphalam/");
            if (!dir.exists()){
                // mkdirs also creates missing parent folders, so a first run finds an empty folder
                // rather than no folder.
                dir.mkdirs();
            }

        }catch (Exception e){
        }
        // The listing runs even if the storage lookup threw, in which case mainPath keeps its
        // earlier value.
        getFromSdcard();
    }

    public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
        private final View.OnClickListener mOnClickListener = new MyOnClickListener();

        @Override
        public int getItemCount() {
            // The row count follows files directly, so files must not change while this adapter is
            // attached without the list being refreshed.
            return files.size();
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            holder.name.setText(files.get(position));
            // A new random color is picked on every bind, so a row's circle can change color when
            // it scrolls back into view.
            int color_gen = holder.colorgenerates.getRandomColor();
            // Empty text gives a plain round colored circle with no letter.
            TextDrawable draws = holder.builder.build("", color_gen);
            holder.imgs.setBackgroundDrawable(draws);

        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_history, viewGroup, false);

            // One listener is shared by all rows; it works out which row was tapped from the
            // clicked view.
            itemView.setOnClickListener(mOnClickListener);

            return new HistoryViewHolder(itemView);
        }

    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ColorGenerator colorgenerates;
        public TextDrawable.IBuilder builder;
        public RelativeLayout color_draw;
        public ImageView imgs;
        public HistoryViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.his_name);
            color_draw = v.findViewById(R.id.cardBackground);
            colorgenerates = ColorGenerator.DEFAULT;
            imgs = v.findViewById(R.id.img_draw);
            builder = TextDrawable.builder().round();
        }

    }

    @Override
    protected void onResume() {
        // Refreshing on each resume makes files saved while this screen was hidden appear in the
        // list.
        setData();
        super.onResume();
    }

    public void getFromSdcard()
    {
        File file = new File(mainPath + "/Saphalam/");
        // Clearing first stops repeated refreshes from duplicating names.
        files.clear();
        if (file.isDirectory())
        {
            listFile = file.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (listFile == null) {
                listFile = new File[0];
            }

            // Names are added in the order listFiles returns them, unsorted, and subfolders are
            // included too.
            for (int i = 0; i < listFile.length; i++)
            {
                files.add(listFile[i].getName());

                System.out.println("Tolen: " + listFile[i].getName());
            }
            if (files.size()>0){
                recList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // A new adapter is attached on each refresh instead of notifying the old one.
                adapter = new HistoryAdapter();
                recList.setAdapter(adapter);
            }else {
                recList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }


    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // The tapped view's position among the list's children is used as the index into
                // files.
                int itemPosition = recList.getChildPosition(view);
                File obj = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Saphalam/" + files.get(itemPosition));

                // The authority string must match the configured FileProvider, or getUriForFile
                // throws IllegalArgumentException and the toast below is shown.
                Uri uri = FileProvider.getUriForFile(
                        HistoryResult.this,
                        "com.braderia.saphalam.provider", obj);
                System.out.println("Tolen: " + uri.getEncodedPath());

                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                pdfOpenintent.setDataAndType(uri, "application/pdf");
                // NO_HISTORY keeps the viewer off the back stack, and the read grant lets the
                // viewer open the content URI.
                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(pdfOpenintent);
            } catch (Exception e) {
                System.out.println("tolen: " + e.getMessage());
                Toast.makeText(HistoryResult.this,"Something went wrong,please retry",Toast.LENGTH_SHORT).show();
            }
        }

    }


}
