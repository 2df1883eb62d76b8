/*
 * Lists the registration numbers saved for the selected course and fetches the result for the
 * tapped entry. A tap stores the entry in selectedData, refreshes the base URLs in checkURL and
 * passes the success and error callbacks to AppController.loadConfig. A true success value leads
 * to proceedResult, which branches on course. SSLC and HSE each send a Volley GET for a
 * per-student JSON file and turn the reply into a details map plus a subject list. The list goes
 * into a static field on the result screen, and the map travels as an intent extra. VHSE opens a
 * URL in the in-app browser instead. The activity also registers itself as
 * AppController.iLoadConfig, so progress show and hide calls arrive here until onDestroy clears
 * the reference.
 */
package com.braderia.saphalam;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gc.materialdesign.widgets.SnackBar;
import com.braderia.saphalam.constants.AppController;
import com.braderia.saphalam.constants.Utils;
import com.braderia.saphalam.helper.DBHandler;
import com.braderia.saphalam.libbs.Callback;
import com.braderia.saphalam.models.HSSubjects;
import com.braderia.saphalam.models.SavedRegNo;
import com.braderia.saphalam.models.Subjects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryActivity extends AppCompatActivity implements ILoadConfig {

    /**
     * The activity itself, used wherever a Context is needed: network checks, URL loading and the
     * browser intent.
     */
    Context context=this;
    private RecyclerView recyclerView;
    private RadioGroup radioGroup;
    private SearchHistoryAdapter adapter;
    private List<SavedRegNo> data;
    ProgressDialog pg;
    private SavedRegNo selectedData;
    /**
     * Initial socket timeout in milliseconds, given to DefaultRetryPolicy for both the SSLC and
     * HSE requests.
     */
    public final int READ_TIMEOUT = 25000;
    /**
     * Queue tags for the two request kinds: tag_result goes with the SSLC request and tag_resulths
     * with the HSE request.
     */
    String tag_result = "tag_result_sslc";
    String tag_resulths = "tag_result_hsvhs";
    private String current = "";
    private String ddmmyyyy = "DDMMYYYY";
    private boolean progressDialogVisibility = true;
    /**
     * Starts as "SSLC" and is then replaced by the checked radio button's text. proceedResult
     * compares it case-sensitively with "SSLC", "HSE" and "VHSE", so the button labels must match
     * exactly.
     */
    private String course = "SSLC";
    /**
     * The saved date of birth is parsed as dd/MM/yyyy and rewritten as yyyyMMdd for the URL. For
     * example, "05/03/2004" becomes "20040305".
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
    private SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Passed to AppController.loadConfig. Only a true value moves on to fetching the result; false
     * is ignored here.
     */
    Callback<Boolean> success=b -> {
        if(b)
            proceedResult();
    };

    /**
     * Also passed to loadConfig. It hides the progress dialog and shows the message only when it
     * is non-empty.
     */
    Callback<String> error=message -> {
        showProgress(false);
        if(!TextUtils.isEmpty(message))
            Utils.showMessage(this, message);
    };

    /**
     * Registers for config callbacks, loads the saved entries for the default course and lets the
     * radio group swap the list contents in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);

        // Lets AppController call showProgress and hideProgress on this instance. onDestroy clears
        // the reference.
        AppController.iLoadConfig=this;

        recyclerView = findViewById(R.id.recyclerView);
        radioGroup = findViewById(R.id.radioGroup);

        DBHandler handler = new DBHandler(this);
        // This same list object is handed to the adapter. Later refreshes must change it in place
        // rather than replace it.
        data = handler.getSavedRegNos(course);

        setUpList();

        pg=new ProgressDialog(this);
        pg.setMessage("Please wait..");
        // Not cancelable, so the user cannot dismiss the dialog while a request is running.
        pg.setCancelable(false);

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // When the group is cleared, checkedId is -1 and no view is found, so the null check
            // skips the reload.
            RadioButton rb=group.findViewById(checkedId);
            if(null!=rb){
                course = rb.getText().toString();
                data.clear();
                // Clears and refills the list shared with the adapter, then notifies it, so the
                // visible rows switch to the new course.
                data.addAll(handler.getSavedRegNos(course));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Show list of saved RegNos
     */
    private void setUpList() {


        // The search callback saves the tapped entry before onSubmitting runs, because
        // proceedResult later reads selectedData once the config has loaded.
        adapter = new SearchHistoryAdapter(this, data, new SearchHistoryAdapter.OnClickListener() {
            @Override
            public void search(SavedRegNo data) {
                selectedData = data;
                onSubmitting();
            }

            @Override
            public void delete(SavedRegNo data) {
            }
        });

        // Vertical and not reversed, so the entries appear in the order the database returned
        // them.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Runs after a row tap. The URLs are refreshed first so that the request-building code sees
     * normalised base URLs. The work then continues asynchronously through the success and error
     * callbacks.
     */
    private void onSubmitting() {
        checkURL();
        if (Utils.isNetworkAvailable(context)) {
            AppController.loadConfig(success,error,course);
        } else {
            Utils.showMessage(this, "You currently have no network connection ..\nplease retry");
        }
    }

    /**
     * Builds the SSLC URL from SS_URL, queues a GET and, on reply, opens ResultSS. Every step
     * after showProgress(true) ends by hiding the dialog through one of the listeners.
     */
    private void loadData(final String regNo, final String dob, final String resultClass) {
        try {
            String url = getURL(AppController.SS_URL, regNo, dob, resultClass);

            // getURL returns null when the date cannot be parsed or the register number is too
            // short, so the request is never queued.
            if (url == null) {
                Utils.showMessage(this, "Something went wrong");
                return;
            }

            showProgress(true);

            JsonObjectRequest sr = new JsonObjectRequest(Request.Method.GET, url, null,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                System.out.println("Alley: " + response.toString());

                                HashMap<String, String> userData = new HashMap<>();
                                List<Subjects> subjectList = new ArrayList<>();

                                // getString throws JSONException for any missing key, which skips
                                // straight to the catch block and its error message.
                                userData.put("regnum", response.getString("regnum"));
                                userData.put("name", response.getString("Names"));
                                userData.put("school", response.getString("School"));
                                userData.put("sex", response.getString("Sex"));
                                userData.put("category", response.getString("category"));
                                userData.put("cast", response.getString("Caste"));
                                userData.put("status", response.getString("status"));


                                // Each row holds the register number, a fixed subject label and
                                // the value stored under the JSON key of that same label.
                                subjectList.add(new Subjects(response.getString("regnum"), "First Language (Paper-I)", response.getString("First Language (Paper-I)")));
                                subjectList.add(new Subjects(response.getString("regnum"), "Second Language (Paper-II)", response.getString("Second Language (Paper-II)")));
                                subjectList.add(new Subjects(response.getString("regnum"), "English", response.getString("English")));
                                subjectList.add(new Subjects(response.getString("regnum"), "Hindi", response.getString("Hindi")));
                                subjectList.add(new Subjects(response.getString("regnum"), "Social Science", response.getString("Social Science")));
                                subjectList.add(new Subjects(response.getString("regnum"), "Physics", response.getString("Physics")));
                                subjectList.add(new Subjects(response.getString("regnum"), "Chemistry", response.getString("Chemistry")));
                                subjectList.add(new Subjects(response.getString("regnum"), "Biology", response.getString("Biology")));
                                subjectList.add(new Subjects(response.getString("regnum"), "Mathematics", response.getString("Mathematics")));
                                subjectList.add(new Subjects(response.getString("regnum"), "Information Technology", response.getString("Information Technology")));
                                userData.put("grace_mark", response.getString("grace_mark"));

                                // The subject list is passed through a static field, not the
                                // intent. Only the string map goes as an extra.
                                ResultSS.sublist = subjectList;
                                // Reaching this line means all ten subjects were added, so the
                                // check is true whenever it runs.
                                if (subjectList.size() > 0) {
                                    Intent i = new Intent(SearchHistoryActivity.this, ResultSS.class);
                                    i.putExtra("list", userData);
                                    startActivity(i);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.showMessage(SearchHistoryActivity.this, "Error Occured..Please retry");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.showMessage(SearchHistoryActivity.this, "Error Occured..Please retry");
                            }

                            // Runs after both a successful parse and a caught exception, so the
                            // dialog never stays up after a reply.
                            showProgress(false);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("Alley: " + error.getMessage());
                    // A 404 shows the message and also calls AppController.loadConfig(true). Any
                    // other failure prints the stack trace and shows the same message.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                        Utils.showMessage(SearchHistoryActivity.this, "Result not found...");
                        AppController.loadConfig(true);
                    } else {
                        error.printStackTrace();
                        Utils.showMessage(SearchHistoryActivity.this, "Result not found...");
                    }

                    showProgress(false);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

            };

            // Uses a 25-second initial timeout with Volley's default retry count and backoff
            // multiplier.
            sr.setRetryPolicy(new DefaultRetryPolicy(READ_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Queued on the app-wide request queue under the SSLC tag.
            AppController.getInstance().addToRequestQueue(sr, tag_result);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getURL(String url, String regNo, String dob, String resultClass) {
        String resultUrl = null;
        try {

            if (resultClass.equalsIgnoreCase("sslc")) {
                resultUrl = url + regNo.charAt(0) + "/" +
                        outputFormat.format(inputFormat.parse(dob)) + regNo + ".json";
            } else {
                resultUrl = url + regNo.substring(0, 2) + "/" +
                        outputFormat.format(inputFormat.parse(dob)) + regNo + ".json";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultUrl;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window is not left attached to a destroyed activity.
        super.onDestroy();
        pg.dismiss();
        // Cleared only if it still points here, so a newer instance that has already registered
        // keeps its reference.
        if (AppController.iLoadConfig == this) {
            AppController.iLoadConfig = null;
        }
    }

    private void checkURL() {
        Utils.getURLs(context);
        if (!AppController.SS_URL.contains("http")) {
            AppController.SS_URL = "http://";
        }

        if (!AppController.HS_URL.contains("http")) {
            AppController.HS_URL = "http://";
        }

        if (!AppController.VS_URL.contains("http")) {
            AppController.VS_URL = "http://";
        }
    }

    /**
     * Same flow as loadData, but it uses HS_URL and the "hsc" class, so the URL takes a
     * two-character prefix. The JSON keys differ, the map adds type "hse" and the reply opens
     * ResultHs.
     */
    private void loadHSE(String regnum, String dob, String resultClass) {
        try {
            String url = getURL(AppController.HS_URL, regnum, dob, resultClass);

            if (url == null) {
                Utils.showMessage(this, "Something went wrong");
                return;
            }

            showProgress(true);

            JsonObjectRequest sr = new JsonObjectRequest(Request.Method.GET, url, null,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {


                                HashMap<String, String> userData = new HashMap<>();
                                List<HSSubjects> subjectList = new ArrayList<>();

                                userData.put("regnum", response.getString("regno"));
                                userData.put("name", response.getString("name"));
                                userData.put("school", response.getString("school"));
                                userData.put("status", response.getString("status"));
                                userData.put("Group", response.getString("group"));
                                // Fixed marker added to the map alongside the values read from the
                                // response.
                                userData.put("type", "hse");

                                // Each subject takes its name and grade plus twelve mark fields,
                                // read from keys sharing the suffix 1 to 6. A missing key for any
                                // of the six subjects aborts the whole parse.
                                subjectList.add(new HSSubjects(response.getString("s1"), response.getString("grade1"), response.getString("fce1"), response.getString("fpe1"), response.getString("fte1"), response.getString("ftot1"),
                                        response.getString("sce1"), response.getString("spe1"), response.getString("ste1"), response.getString("stot1"), response.getString("tce1"), response.getString("tpe1"), response.getString("tte1"),
                                        response.getString("tot1")));

                                subjectList.add(new HSSubjects(response.getString("s2"), response.getString("grade2"), response.getString("fce2"), response.getString("fpe2"), response.getString("fte2"), response.getString("ftot2"),
                                        response.getString("sce2"), response.getString("spe2"), response.getString("ste2"), response.getString("stot2"), response.getString("tce2"), response.getString("tpe2"), response.getString("tte2"),
                                        response.getString("tot2")));

                                subjectList.add(new HSSubjects(response.getString("s3"), response.getString("grade3"), response.getString("fce3"), response.getString("fpe3"), response.getString("fte3"), response.getString("ftot3"),
                                        response.getString("sce3"), response.getString("spe3"), response.getString("ste3"), response.getString("stot3"), response.getString("tce3"), response.getString("tpe3"), response.getString("tte3"),
                                        response.getString("tot3")));

                                subjectList.add(new HSSubjects(response.getString("s4"), response.getString("grade4"), response.getString("fce4"), response.getString("fpe4"), response.getString("fte4"), response.getString("ftot4"),
                                        response.getString("sce4"), response.getString("spe4"), response.getString("ste4"), response.getString("stot4"), response.getString("tce4"), response.getString("tpe4"), response.getString("tte4"),
                                        response.getString("tot4")));

                                subjectList.add(new HSSubjects(response.getString("s5"), response.getString("grade5"), response.getString("fce5"), response.getString("fpe5"), response.getString("fte5"), response.getString("ftot5"),
                                        response.getString("sce5"), response.getString("spe5"), response.getString("ste5"), response.getString("stot5"), response.getString("tce5"), response.getString("tpe5"), response.getString("tte5"),
                                        response.getString("tot5")));

                                subjectList.add(new HSSubjects(response.getString("s6"), response.getString("grade6"), response.getString("fce6"), response.getString("fpe6"), response.getString("fte6"), response.getString("ftot6"),
                                        response.getString("sce6"), response.getString("spe6"), response.getString("ste6"), response.getString("stot6"), response.getString("tce6"), response.getString("tpe6"), response.getString("tte6"),
                                        response.getString("tot6")));


                                // As with ResultSS, the list travels through a static field and
                                // only the map goes in the intent.
                                ResultHs.sublist = subjectList;
                                if (subjectList.size() > 0) {
                                    Intent i = new Intent(SearchHistoryActivity.this, ResultHs.class);
                                    i.putExtra("list", userData);
                                    startActivity(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.showMessage(SearchHistoryActivity.this, "Error Occured..Please retry");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.showMessage(SearchHistoryActivity.this, "Error Occured..Please retry");
                            }

                            showProgress(false);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                        Utils.showMessage(SearchHistoryActivity.this, "Result not found...");
                        AppController.loadConfig(true);
                    } else {
                        error.printStackTrace();
                        Utils.showMessage(SearchHistoryActivity.this, "Result not found...");
                    }

                    showProgress(false);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

            };

            sr.setRetryPolicy(new DefaultRetryPolicy(READ_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(sr, tag_resulths);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Used by the request paths. It calls hide(), which keeps the dialog for reuse, whereas the
     * interface methods below call dismiss().
     */
    public void showProgress(boolean is) {
        if (is)
            pg.show();
        else
            pg.hide();
    }

    /**
     * Called once the config has loaded. It trims the saved values and picks a loader by the exact
     * course text.
     */
    private void proceedResult() {

        String regNo = selectedData.getRegisterNo().trim();
        String dob = selectedData.getDateOfBirth().trim();


        // Checked again because the config load finishes asynchronously and the connection may
        // have dropped since the tap.
        if (Utils.isNetworkAvailable(this)) {
            if (course.equals("SSLC")) {
                loadData(regNo, dob, "sslc");
            } else if (course.equals("HSE")) {
                loadHSE(regNo, dob, "hsc");
            } else if (course.equals("VHSE")){
                // VHSE has no JSON fetch. VS_URL is opened in SaphalamBrowser, and an empty URL
                // shows a maintenance message instead.
                if (!TextUtils.isEmpty(AppController.VS_URL)) {
                    Intent i = new Intent(context, SaphalamBrowser.class);
                    i.putExtra("url", AppController.VS_URL);
                    startActivity(i);
                } else {
                    Utils.showMessage(this, "Link under maintanance");
                }

            } else
                new SnackBar(this,"Invalid Class").show();
        } else {
            Utils.showMessage(this, "You currently have no network connection ..\nplease retry");
        }
    }

    @Override
    public void showProgress() {
        System.out.println("Alley: Showing");
        pg.show();
    }

    @Override
    public void hideProgress() {
        pg.dismiss();
        if(!TextUtils.isEmpty(Utils.getMessage(this)))
            Toast.makeText(this, Utils.getMessage(this), Toast.LENGTH_SHORT).show();
        progressDialogVisibility = false;
    }


}
