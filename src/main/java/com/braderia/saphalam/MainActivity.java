/*
 * Lets the user choose a course, enter a register number and a date of birth, and fetch that exam
 * result as JSON over Volley before opening the matching result screen. A submit validates the
 * input, stores the entry through DBHandler, refreshes the stored URLs and asks AppController to
 * load its config; only when the success callback reports true does proceedResult pick the SSLC or
 * HSE request, or open the VHSE link in the in-app browser. The activity also implements
 * ILoadConfig, so it registers itself with AppController in onStart and clears that registration
 * in onDestroy only if it still holds it. The date field is reformatted on every keystroke into
 * dd/MM/yyyy, which is the same pattern getURL parses.
 */
package com.braderia.saphalam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gc.materialdesign.views.LayoutRipple;
import com.gc.materialdesign.widgets.SnackBar;
import com.braderia.saphalam.constants.AppController;
import com.braderia.saphalam.constants.MarshMallowPermission;
import com.braderia.saphalam.constants.Utils;
import com.braderia.saphalam.helper.DBHandler;
import com.braderia.saphalam.libbs.Callback;
import com.braderia.saphalam.models.HSSubjects;
import com.braderia.saphalam.models.Subjects;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the TextWatcher for the date field and as the ILoadConfig receiver whose showProgress
 * and hideProgress drive the shared progress dialog.
 */
public class MainActivity extends AppCompatActivity implements TextWatcher,ILoadConfig {
	private RadioGroup radioGroup;
	Button submit;
	LayoutRipple about, history;
	EditText regnum, dob;
	/**
	 * Volley request tags; onDestroy cancels queued requests by these tags, so a request queued
	 * under a tag not cancelled there keeps running after the screen closes.
	 */
	String tag_result = "tag_result_sslc";
	String tag_resulths = "tag_result_hsvhs";
	String tag_version = "tag_version_req";
	String tag_user = "tag_result_usr";
	Context context = this;
	/**
	 * Initial socket timeout in milliseconds for the result requests, passed to DefaultRetryPolicy
	 * together with Volley's default retry count and backoff.
	 */
	public final int READ_TIMEOUT = 25000;
	ProgressDialog pg;
	private DBHandler dbHandler;
	/**
	 * Last text the watcher wrote into the date field; comparing against it stops the watcher's
	 * own setText from being formatted a second time.
	 */
	private String current = "";
	/**
	 * Placeholder padding: a partial entry of n digits is completed with this template from index
	 * n, e.g. "0503" becomes "0503YYYY".
	 */
	private String ddmmyyyy = "DDMMYYYY";
	/**
	 * Used only to find the number of days in the chosen month and year when clamping the day of a
	 * complete date.
	 */
	private Calendar cal = Calendar.getInstance();
	TextView resanalyse, searchHistory,message;
	/**
	 * Passed to AppController.loadConfig from onStart; it stays true until hideProgress runs once,
	 * after which later starts pass false.
	 */
	private boolean progressDialogVisibility = true;

	/**
	 * Holds the label text of the checked radio button; proceedResult compares it exactly against
	 * "SSLC", "HSE" and "VHSE".
	 */
	private String course = "SSLC";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		dbHandler = new DBHandler(this);

		pg = new ProgressDialog(this);
		pg.setMessage("Please wait..");
		pg.setCancelable(false);

		radioGroup = findViewById(R.id.radioGroup);
		submit = findViewById(R.id.btn_submit);
		about = findViewById(R.id.btn_about);
		history = findViewById(R.id.btn_history);
		regnum = findViewById(R.id.text_regnum);
		dob = findViewById(R.id.text_dob);
		// The activity itself formats the date field as the user types, see onTextChanged.
		dob.addTextChangedListener(this);

		resanalyse = findViewById(R.id.btn_resanalyse);
		searchHistory = findViewById(R.id.search_history);
		message = findViewById(R.id.message);


		// Any selection updates course from the button's label, and choosing the VHSE button
		// submits at once because that course needs no register number or date.
		radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			RadioButton radioButton = group.findViewById(checkedId);
			if (radioButton != null) {
				course = radioButton.getText().toString();
				if (checkedId == R.id.rb_vhsc) {
					onSubmitting();
				}
			}
		});

		about.setOnClickListener(view -> {
			startActivity(new Intent(MainActivity.this, AboutApp.class));
		});

		// On Android M and later the history screen opens only when the storage permission check
		// returns true; below M it opens directly.
		history.setOnClickListener(view -> {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (new MarshMallowPermission(MainActivity.this).checkPermissionForStorage()) {
					startActivity(new Intent(MainActivity.this, HistoryResult.class));
				}
			} else {
				startActivity(new Intent(MainActivity.this, HistoryResult.class));
			}
		});

		searchHistory.setOnClickListener(view -> {
			startActivity(new Intent(MainActivity.this, SearchHistoryActivity.class));
		});

		submit.setOnClickListener(view -> {
			onSubmitting();
		});

		// The keyboard's search action submits the form the same way as the submit button.
		regnum.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				onSubmitting();
				return true;
			}
			return false;
		});

		// Opens the configured analysis link in the in-app browser, or shows a maintenance message
		// when no link is stored.
		resanalyse.setOnClickListener(view -> {
			try {
				if (!TextUtils.isEmpty(Utils.getResURL(context))) {
					Intent browserIntent = new Intent(context, SaphalamBrowser.class);
					browserIntent.putExtra("url", Utils.getResURL(context));
					startActivity(browserIntent);
				} else {
					Utils.showMessage(MainActivity.this, "Link under maintanance");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Validates the form, records the entry, then defers the actual request to the config
	 * callbacks: the success callback calls proceedResult, the error callback hides progress and
	 * shows the message.
	 */
	private void onSubmitting() {
		String rnum = regnum.getText().toString().trim();
		String sdob = dob.getText().toString().trim();
		// The register number and date checks apply to every course except VHSE, so a VHSE submit
		// passes with empty fields.
		if (radioGroup.getCheckedRadioButtonId() != R.id.rb_vhsc && rnum.equals("")) {
			Toast.makeText(MainActivity.this,"Enter Register Number",Toast.LENGTH_SHORT).show();
			regnum.requestFocus();
		} else if (radioGroup.getCheckedRadioButtonId() != R.id.rb_vhsc && sdob.equals("")) {
			Toast.makeText(MainActivity.this,"Enter Date of birth",Toast.LENGTH_SHORT).show();
			dob.requestFocus();
		} else {
			// The entry is saved before the network check, so it is stored even when there is no
			// connection.
			dbHandler.saveRegNo(course, rnum, sdob);
			// Reloads the base URLs before the config request so loadData and loadHSE build their
			// addresses from current values.
			checkURL();
			if (Utils.isNetworkAvailable(context)) {
				AppController.loadConfig(success, error, course);
			} else {
				Utils.showMessage(MainActivity.this, "You currently have no network connection ..\nplease retry");
			}
		}
	}

	/**
	 * Receives the outcome of AppController.loadConfig; a false result does nothing, so the result
	 * request is only made after a successful config load.
	 */
	Callback<Boolean> success = ok -> {
		if (ok)
			proceedResult();
	};

	/**
	 * Failure path of the config load: hides the progress dialog and shows the message only if one
	 * was given.
	 */
	Callback<String> error = message -> {
		showProgress(false);
		if (!TextUtils.isEmpty(message)) {
			Utils.showMessage(MainActivity.this, message);
		}
	};

	/**
	 * Builds the SSLC result address, fetches it with a GET, and on success copies the student
	 * details and ten subject grades out of the JSON before opening ResultSS.
	 */
	private void loadData(String regno, String dob, String course) {
		try {
			String url = getURL(AppController.SS_URL, regno, dob, course);
			System.out.println("Tomin: " + url);
			// getURL returns null when the register number is empty or the date does not parse,
			// for example while it still shows the YYYY placeholder.
			if (url == null) {
				Utils.showMessage(this, "Something went wrong");
				return;
			}
			showProgress(true);
			JsonObjectRequest sQuery = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {

					try {
						System.out.println("Alley: " + response.toString());

						// The map keys are the lowercase names ResultSS reads, while the JSON keys
						// are the server's names such as "Names" and "Caste".
						Map<String, String> map = new HashMap<String, String>();
						List<Subjects> sublist = new ArrayList<Subjects>();

						map.put("regnum", response.getString("regnum"));
						map.put("name", response.getString("Names"));
						map.put("school", response.getString("School"));
						map.put("sex", response.getString("Sex"));
						map.put("category", response.getString("category"));
						map.put("cast", response.getString("Caste"));
						map.put("status", response.getString("status"));


						// Each subject is read by its exact display name as the JSON key; a
						// missing key throws JSONException and the user gets the retry message
						// with no result screen opened.
						sublist.add(new Subjects(response.getString("regnum"), "First Language (Paper-I)", response.getString("First Language (Paper-I)")));
						sublist.add(new Subjects(response.getString("regnum"), "Second Language (Paper-II)", response.getString("Second Language (Paper-II)")));
						sublist.add(new Subjects(response.getString("regnum"), "English", response.getString("English")));
						sublist.add(new Subjects(response.getString("regnum"), "Hindi", response.getString("Hindi")));
						sublist.add(new Subjects(response.getString("regnum"), "Social Science", response.getString("Social Science")));
						sublist.add(new Subjects(response.getString("regnum"), "Physics", response.getString("Physics")));
						sublist.add(new Subjects(response.getString("regnum"), "Chemistry", response.getString("Chemistry")));
						sublist.add(new Subjects(response.getString("regnum"), "Biology", response.getString("Biology")));
						sublist.add(new Subjects(response.getString("regnum"), "Mathematics", response.getString("Mathematics")));
						sublist.add(new Subjects(response.getString("regnum"), "Information Technology", response.getString("Information Technology")));

						map.put("grace_mark", response.getString("grace_mark"));

						// The subject list is handed over through a static field on ResultSS, set
						// before the activity starts, while the details map travels as a
						// Serializable extra.
						ResultSS.sublist = sublist;
						if (sublist.size() > 0) {
							Intent intent = new Intent(MainActivity.this,
									ResultSS.class);
							intent.putExtra("list", (Serializable) map);
							startActivity(intent);
						}
					} catch (JSONException j) {
						j.printStackTrace();
						Utils.showMessage(MainActivity.this, "Error Occured..Please retry");
					} catch (Exception e) {
						e.printStackTrace();
						Utils.showMessage(MainActivity.this, "Error Occured..Please retry");
					}
					// Runs after both catch blocks, so the dialog is hidden whether parsing
					// succeeded or failed.
					showProgress(false);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("Alley: " + error.getMessage());
					// A 404 means no result file exists at that address; besides the message it
					// asks AppController to load the config again, with the progress flag true.
					if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
						Utils.showMessage(MainActivity.this, "Result not found...");
						AppController.loadConfig(true);
					} else {
						error.printStackTrace();
						Utils.showMessage(MainActivity.this, "Result not found...");
					}
					showProgress(false);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json");
					return headers;
				}
			};
			// With READ_TIMEOUT of 25000 the first attempt may wait 25 seconds; later retries
			// scale that by the default backoff multiplier.
			sQuery.setRetryPolicy(new DefaultRetryPolicy(READ_TIMEOUT,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Queued under tag_result so onDestroy can cancel it.
			AppController.getInstance()
					.addToRequestQueue(sQuery, tag_result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The input pattern matches the text the date watcher produces; the output pattern is the
	 * compact form embedded in the file name.
	 */
	private SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
	private SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Example for SSLC with base B, register number "123456" and date "05/03/2006": B + "1" + "/"
	 * + "20060305" + "123456" + ".json". Any exception, such as charAt on an empty number or a
	 * parse failure, yields null.
	 */
	private String getURL(String url, String regno, String dob, String course) {
		String gurl = null;
		try {
			if (course.equalsIgnoreCase("sslc")) {
				gurl = url + regno.charAt(0) + "/" + outputFormat.format(inputFormat.parse(dob)) + regno + ".json";
			} else {
				// Other courses use the first two characters as the folder, so a one-character
				// register number makes substring throw and the method return null.
				gurl = url + regno.substring(0, 2) + "/" + outputFormat.format(inputFormat.parse(dob)) + regno + ".json";
			}
		} catch (Exception e) {
			e.printStackTrace();
			gurl = null;
		}
		return gurl;
	}

	/**
	 * Cancels this screen's pending requests, dismisses the dialog, and releases the AppController
	 * registration only if no other screen has taken it over since onStart.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppController.getInstance().cancelPendingRequests(tag_user);
		AppController.getInstance().cancelPendingRequests(tag_result);
		AppController.getInstance().cancelPendingRequests(tag_resulths);
		pg.dismiss();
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
	 * HSE counterpart of loadData: same request setup and error handling, but parses six subjects
	 * with their score columns and opens ResultHs.
	 */
	private void loadHSE(String regno, String dob, String course) {
		try {
			String url = getURL(AppController.HS_URL, regno, dob, course);
			System.out.println("meerakk url: " + url);
			System.out.println("meera: url " + AppController.HS_URL);
			if (url == null) {
				Utils.showMessage(this, "Something went wrong");
				return;
			}
			showProgress(true);
			JsonObjectRequest sQuery = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {

					try {
						System.out.println("Alley: " + response.toString());

						Map<String, String> map = new HashMap<String, String>();
						List<HSSubjects> sublist = new ArrayList<HSSubjects>();

						// The server's "regno" and "group" keys are stored as "regnum" and
						// "Group", and the fixed "type" entry marks the map as an HSE result for
						// the next screen.
						map.put("regnum", response.getString("regno"));
						map.put("name", response.getString("name"));
						map.put("school", response.getString("school"));
						map.put("status", response.getString("status"));
						map.put("Group", response.getString("group"));
						map.put("type", "hse");

						// Subjects are numbered 1 to 6 in the JSON; every field of one subject
						// carries the same numeric suffix, and all fourteen must be present or the
						// whole parse fails.
						sublist.add(new HSSubjects(response.getString("s1"),
								response.getString("grade1"), response.getString("fce1"),
								response.getString("fpe1"), response.getString("fte1"),
								response.getString("ftot1"), response.getString("sce1"),
								response.getString("spe1"), response.getString("ste1"),
								response.getString("stot1"), response.getString("tce1"),
								response.getString("tpe1"), response.getString("tte1"),
								response.getString("tot1")));

						sublist.add(new HSSubjects(response.getString("s2"),
								response.getString("grade2"), response.getString("fce2"),
								response.getString("fpe2"), response.getString("fte2"),
								response.getString("ftot2"), response.getString("sce2"),
								response.getString("spe2"), response.getString("ste2"),
								response.getString("stot2"), response.getString("tce2"),
								response.getString("tpe2"), response.getString("tte2"),
								response.getString("tot2")));

						sublist.add(new HSSubjects(response.getString("s3"),
								response.getString("grade3"), response.getString("fce3"),
								response.getString("fpe3"), response.getString("fte3"),
								response.getString("ftot3"), response.getString("sce3"),
								response.getString("spe3"), response.getString("ste3"),
								response.getString("stot3"), response.getString("tce3"),
								response.getString("tpe3"), response.getString("tte3"),
								response.getString("tot3")));

						sublist.add(new HSSubjects(response.getString("s4"),
								response.getString("grade4"), response.getString("fce4"),
								response.getString("fpe4"), response.getString("fte4"),
								response.getString("ftot4"), response.getString("sce4"),
								response.getString("spe4"), response.getString("ste4"),
								response.getString("stot4"), response.getString("tce4"),
								response.getString("tpe4"), response.getString("tte4"),
								response.getString("tot4")));

						sublist.add(new HSSubjects(response.getString("s5"),
								response.getString("grade5"), response.getString("fce5"),
								response.getString("fpe5"), response.getString("fte5"),
								response.getString("ftot5"), response.getString("sce5"),
								response.getString("spe5"), response.getString("ste5"),
								response.getString("stot5"), response.getString("tce5"),
								response.getString("tpe5"), response.getString("tte5"),
								response.getString("tot5")));

						sublist.add(new HSSubjects(response.getString("s6"),
								response.getString("grade6"), response.getString("fce6"),
								response.getString("fpe6"), response.getString("fte6"),
								response.getString("ftot6"), response.getString("sce6"),
								response.getString("spe6"), response.getString("ste6"),
								response.getString("stot6"), response.getString("tce6"),
								response.getString("tpe6"), response.getString("tte6"),
								response.getString("tot6")));

						// As with ResultSS, the list is passed through a static field before the
						// activity starts.
						ResultHs.sublist = sublist;

						if (sublist.size() > 0) {
							Intent intent = new Intent(MainActivity.this,
									ResultHs.class);
							intent.putExtra("list", (Serializable) map);
							startActivity(intent);
						}
					} catch (JSONException j) {
						j.printStackTrace();
						Utils.showMessage(MainActivity.this, "Error Occured..Please retry");
					} catch (Exception e) {
						e.printStackTrace();
						Utils.showMessage(MainActivity.this, "Error Occured..Please retry");
					}
					showProgress(false);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
						Utils.showMessage(MainActivity.this, "Result not found...");
						AppController.loadConfig(true);
					} else {
						error.printStackTrace();
						Utils.showMessage(MainActivity.this, "Result not found...");
					}
					showProgress(false);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json");
					return headers;
				}
			};
			sQuery.setRetryPolicy(new DefaultRetryPolicy(READ_TIMEOUT,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addToRequestQueue(sQuery, tag_resulths);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		// on every start, since the search history screen takes it over while it is open
		AppController.iLoadConfig = this;
		// The flag decides whether AppController should show progress for this load; it is true
		// only until the first hideProgress call.
		AppController.loadConfig(progressDialogVisibility);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Used by the result requests; hide keeps the dialog object for reuse, whereas hideProgress
	 * from the interface dismisses it.
	 */
	public void showProgress(boolean value) {
		if (value) {
			pg.show();
		} else {
			pg.hide();
		}
	}

	/**
	 * Reads the fields again at callback time, so edits made while the config loaded are what get
	 * requested.
	 */
	private void proceedResult() {
		String rnum = regnum.getText().toString().trim();
		String sdob = dob.getText().toString().trim();
		if (Utils.isNetworkAvailable(MainActivity.this)) {
			// The lowercase course strings passed on select getURL's branch: "sslc" takes one
			// character for the folder, anything else takes two.
			if (course.equals("SSLC")) {
				loadData(rnum, sdob, "sslc");
			} else if (course.equals("HSE")) {
				loadHSE(rnum, sdob, "hsc");
			} else if (course.equals("VHSE")) {
				// VHSE results are not fetched as JSON; the configured link is opened in the
				// in-app browser instead.
				if (!TextUtils.isEmpty(AppController.VS_URL)) {
					Intent browserIntent = new Intent(context, SaphalamBrowser.class);
					browserIntent.putExtra("url", AppController.VS_URL);
					startActivity(browserIntent);
				} else {
					Utils.showMessage(MainActivity.this, "Link under maintanance");
				}
			} else {
				new SnackBar(MainActivity.this, "Invalid Class").show();
			}
		} else {
			Utils.showMessage(MainActivity.this, "You currently have no network connection ..\nplease retry");
		}
	}

	/**
	 * The version check runs on every resume, so the update prompt can reappear each time the
	 * screen returns.
	 */
	@Override
	protected void onResume() {
		checkUpdate();
		super.onResume();
	}

	/**
	 * Compares the installed versionCode with the version Utils reports; any exception, such as a
	 * missing package entry, skips the prompt silently.
	 */
	private void checkUpdate() {
		try {
			int ver_server = Utils.getVersion(this);
			int ver = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
			System.out.println("Alley: Server Ver: " + ver_server
					+ " Current ver: " + ver);
			// Only a strictly higher server version triggers the prompt; equal or lower versions
			// do nothing.
			if (ver < ver_server) {
				buildUpdateMessage();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a non-cancelable dialog, so the user must press Yes or No to close it.
	 */
	private void buildUpdateMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("New Version of Saphalam app is available now with new Features and bugs free .Please update to continue.")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The literal is the fallback package id used only if reading the real
						// package name throws.
						String app_url = "com.braderia.saphalam";
						try {
							app_url = MainActivity.this.getPackageName();
						} catch (Exception e) {
						}
						// Tries the market scheme first; if no app handles it, the http store page
						// is opened instead.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + app_url)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("http://play.google.com/store/apps/details?id="
											+ app_url)));
						} catch (Exception e) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ app_url)));
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Posts to VERSION_URL and stores the returned "version" string in AppController.APP_VERSION;
	 * all failures are only printed.
	 */
	private void getVersion() {
		try {
			Log.d("Alley", "version request");
			JsonObjectRequest sQuery = new JsonObjectRequest(Request.Method.POST, AppController.VERSION_URL, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {

					try {
						System.out.println("Alley: Server Ver: "
								+ response.getString("version"));
						AppController.APP_VERSION = response.getString("version");
					} catch (JSONException j) {
						System.out.println("Alley: Server Ver JSONException: "
								+ j.getMessage());
					} catch (Exception e) {
						System.out.println("Alley: Server Ver Exception: "
								+ e.getMessage());
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("Alley: Server Ver VolleyError: "
							+ error.getMessage());
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json");
					return headers;
				}
			};
			// A shorter 3000 ms timeout than the result requests, with default retries and
			// backoff.
			sQuery.setRetryPolicy(new DefaultRetryPolicy(3000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addToRequestQueue(sQuery, tag_version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
								  int after) {
	}

	/**
	 * Turns whatever is typed into dd/MM/yyyy with placeholders for missing digits and puts the
	 * cursor after the last real digit.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// When setText below triggers this callback again, the text equals current and nothing
		// happens, which prevents endless recursion.
		if (!s.toString().equals(current)) {
			// Strips everything but digits, so the slashes and the DDMMYYYY placeholder letters
			// never count as input.
			String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
			String cleanC = current.replaceAll("[^\\d.]|\\.", "");

			int cl = clean.length();
			int sel = cl;
			// Adds one position for each slash passed: with 4 digits the loop runs for i = 2 and
			// 4, giving 4 + 2 = 6, just after "05/03/".
			for (int i = 2; i <= cl && i < 6; i += 2) {
				sel++;
			}
			// Fix for pressing delete next to a forward slash
			if (clean.equals(cleanC))
				sel--;

			// no digits left: an empty field, which onSubmitting asks to fill
			if (clean.isEmpty()) {
				current = "";
				dob.setText(current);
				return;
			}
			// Example: "0503" is padded to "0503YYYY" and later shown as "05/03/YYYY".
			if (clean.length() < 8) {
				clean = clean + ddmmyyyy.substring(clean.length());
			} else {
				// This part makes sure that when we finish entering numbers
				// the date is correct, fixing it otherwise
				int day = Integer.parseInt(clean.substring(0, 2));
				int mon = Integer.parseInt(clean.substring(2, 4));
				int year = Integer.parseInt(clean.substring(4, 8));

				// Month is clamped to 1..12 and year to the fixed range on the next line; extra
				// digits beyond eight are ignored because only the first eight are read.
				mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
				cal.set(Calendar.MONTH, mon - 1);
				year = (year < 1900) ? 1900 : (year > 2024) ? 2024 : year;
				cal.set(Calendar.YEAR, year);
				// ^ first set year for the line below to work correctly
				// with leap years - otherwise, date e.g. 29/02/2012
				// would be automatically corrected to 28/02/2012

				day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal
						.getActualMaximum(Calendar.DATE) : day;
				// Example: "31022012" gives day 31, month 2, year 2012; February 2012 has 29 days,
				// so the result is "29022012".
				clean = String.format("%02d%02d%02d", day, mon, year);
			}

			// Both the padded and the corrected branch produce exactly eight characters, so these
			// substrings are always in range.
			clean = String.format("%s/%s/%s", clean.substring(0, 2),
					clean.substring(2, 4), clean.substring(4, 8));

			// Keeps the cursor inside the new text: a negative position becomes 0 and one past the
			// end becomes the length.
			sel = sel < 0 ? 0 : sel;
			current = clean;
			dob.setText(current);
			dob.setSelection(sel < current.length() ? sel : current.length());
		}

	}

	/**
	 * Interface callback for the config load; unlike showProgress(boolean) it logs before showing.
	 */
	@Override
	public void showProgress() {
		System.out.println("Alley: Showing");
		pg.show();
	}

	/**
	 * Ends the config load: dismisses the dialog, shows the stored message or hides the message
	 * view when none is stored, and turns off the progress flag for later starts.
	 */
	@Override
	public void hideProgress() {
		pg.dismiss();
		if (!TextUtils.isEmpty(Utils.getMessage(this))) {
			message.setText(Utils.getMessage(this));
			message.setSelected(true);
		} else {
			message.setVisibility(View.GONE);
		}
		progressDialogVisibility = false;
	}
}
