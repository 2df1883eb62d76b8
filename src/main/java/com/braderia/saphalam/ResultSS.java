/*
 * Shows a student's result from the string map passed under the intent extra "list", with a
 * grade-only subject list drawn from the static sublist, and offers text sharing and PDF export.
 * onCreate reads the map, fills the header through initElements and setData, and attaches
 * SubjectAdapter. Choosing gen_pdf first requests WRITE_EXTERNAL_STORAGE through
 * permissionResult. Only a grant starts PdfGen, which builds the file with SSLCPdfGenerator in the
 * background and then calls alertDialog to offer opening it through the app's FileProvider. The
 * header, the share text, the adapter and the generator all read the same map and list.
 */
package com.braderia.saphalam;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.DocumentException;
import com.braderia.saphalam.libbs.SSLCPdfGenerator;
import com.braderia.saphalam.models.Subjects;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ResultSS extends AppCompatActivity {
    TextView name,regno,school,sex,category,caste,status,gracemark;
    RecyclerView recyclerView;
    /**
     * Static and never assigned here. It must hold the subjects before the activity is shown or
     * the result is shared, since size() and the for-each loop throw on null.
     */
    public static List<Subjects> sublist;
    /**
     * Replaced by the intent map in onCreate. The keys read are name, regnum, school, sex,
     * category, cast and status, plus grace_mark, which may be absent.
     */
    HashMap<String,String> results=new HashMap<>();
    Context context=this;
    ImageView status_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultss);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Unchecked cast of the "list" extra. initElements has to run before setData, which writes
        // into the views that initElements finds.
        results= (HashMap<String, String>) getIntent().getSerializableExtra("list");
        initElements();
        setData();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(new SubjectAdapter());
    }
    private void initElements() {
        recyclerView=findViewById(R.id.recyclerList);
        name=findViewById(R.id.stud_name);
        regno=findViewById(R.id.stud_reg);
        school=findViewById(R.id.stud_school);
        sex=findViewById(R.id.stud_sex);
        category=findViewById(R.id.stud_cat);
        caste=findViewById(R.id.stud_caste);
        status=findViewById(R.id.stud_status);
        gracemark=findViewById(R.id.gracemark);
        status_img=findViewById(R.id.stud_stat_img);
    }
    private void setData(){
        name.setText(results.get("name"));
        regno.setText("Reg  :"+results.get("regnum"));
        school.setText("School   : "+results.get("school"));
        sex.setText("Gender   : "+results.get("sex"));
        category.setText("Category  : "+results.get("category"));
        caste.setText("Caste  : "+results.get("cast"));
        // A status containing "NOT ELIGIBLE" anywhere in it gets the warning colour and icon, and
        // any other text counts as a pass. A null status throws here.
        if(results.get("status").contains("NOT ELIGIBLE")) {
            status.setTextColor(getResources().getColor(R.color.war_color));
            status_img.setImageResource(R.drawable.warning);
        }else{
            status.setTextColor(getResources().getColor(R.color.suc_color));
            status_img.setImageResource(R.drawable.success);
        }
        status.setText(results.get("status"));
        // isEmpty covers both a missing key and an empty value before equalsIgnoreCase runs. Only
        // "1" shows the label. Any other value, such as "0", leaves the view as the layout defines
        // it.
        if(!TextUtils.isEmpty(results.get("grace_mark"))&&results.get("grace_mark").equalsIgnoreCase("1")) {
            gracemark.setText("Grace Mark Awarded");
            gracemark.setTextColor(getResources().getColor(R.color.suc_color));
            gracemark.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=new MenuInflater(getApplication());
        inflater.inflate(R.menu.result_menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.gen_pdf:
                // PDF export waits for the permission callback in permissionResult rather than
                // starting PdfGen here.
                permissionResult.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.share:
                // The text reads "SSLC Result", a dashed rule, "Name :" and "Reg : " with the
                // trimmed values, and another rule. One "name  -  grade" line follows per subject,
                // such as "English  -  A", then a final rule and the status. The status is not
                // trimmed.
                String subjects = "SSLC Result\n-------------------------------\n" +
                        "Name :"+results.get("name").trim()+"\n" +
                        "Reg : "+results.get("regnum").trim() +
                        "\n-------------------------------\n";
                for(Subjects s: sublist){
                    subjects = subjects + s.getSubname()+"  -  "+s.getSubgrade()+"\n";
                }
                subjects=subjects + "-------------------------------\nStatus : "+results.get("status");
                sendMessage(subjects);

                break;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reads the static sublist at every bind and count, so it shows whatever the list holds at
     * that moment.
     */
    public class SubjectAdapter extends RecyclerView.Adapter<SubjectViewHolder> {
        public SubjectAdapter() {
        }
        @Override
        public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate your layout and pass it to view holder
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_resultss, parent, false);
            return new SubjectViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(SubjectViewHolder holder, int i) {
            holder.sub_name.setText(sublist.get(i).getSubname());
            holder.sub_grade.setText(sublist.get(i).getSubgrade());
        }
        @Override
        public int getItemCount() {
            return sublist.size();
        }
    }
    /**
     * card is the row's root view cast to RelativeLayout, so row_resultss needs a RelativeLayout
     * at its root or this constructor throws ClassCastException.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        protected TextView sub_name,sub_grade;
        protected RelativeLayout card;
        public SubjectViewHolder(View v) {
            super(v);
            sub_name = v.findViewById(R.id.name);
            sub_grade = v.findViewById(R.id.grades);
            card=(RelativeLayout)v;
        }
    }
    /**
     * Runs after a storage grant. onPreExecute creates the generator from the current results and
     * sublist and shows the progress dialog on the main thread. doInBackground writes the file,
     * and onPostExecute dismisses the dialog and calls alertDialog, or says that no file was
     * written.
     */
    public class PdfGen extends AsyncTask<String, Void, String> {
        SSLCPdfGenerator generator;
        ProgressDialog pg;
        @Override
        protected void onPreExecute() {
            generator=new SSLCPdfGenerator(ResultSS.this,results,sublist);
            pg = new ProgressDialog(ResultSS.this);
            pg.setMessage("Generating pdf");
            pg.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // On DocumentException the trace is printed and this initial value is returned, which
            // onPostExecute reports as a failure.
            String fileName="";
            try {
                fileName=generator.addContent();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            return fileName;
        }
        @Override
        protected void onPostExecute(String fileName) {
            if (pg.isShowing()) {
                pg.cancel();
            }
            if (TextUtils.isEmpty(fileName)) {
                Toast.makeText(ResultSS.this, "Something went wrong,please retry", Toast.LENGTH_SHORT).show();
            } else {
                alertDialog(fileName);
            }
            super.onPostExecute(fileName);
        }
    }
    /**
     * Offers to open the PDF, resolving filename inside the Saphalam folder of external storage.
     */
    public void alertDialog(final String filename){
        new AlertDialog.Builder(this)
                .setMessage("Download Completed")
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            System.out.println("Alex: "+filename);
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Saphalam/"+filename);
                            // The provider authority must match a FileProvider declared for the
                            // app whose paths cover this folder, or getUriForFile throws into the
                            // catch below. The read grant lets the chosen viewer open the content
                            // URI.
                            Uri contentUri = FileProvider.getUriForFile(ResultSS.this,
                                    "com.braderia.saphalam.provider",
                                    file);

                            Intent target = new Intent(Intent.ACTION_VIEW);
                            target.setDataAndType(contentUri,"application/pdf");
                            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            //start activity
                            startActivity(target);
                        }catch (final Exception ex) {
                            // Any failure ends here with a retry hint, including the case where no
                            // installed app can view application/pdf.
                            Toast.makeText(ResultSS.this, "Something went wrong,please retry", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }
    /**
     * Sends the summary as a plain-text ACTION_SEND intent through a chooser, with an empty
     * subject extra.
     */
    public void sendMessage(String message){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,"");
        share.putExtra(Intent.EXTRA_TEXT,message);
        startActivity(Intent.createChooser(share, "Share your Result with others"));
    }
    /**
     * Registered as a field initializer so that registration happens before the activity is
     * started, as registerForActivityResult requires. The callback gets true only when
     * WRITE_EXTERNAL_STORAGE was granted. A denial just shows a toast, and the user has to pick
     * the menu item again.
     */
    private final ActivityResultLauncher<String> permissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(),isGranted -> {
        if (isGranted) {
            new PdfGen().execute();
        } else Toast.makeText(ResultSS.this, "Please grant permission to access storage", Toast.LENGTH_SHORT).show();

    });
}
