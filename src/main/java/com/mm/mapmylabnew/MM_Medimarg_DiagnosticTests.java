/*
 * Lets the user pick diagnostic tests from a catalogue and passes the chosen ones to a
 * diagnostic-centre search screen. If the session's test flag is not "true", it starts
 * Service_DiagnosticTest and waits for a local broadcast with action "test". Otherwise it parses
 * the cached private file on a background thread. Either way setDataFromFile streams the file's
 * JSON into mListOfTests, and setDataToListview binds that list to the main list and search box on
 * the UI thread. Each pick passes a duplicate check, goes into mArrayTestId and adds a removable
 * row; the search button writes that selection into preferences and intent extras.
 */
package com.mm.mapmylabnew;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.JsonReader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.model.SelectedTestId;
import com.mm.mapmylabnew.model.SessionModel;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.DB_Utils;
import com.mm.mapmylabnew.utils.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MM_Medimarg_DiagnosticTests extends AppCompatActivity
		implements OnClickListener {
	SessionManager sessionManager = new SessionManager(MM_Medimarg_DiagnosticTests.this);
	private SessionModel msessionmodel;
	private Toolbar mtoolbar;
	private TextView mSelectTest, search_diagnosticcenter;
	private AlphaAnimation buttonclick;
	private LinearLayout ll_displayorder;
	/**
	 * mListOfTests holds the whole parsed catalogue, created in onCreate and appended to by the
	 * parser. mArrayTestId holds the user's current picks, one entry per displayed row.
	 */
	private ArrayList<SelectedTestId> mListOfTests, mArrayTestId = new ArrayList<SelectedTestId>();
	AutoCompleteTextView actv_searchone;
	LinearLayout ll_one, ll_two;
	ListView lv_listtwo;
	/**
	 * One-shot flag: the search button is made visible on the first added row, and this class
	 * never sets the flag back. The button therefore stays visible after every row is deleted, and
	 * onClick then shows the "Please select test" toast.
	 */
	boolean searchDiagnosticCenterVisible = true;
	private static final String mUrl = Constants.siteAddress + "ws_tests.asmx/GetAllTests";
	/**
	 * Name of the private app file that setDataFromFile opens with openFileInput.
	 */
	private String filename = "tests";
	boolean isdataloaded;
	private SwipeRefreshLayout swipeRefreshLayout;
	IntentFilter intentFilter;
	
	/**
	 * The "status" extra defaults to false, so a broadcast without it counts as a failure. Either
	 * way the spinner stops and pull-to-refresh is disabled; only on success is the file parsed.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent mintent) {
			boolean status = mintent.getBooleanExtra("status", false);
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setEnabled(false);
			if (status) {
				setDataFromFile(status);
				isdataloaded = true;
			} else {
				isdataloaded = false;
				Toast.makeText(MM_Medimarg_DiagnosticTests.this, "Failed to load data please try again..", Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.mm_test_listtwo);
		mtoolbar = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(mtoolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Tests");
		// Action the receiver listens for once onStart registers it with this filter.
		intentFilter = new IntentFilter("test");
		getSupportActionBar().setIcon(0);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mListOfTests = new ArrayList<SelectedTestId>();
		// Fades a clicked button from full to 80% opacity as touch feedback.
		buttonclick = new AlphaAnimation(1f, 0.8f);
		// Runs after swipeRefreshLayout and mListOfTests are assigned, because the two loading
		// paths it starts use them.
		initializeViews();
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow behaves like back, including the slide transition.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ApplicationTracker.startTracker(MM_Medimarg_DiagnosticTests.this, "Tests");
		// Registered in onStart and removed in onStop, so the registration and removal calls must
		// stay paired across these callbacks.
		LocalBroadcastManager.getInstance(MM_Medimarg_DiagnosticTests.this).registerReceiver(broadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ApplicationTracker.stopTracker(MM_Medimarg_DiagnosticTests.this);
		LocalBroadcastManager.getInstance(MM_Medimarg_DiagnosticTests.this).unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initializeViews() {
		msessionmodel = sessionManager.getSessioDetails();
		// convertFileToJsonData writes "true" only after a parse, so the service is started only
		// until a cached file has been read successfully.
		if (!msessionmodel.getTestsession().equalsIgnoreCase("true")) {
			// Posted so the spinner is switched on after the layout is attached; the receiver
			// switches it off.
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			
			Intent i = new Intent(MM_Medimarg_DiagnosticTests.this, Service_DiagnosticTest.class);
			startService(i);
		} else {
			// File parsing runs off the UI thread here; setDataToListview hands view binding back
			// through runOnUiThread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					setDataFromFile(true);
				}
			}).start();
		}
		
		mSelectTest = (TextView) findViewById(R.id.text);
		ll_displayorder = (LinearLayout) findViewById(R.id.ll_displayorder);
		search_diagnosticcenter = (TextView) findViewById(R.id.search_diagnosticcenter);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		actv_searchone = (AutoCompleteTextView) findViewById(R.id.actv_searchone);
		lv_listtwo = (ListView) findViewById(R.id.lv_listtwo);
		mSelectTest.setOnClickListener(this);
		// Both buttons stay hidden until data is bound (mSelectTest) or the first test is picked
		// (search_diagnosticcenter).
		mSelectTest.setVisibility(View.GONE);
		search_diagnosticcenter.setOnClickListener(this);
		search_diagnosticcenter.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onClick(View v) {
		if (v == mSelectTest) {
			v.startAnimation(buttonclick);
			if (mListOfTests != null && mListOfTests.size() > 0) {
				showTestDialog(mListOfTests);
			}
		} else if (v == search_diagnosticcenter) {
			v.startAnimation(buttonclick);
			if (mArrayTestId != null && mArrayTestId.size() > 0) {
				SharedPreferences pref = getSharedPreferences("selectedttest", MODE_PRIVATE);
				SharedPreferences.Editor meditor = pref.edit();
				// The first commit empties the preference file so values from an earlier selection
				// do not remain; the second commit writes the new ones.
				meditor.clear().commit();
				meditor.putString("selectedtest", getTests(mArrayTestId));
				meditor.putString("selectedtestid", getIds(mArrayTestId));
				meditor.commit();
				Intent intent = new Intent(MM_Medimarg_DiagnosticTests.this, MM_TestAndDiseaseDiagnosticcenterTests.class);
				// CLEAR_TOP reuses an existing instance of the target activity in the back stack
				// and finishes the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("mid", getIds(mArrayTestId));
				intent.putExtra("t", "t");
				startActivity(intent);
			} else {
				Toast.makeText(MM_Medimarg_DiagnosticTests.this, "Please select test", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Appends "id," for each test and cuts the trailing comma, e.g. ids "12" and "7" give "12,7,"
	 * and then "12,7". The list must be non-empty: for an empty one substring(0, -1) throws, which
	 * onClick prevents with its size check.
	 */
	public String getIds(ArrayList<SelectedTestId> selectedTests) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selectedTests.size(); i++) {
			sb.append(selectedTests.get(i).getTestid() + ",");
			
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
	
	/**
	 * Unlike getIds, keeps the trailing separator: names "A" and "B" give "A<br/>B<br/>", and an
	 * empty list gives "".
	 */
	public String getTests(ArrayList<SelectedTestId> selectedTests) {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < selectedTests.size(); i++) {
			sb.append(selectedTests.get(i).getTestname() + "<br/>");
			
		}
		return sb.toString();
	}
	
	public void showTestDialog(final ArrayList<SelectedTestId> arraytest) {
		if (arraytest != null && arraytest.size() > 0) {
			
			final Dialog mdialog = new Dialog(MM_Medimarg_DiagnosticTests.this);
			mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mdialog.setContentView(R.layout.testdialogwithautocompletetext);
			mdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mdialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
			Window window = mdialog.getWindow();
			android.view.WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.CENTER;
			// Clears the dim flag so the screen behind the centred dialog keeps its brightness.
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);
			TextView tv_showtitle = (TextView) mdialog.findViewById(R.id.tv_showtitle);
			TextView tv_cancel = (TextView) mdialog.findViewById(R.id.tv_cancel);
			final AutoCompleteTextView actv_search = (AutoCompleteTextView) mdialog.findViewById(R.id.actv_search);
			tv_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mdialog.dismiss();
					
				}
			});
			ListView lv_list = (ListView) mdialog.findViewById(R.id.lv_list);
			tv_showtitle.setText("Select Test");
			// Two adapters over the same list: one for the full list view, and one for the
			// autocomplete dropdown, which filters as the user types.
			ArrayAdapter<SelectedTestId> adapter = new ArrayAdapter<SelectedTestId>(MM_Medimarg_DiagnosticTests.this, R.layout.simple_list_item_1, arraytest);
			ArrayAdapter<SelectedTestId> adapter1 = new ArrayAdapter<SelectedTestId>(MM_Medimarg_DiagnosticTests.this, android.R.layout.simple_dropdown_item_1line, arraytest);
			lv_list.setAdapter(adapter);
			lv_list.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					mdialog.dismiss();
					if (!checkfivaluepresents(arraytest.get(position))) {
						showSelectedTest(arraytest.get(position).getTestid(), arraytest.get(position).getTestname(), arraytest.get(position).getPrice(), ll_displayorder);
					} else {
						Toast.makeText(MM_Medimarg_DiagnosticTests.this, "This test was already selected, Please select some other test...", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			actv_search.setAdapter(adapter1);
			actv_search.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					mdialog.dismiss();
					// The position refers to the filtered dropdown, not to arraytest, so the item
					// is taken from the adapter that produced it.
					SelectedTestId tm = (SelectedTestId) arg0.getAdapter().getItem(position);
					if (!checkfivaluepresents(tm)) {
						showSelectedTest(tm.getTestid(), tm.getTestname(), tm.getPrice(), ll_displayorder);
					} else {
						Toast.makeText(MM_Medimarg_DiagnosticTests.this, "This test was already selected, Please select some other test...", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			// Any exception from show() is swallowed, so the dialog just does not appear.
			try {
				mdialog.show();
			} catch (Exception e) {
			}
		}
		
	}
	
	public void showSelectedTest(String testid, String testname, String price, LinearLayout container) {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against the container to get its layout params but not attached; addView below
		// attaches it.
		final View view = li.inflate(R.layout.mm_diagnosticcenter_testtwo_inflater, container, false);
		
		final TextView tv_testname = (TextView) view.findViewById(R.id.tv_testname);
		final LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		ll.setVisibility(View.GONE);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		tv_testname.setText(testname);
		// Each row added here gets one entry in the selection list; the delete handler removes
		// both the entry and the row.
		mArrayTestId.add(new SelectedTestId(testid, testname, price));
		iv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Entries are matched by test name, ignoring case, against the name shown on this
				// row, not by id.
				for (int i = 0; i < mArrayTestId.size(); i++) {
					String presenttext = tv_testname.getText().toString();
					if (presenttext.equalsIgnoreCase(mArrayTestId.get(i).getTestname())) {
						mArrayTestId.remove(i);
					}
				}
				((LinearLayout) view.getParent()).removeView(view);
				
			}
		});
		container.addView(view);
		if (searchDiagnosticCenterVisible) {
			search_diagnosticcenter.setVisibility(View.VISIBLE);
			searchDiagnosticCenterVisible = false;
		}
	}
	
	/**
	 * Duplicate check run before every add. contains relies on SelectedTestId.equals, so that
	 * method decides what counts as already selected.
	 */
	public boolean checkfivaluepresents(SelectedTestId tm) {
		return mArrayTestId != null && mArrayTestId.contains(tm);
	}
	
	/**
	 * Streams the JSON with JsonReader. It expects an object whose "AllTest" key, in any case,
	 * holds an array of objects. Each object becomes a SelectedTestId built from TestID and
	 * TestName; other keys are skipped, and missing fields stay "". price is never read, so it is
	 * always "". Entries are appended to mListOfTests without clearing it first.
	 */
	public void convertFileToJsonData(FileInputStream inputStream) {
		JsonReader mreader = null;
		try {
			mreader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
			
			mreader.beginObject();
			while (mreader.hasNext()) {
				
				String mkeyname = mreader.nextName();
				if (mkeyname.equalsIgnoreCase("AllTest")) {
					mreader.beginArray();
					
					while (mreader.hasNext()) {
						String testname = "", price = "", testid = "";
						mreader.beginObject();
						
						while (mreader.hasNext()) {
							String name = mreader.nextName();
							if (name.equalsIgnoreCase("TestID")) {
								testid = mreader.nextString();
							} else if (name.equalsIgnoreCase("TestName")) {
								testname = mreader.nextString();
							} else if (!name.equalsIgnoreCase("")) {
								mreader.skipValue();
							}
						}
						mreader.endObject();
						mListOfTests.add(new SelectedTestId(testid, testname, price));
					}
					// Marks the cache as usable only after the whole array has been read.
					sessionManager.setSessioModel(DB_Utils.KEY_TESTSESSION, "true");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			// The list is bound in finally, so after a read error the entries parsed so far are
			// still shown; if close throws, binding is skipped.
			if (mreader != null) {
				try {
					mreader.close();
					setDataToListview();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// read the file and convert it to json format
	public void setDataFromFile(boolean status) {
		FileInputStream inputStream = null;
		// false does nothing, so a failed load leaves the list empty.
		if (status) {
			try {
				inputStream = openFileInput(filename);
				convertFileToJsonData(inputStream);
				
			} catch (IOException e) {
				// Covers a missing file (FileNotFoundException from openFileInput) as well as read
				// errors; both are only logged.
				LogUtils.v("error", e + "");
				e.printStackTrace();
			} catch (Exception e) {
				LogUtils.v("error", e + "");
				
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	//Setting data after reading
	public void setDataToListview() {
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setEnabled(false);
		final ArrayAdapter<SelectedTestId> adapter = new ArrayAdapter<SelectedTestId>(MM_Medimarg_DiagnosticTests.this, R.layout.simple_list_item_1, mListOfTests);
		final ArrayAdapter<SelectedTestId> adapter1 = new ArrayAdapter<SelectedTestId>(MM_Medimarg_DiagnosticTests.this, android.R.layout.simple_dropdown_item_1line, mListOfTests);
		// Views are touched inside this runnable because this method can be reached from the
		// background thread started in initializeViews.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				lv_listtwo.setAdapter(adapter);
				lv_listtwo.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// A pick from the full list switches the screen from the catalogue panel
						// ll_one to the selection panel ll_two.
						if (!checkfivaluepresents(mListOfTests.get(position))) {
							ll_one.setVisibility(View.GONE);
							ll_two.setVisibility(View.VISIBLE);
							mSelectTest.setVisibility(View.VISIBLE);
							showSelectedTest(mListOfTests.get(position).getTestid(), mListOfTests.get(position).getTestname(), mListOfTests.get(position).getPrice(), ll_displayorder);
						} else {
							Toast.makeText(MM_Medimarg_DiagnosticTests.this, "This test was already selected, Please select some other test...", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				actv_searchone.setAdapter(adapter1);
				actv_searchone.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// The position refers to the filtered dropdown, so the item is read from
						// the adapter, as in showTestDialog.
						SelectedTestId tm = (SelectedTestId) arg0.getAdapter().getItem(position);
						if (!checkfivaluepresents(tm)) {
							ll_one.setVisibility(View.GONE);
							ll_two.setVisibility(View.VISIBLE);
							showSelectedTest(tm.getTestid(), tm.getTestname(), tm.getPrice(), ll_displayorder);
						} else {
							Toast.makeText(MM_Medimarg_DiagnosticTests.this, "This test was already selected, Please select some other test...", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				// Shown once data is bound, so the select button can reopen the whole catalogue in
				// a dialog from the selection panel.
				mSelectTest.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
}
