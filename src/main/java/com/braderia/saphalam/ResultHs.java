/*
 * Shows one student's result from a string map passed under the intent extra "list", with a
 * per-subject mark table taken from the static sublist, and lets the user share a text summary or
 * export a PDF. onCreate reads the map, fills the header, then attaches HSAdapter, which builds
 * one HSViewHolder row per subject. The gen_pdf item runs PdfGen, which builds the file with
 * HSEPdfGenerator off the main thread and then calls alertDialog to offer opening it through the
 * app's FileProvider. The header, the share text, the adapter and the generator all read the map
 * and sublist, so both must be filled before the activity starts.
 */
package com.braderia.saphalam;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.DocumentException;
import com.braderia.saphalam.libbs.HSEPdfGenerator;
import com.braderia.saphalam.models.HSSubjects;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ResultHs extends AppCompatActivity {
    TextView name,regno,school,course,stat;
    RecyclerView recList;
    private HSAdapter adapter;
    ImageView status_img;
    /**
     * Static and never assigned in this class. The adapter, the share text and the PDF generator
     * all read it, so it must be set before this activity opens, or size() and the for-each loop
     * throw on null.
     */
    public static List<HSSubjects> sublist;
    /**
     * Replaced in onCreate by the map from the intent. The keys read here are name, regnum,
     * school, Group, status and type. A missing key makes the trim(), contains() or toUpperCase()
     * call on its value throw.
     */
    HashMap<String,String> results=new HashMap<>();
    Context context=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resulths);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The unchecked cast assumes the sender put a HashMap<String,String> under "list".
        // initialise must run before setData, because setData writes into the views that
        // initialise looks up.
        results= (HashMap<String, String>) getIntent().getSerializableExtra("list");
        initialise();
        setData();
        // A fixed size lets RecyclerView skip re-measuring itself when items change, since its own
        // size does not depend on the adapter contents.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        adapter = new HSAdapter();
        recList.setAdapter(adapter);
    }
    private void initialise() {
        name=findViewById(R.id.stud_name);
        regno=findViewById(R.id.stud_reg);
        school=findViewById(R.id.stud_school);
        course=findViewById(R.id.stud_course);
        recList=findViewById(R.id.recyclerList);
        stat=findViewById(R.id.stud_status);
        status_img=findViewById(R.id.stud_stat_img);
    }
    /**
     * Fills the header. Any status containing "NOT ELIGIBLE" gets the warning colour and icon, and
     * every other status gets the success ones, so a plain "ELIGIBLE" shows as a pass.
     */
    private void setData() {
        name.setText(results.get("name").trim());
        regno.setText("Reg    : "+results.get("regnum") );
        school.setText("School : "+results.get("school") );
        course.setText("Course : "+results.get("Group") );
        if(results.get("status").contains("NOT ELIGIBLE")) {
            stat.setTextColor(getResources().getColor(R.color.war_color));
            status_img.setImageResource(R.drawable.warning);
        }else{
            stat.setTextColor(getResources().getColor(R.color.suc_color));
            status_img.setImageResource(R.drawable.success);
        }
        stat.setText(results.get("status"));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates result_menu, which supplies the gen_pdf and share items handled below.
        // Returning true makes the menu appear.
        MenuInflater inflater=new MenuInflater(getApplication());
        inflater.inflate(R.menu.result_menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch breaks and then falls through to the superclass call, whose result is
        // returned.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.gen_pdf:
                // Starts PdfGen. Its onPreExecute creates the generator on the main thread before
                // doInBackground writes the file.
                new PdfGen().execute();
                break;
            case R.id.share:
                System.out.println(results.get("type").toUpperCase());
                // With type "hse", name " Student " and regnum "123", the text begins "HSE
                // Result", a dashed rule, "Name :Student", "Reg : 123" and another rule. Each
                // subject then adds a line such as "Physics  -  A+", and a last rule is followed
                // by the status.
                String subjects = results.get("type").toUpperCase()+" Result\n-------------------------------\nName :"+results.get("name").trim()+"\nReg : "+results.get("regnum").trim()+"\n-------------------------------\n";
                for(HSSubjects s:sublist){
                    subjects = subjects + s.getSubname()+"  -  "+s.getSubgrade()+"\n";
                }
                subjects=subjects + "-------------------------------\nStatus : "+results.get("status");
                sendMessage(subjects);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Wraps the text in a plain-text ACTION_SEND intent and shows a chooser, so the user picks the
     * receiving app each time. The subject extra is left empty.
     */
    public void sendMessage(String message){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,"");
        share.putExtra(Intent.EXTRA_TEXT,message);
        startActivity(Intent.createChooser(share, "Share your Result with others"));
    }
    /**
     * Binds rows to sublist by position without keeping a copy, so every bind and every count
     * reads the static list as it is at that moment.
     */
    public class HSAdapter extends RecyclerView.Adapter<HSViewHolder> {
        @Override
        public HSViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.row_resulthss, viewGroup, false);
            return new HSViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(HSViewHolder holder, int i) {
            HSSubjects cs=sublist.get(i);
            holder.name.setText(cs.getSubname());
            holder.grade.setText(cs.getSubgrade());
            // Rows where isTwoRow() is true fill only the c and total views and hide the l_pe and
            // l_te layouts. Other rows show those layouts again, since a recycled holder may have
            // hidden them, and also fill the p views from the Fpe/Spe/Tpe getters and the t views
            // from the Fte/Ste/Tte getters.
            if(cs.isTwoRow()){
               holder.c1.setText(cs.getFce());
               holder.c2.setText(cs.getSce());
               holder.ct.setText(cs.getTce());
               holder.tt1.setText(cs.getFtot());
               holder.tt2.setText(cs.getStot());
               holder.ttt.setText(cs.getTot());
               holder.l_pe.setVisibility(View.GONE);
               holder.l_te.setVisibility(View.GONE);
            }else{
              holder.l_pe.setVisibility(View.VISIBLE);
              holder.l_te.setVisibility(View.VISIBLE);
              holder.c1.setText(cs.getFce());
              holder.c2.setText(cs.getSce());
              holder.ct.setText(cs.getTce());
              holder.p1.setText(cs.getFpe());
              holder.p2.setText(cs.getSpe());
              holder.pt.setText(cs.getTpe());
              holder.t1.setText(cs.getFte());
              holder.t2.setText(cs.getSte());
              holder.tt.setText(cs.getTte());
              holder.tt1.setText(cs.getFtot());
              holder.tt2.setText(cs.getStot());
              holder.ttt.setText(cs.getTot());
            }
        }
        @Override
        public int getItemCount() {
            return sublist.size();
        }
    }
    /**
     * Looks up every cell of row_resulthss once per holder, so binding only has to set text. Each
     * id from c1 to ttt goes into the field with the same name.
     */
    public class HSViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout color_draw;
        public TextView c1,c2,ct,p1,p2,pt,t1,t2,tt,tt1,tt2,ttt;
        public TextView name,grade;
        public LinearLayout l_pe,l_te;
        public HSViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.sub_name);
            grade=itemView.findViewById(R.id.sub_grade);
            color_draw=itemView.findViewById(R.id.cardBackground);
            l_pe=itemView.findViewById(R.id.lay_pe);
            l_te=itemView.findViewById(R.id.lay_te);
            c1=itemView.findViewById(R.id.c1);
            c2=itemView.findViewById(R.id.c2);
            ct=itemView.findViewById(R.id.ct);
            p1=itemView.findViewById(R.id.p1);
            p2=itemView.findViewById(R.id.p2);
            pt=itemView.findViewById(R.id.pt);
            t1=itemView.findViewById(R.id.t1);
            t2=itemView.findViewById(R.id.t2);
            tt=itemView.findViewById(R.id.tt);
            tt1=itemView.findViewById(R.id.tt1);
            tt2=itemView.findViewById(R.id.tt2);
            ttt=itemView.findViewById(R.id.ttt);
        }
    }
    /**
     * Builds the PDF off the main thread. onPreExecute creates the generator with the current
     * results and sublist, doInBackground calls addContent, and onPostExecute closes the progress
     * dialog and offers to open the file.
     */
    public class PdfGen extends AsyncTask<String, Void, String> {
        HSEPdfGenerator generator;
        ProgressDialog pg;
        @Override
        protected void onPreExecute() {
            generator=new HSEPdfGenerator(ResultHs.this,results,sublist);
            pg = new ProgressDialog(ResultHs.this);
            pg.setMessage("Generating pdf");
            pg.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // If addContent throws DocumentException, the trace is printed and this initial value
            // is returned, which onPostExecute reports as a failure.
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
            // Cancels the progress dialog only while it is showing, then hands the returned name
            // to alertDialog, or says that no file was written when the name is empty.
            if (pg.isShowing()) {
                pg.cancel();
            }
            if (TextUtils.isEmpty(fileName)) {
                Toast.makeText(ResultHs.this, "Something went wrong,please retry", Toast.LENGTH_SHORT).show();
            } else {
                alertDialog(fileName);
            }
            super.onPostExecute(fileName);
        }
    }
    /**
     * Asks whether to open the PDF, resolving filename as a name inside the Saphalam folder of
     * external storage.
     */
    public void alertDialog(final String filename){
        new AlertDialog.Builder(this)
                .setMessage("Download Completed")
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Saphalam/"+filename);
                            // getUriForFile turns the file into a content URI under this
                            // authority. The authority must match a FileProvider declared for the
                            // app whose paths cover this folder, otherwise the call throws and the
                            // catch shows the toast. The read grant lets the viewing app open the
                            // URI.
                            Uri contentUri = FileProvider.getUriForFile(ResultHs.this,
                                    "com.braderia.saphalam.provider",
                                    file);

                            Intent target = new Intent(Intent.ACTION_VIEW);
                            target.setDataAndType(contentUri,"application/pdf");
                            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            //start activity
                            startActivity(target);
                        }catch (final Exception ex) {
                            // Any failure ends here with a retry hint, including an
                            // ActivityNotFoundException when no installed app handles
                            // application/pdf.
                            Toast.makeText(ResultHs.this, "Something went wrong,please retry", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }
}
