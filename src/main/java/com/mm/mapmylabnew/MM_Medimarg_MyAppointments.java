/*
 * Shows the stored patient's appointments of five kinds (tests, packages, services, doctor visits
 * and health monitoring packages), one kind at a time in one shared list. Tapping a category
 * layout or menu item calls a fetch method: it turns on the spinner, builds parameters from
 * LoginPreferences and starts a request tagged with a request code. onResponse branches on that
 * code and turns the reply's JSON array into a list of maps. On the UI thread it refills that
 * category's list and either installs a fresh adapter or shows the empty view. Code 3 is the
 * cancel sent from a test row, and onDestroyView cancels requests still pending.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the callback for its own requests; its two interfaces require onResponse,
 * onFailure and refresh. Each request carries a code: 1 tests, 2 services, 3 cancel, 4 doctors, 5
 * packages, 6 health monitoring packages. That code is the only thing onResponse uses to choose a
 * parser.
 */
public class MM_Medimarg_MyAppointments extends Fragment implements okConnection, InternetInterface {

    /**
     * ButterKnife.bind in onViewCreated fills these fields through the fragment's ViewBinder, so
     * they are null before that call and after unbind. recylerview is shared by all five
     * categories, and each set method swaps its adapter.
     */
    @Bind(R.id.recylerview)
    RecyclerView recylerview;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * onViewCreated gives ivnodata and tvnodata the empty-state image and text. parentview is the
     * view the set methods show when a list is empty.
     */
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    /**
     * onViewCreated hides tvclick, but every snackbar call still passes it as the view the message
     * is attached to.
     */
    @Bind(R.id.tvclick)
    TextView tvclick;
    /**
     * The ViewBinder gives these five category layouts debounced click listeners, which call
     * ontests, ll_package, ll_healthservice, ll_doctor and ll_hmp.
     */
    @Bind(R.id.ll_tests)
    LinearLayout ll_tests;
    @Bind(R.id.ll_package)
    LinearLayout ll_package;
    @Bind(R.id.ll_healthservice)
    LinearLayout ll_healthservice;
    @Bind(R.id.ll_doctor)
    LinearLayout ll_doctor;
    @Bind(R.id.ll_hmp)
    LinearLayout ll_hmp;
    @Bind(R.id.parentview)
    LinearLayout parentview;
    @Bind(R.id.ll_applist)
    LinearLayout ll_applist;

    /**
     * Assigned in onViewCreated. Lifecycle methods that can run without it check for null before
     * dismissing.
     */
    SnackbarSingleton msnackbar;

    /**
     * Holds only the latest request; requests keeps every one started, so onDestroyView cancels
     * each one still in flight.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    private final ArrayList<OkHttpConnectionClass> requests = new ArrayList<OkHttpConnectionClass>();
    private OkHttpConnectionClassTwo okHttpConnectionClassTwo;
    /**
     * One list per category, each created in onViewCreated. On the UI thread each list is cleared
     * and refilled in place, then handed to a new adapter, which keeps a reference to that same
     * list rather than a copy.
     */
    ArrayList<HashMap<String, Object>> arraylist;
    ArrayList<HashMap<String, Object>> arraylistservices;
    ArrayList<HashMap<String, Object>> arraylistDoctors;
    /**
     * Package rows (request code 5) are collected here but displayed through recylerAdapter and
     * myViewHolder, the same as test rows.
     */
    ArrayList<HashMap<String, Object>> arraylispackages;
    ArrayList<HashMap<String, Object>> arraylishmp;



    /**
     * The most recent adapter of each kind. Only the one last set on recylerview is on screen.
     */
    private recylerAdapter mRecylerAdapter;
    private recylerServiceAdapter mRecylerServiceAdapter;
    private recylerDoctorAdapter mRecylerDoctorAdapter;
    private recylerHmpAdapter mRecylerHmpAdapter;

    /**
     * Each click starts a new request and does not cancel an earlier one. Replies from several
     * taps can therefore overlap, and whichever reply arrives last decides what the shared list
     * shows.
     */
    @OnClick(R.id.ll_tests)
    public void ontests(View view) {
        getMyTestAppointments();
    }

    @OnClick(R.id.ll_package)
    public void ll_package(View view) {
        getmyPackageAppointments();
    }

    @OnClick(R.id.ll_healthservice)
    public void ll_healthservice(View view) {
          getServicesAppointmetns();
    }

    @OnClick(R.id.ll_doctor)
    public void ll_doctor(View view) {
           getDoctorAppointmetns();
    }

    @OnClick(R.id.ll_hmp)
    public void ll_hmp(View view) {
        getHmpAppointmetns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the category filter menu.
        setHasOptionsMenu(true);
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // msnackbar is assigned only in onViewCreated, so it can still be null if the fragment
        // detaches before its view was created.
        if (msnackbar != null) {
            msnackbar.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's ViewBinder looks up its ids in this layout, so every id it binds must
        // appear here.
        View view = inflater.inflate(R.layout.mm_tests, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first, because every bound field used below is null until this call.
        ButterKnife.bind(this, view);
        tvclick.setVisibility(View.GONE);


        // The lists are created anew each time the view is created, so rows from an earlier view
        // are not kept.
        arraylist = new ArrayList<HashMap<String, Object>>();
        arraylistservices = new ArrayList<HashMap<String, Object>>();
        arraylistDoctors = new ArrayList<HashMap<String, Object>>();
        arraylispackages = new ArrayList<HashMap<String, Object>>();
        arraylishmp=new ArrayList<HashMap<String, Object>>();
        // The shared snackbar instance is pointed at this fragment before any message can be
        // shown.
        msnackbar = SnackbarSingleton.getInstance();
        msnackbar.init(this);
        // The layout manager is set once here; the set methods only swap adapters.
        recylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivnodata.setImageResource(R.mipmap.noappointmenticon);
        tvnodata.setText("No appointments available");
    }

    /**
     * Starts the service appointment fetch with request code 2. The reply's array under
     * GetServiceAppointmentDetailsByPatientID is shown through recylerServiceAdapter.
     */
    public void getServicesAppointmetns() {


        // setRefreshing is posted to the layout's queue, so it runs on the UI thread after the
        // current handler returns. The spinner stays on until a reply or failure callback turns it
        // off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();
        // The preferences are read through the host activity, so the fragment must be attached
        // when a fetch starts.
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        params.put("TokenID", LoginPreferences.getTokenId(getActivity()));

        // Code 2 is what routes the reply to the service branch of onResponse.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_bookservices.asmx/GetServiceAppointmentDetailsByPatientID", params, 2, MM_Medimarg_MyAppointments.this);
        okHttpConnectionClass.connectToServer();
        requests.add(okHttpConnectionClass);
    }
    /**
     * Starts the doctor appointment fetch with request code 4. Unlike the other fetches, it sends
     * only PatientID, with no TokenID.
     */
    public void getDoctorAppointmetns() {


        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));

        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_doctorappointment.asmx/GetDoctorAppointmentDetailsByPatientID", params, 4, MM_Medimarg_MyAppointments.this);
        okHttpConnectionClass.connectToServer();
        requests.add(okHttpConnectionClass);
    }
    /**
     * Starts the health monitoring package fetch with request code 6. The rows are shown through
     * recylerHmpAdapter.
     */
    public void getHmpAppointmetns() {


        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        params.put("TokenID", LoginPreferences.getTokenId(getActivity()));

        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_healthmonitoringpackage.asmx/HealthMonitoringPackageByPatientID", params, 6, MM_Medimarg_MyAppointments.this);
        okHttpConnectionClass.connectToServer();
        requests.add(okHttpConnectionClass);
    }
    /**
     * Sends a cancel for one test or package row with request code 3. The row map must hold a
     * TransactionID, whose string form is the only parameter sent. No spinner is started, and the
     * reply only produces a snackbar message.
     */
    public void cancleAppointment(HashMap<String, Object> call) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("TransactionID", call.get("TransactionID").toString());

        Log.e("id", call.get("TransactionID").toString());

        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_mytest.asmx/UpdateCancelTransactionID", params, 3, MM_Medimarg_MyAppointments.this);
        okHttpConnectionClass.connectToServer();
        requests.add(okHttpConnectionClass);
    }
    /**
     * Starts the test appointment fetch with request code 1. The reply array is under
     * TransactionDetailsbyPatientID and is shown with recylerAdapter.
     */
    public void getMyTestAppointments() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        params.put("TokenID", LoginPreferences.getTokenId(getActivity()));


        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_mytest.asmx/GetOnlyTestTransactionDetailsbyPatientID", params, 1, MM_Medimarg_MyAppointments.this);
        okHttpConnectionClass.connectToServer();
        requests.add(okHttpConnectionClass);
    }

    /**
     * Starts the package fetch with request code 5. Its reply uses the same array key as the test
     * reply, so only the request code tells the two apart.
     */
    public void getmyPackageAppointments() {

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        params.put("TokenID", LoginPreferences.getTokenId(getActivity()));

        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_mytest.asmx/GetOnlypackageTransactionDetailsbyPatientID", params, 5, MM_Medimarg_MyAppointments.this);
        okHttpConnectionClass.connectToServer();
        requests.add(okHttpConnectionClass);

    }



    /**
     * Runs after onViewCreated, so the bound views exist. Hiding both the list and the empty view
     * means neither shows until the first reply arrives; ll_applist keeps whatever visibility the
     * layout gives it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recylerview.setVisibility(View.GONE);
        parentview.setVisibility(View.GONE);
    }

    /**
     * Paired with stopTracker in onStop, so tracking runs only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(getActivity(),"My Tests");
    }
    /**
     * Sets the host activity's toolbar title on every resume. The activity must contain a Toolbar
     * with id toolbar1, or the cast call fails on null.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Toolbar)getActivity().findViewById(R.id.toolbar1)).setTitle("My appointments");

    }

    /**
     * Dismisses any snackbar still showing when the fragment stops. The null check is needed
     * because msnackbar is assigned only in onViewCreated.
     */
    @Override
    public void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(getActivity());
        if (msnackbar != null) {
            msnackbar.dismiss();
        }
    }

    /**
     * Cancelling the pending requests when the view goes, not when the fragment stops: nothing
     * reissues them when a stopped screen returns.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (OkHttpConnectionClass request : requests) {
            request.cancelRequest();
        }
        // The list is emptied so that, if the view is created again, a later onDestroyView does
        // not cancel these requests a second time.
        requests.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the host activity's menu inflater. The filter menu supplies the five category items
        // handled below.
        getActivity().getMenuInflater().inflate(R.menu.menu_filterappointments, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // Each menu item starts the same fetch as the matching category layout. An id not listed
        // here starts nothing and goes straight to super.
        if (menu.getItemId() == R.id.menu_healthpackages) {
            getmyPackageAppointments();
        }else if (menu.getItemId() == R.id.menu_tests) {
            getMyTestAppointments();
       } else if (menu.getItemId() == R.id.menu_services) {
            getServicesAppointmetns();
        } else if (menu.getItemId() == R.id.menu_doctors) {
            getDoctorAppointmetns();
        } else if (menu.getItemId() == R.id.menu_hmp) {
            getHmpAppointmetns();
        }

        return super.onOptionsItemSelected(menu);
    }


    /**
     * The pattern letters are case-sensitive: "MMM" means the month name and "dd" the day of the
     * month. Returns null when parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    public Date convertDateTime(String timeToFormat) {
        Date date1 = null;
        // This constructor uses the device's default locale, so the month name matched by MMM must
        // be written in that locale's language.
        SimpleDateFormat curFormater = new SimpleDateFormat("MMM dd,yyyy");
        try {
            date1 = curFormater.parse(timeToFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }
    @Override
    public void refresh() {
    }

    /**
     * Shared error path for the list branches of onResponse: it stops the spinner and shows a
     * fixed message. It returns early when the fragment is detached, because getActivity() is then
     * null and there is no activity to post to.
     */
    private void showLoadError() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // Pull-to-refresh is turned off after each load, so only the fetch methods ever
                // drive the spinner.
                swipeRefreshLayout.setEnabled(false);
                msnackbar.showErrorMessage(tvclick, "Unable to load appointments");
            }
        });
    }
    /**
     * Called for a failed request of any code. With a null message or a detached fragment it does
     * nothing, and the spinner stays on. Otherwise it stops the spinner on the UI thread and shows
     * the given message.
     */
    @Override
    @Nullable
    public void onFailure( final String message, int requestcode) {
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    msnackbar.showErrorMessage(tvclick, message);
                }
            });
        }
    }

    /**
     * Parses on the calling thread and posts only the view changes to the UI thread. A null
     * response or a detached fragment is ignored. A code outside 1 to 6 matches no branch and is
     * ignored too.
     */
    @Override
    @Nullable
    public void onResponse(Response response, int requestcode) {
        if (response != null && getActivity() != null) {
            if (requestcode == 1) {
                try {
                    // body().string() reads the whole body and can be called only once per
                    // response, so each branch reads it exactly once into the JSONObject.
                    JSONObject jObject = new JSONObject(response.body().string());
                    // getJSONArray throws JSONException when the key is missing or not an array,
                    // and the catch below turns that into showLoadError.
                    JSONArray jarray = jObject.getJSONArray("TransactionDetailsbyPatientID");

                    // An empty array clears the list, so the empty state is shown instead of
                    // the previous results.
                    final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                    if (jarray.length() > 0) {
                        // Each array element becomes one map, kept in reply order. For a
                        // three-element array, rows holds three maps and becomes the list the
                        // adapter shows.
                        for (int i = 0, size2 = jarray.length(); i < size2; i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            rows.add(ConvertingJsonData.convertJsonToHashmap(jchildobject));
                        }
                    }
                    // The shared list is cleared and refilled only inside this UI-thread runnable,
                    // so it never changes while RecyclerView may be reading it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            arraylist.clear();
                            arraylist.addAll(rows);
                            // setData shows the list when rows is non-empty and the empty view
                            // otherwise.
                            setData(arraylist);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (Exception e) {
                    showLoadError();

                }
            } else if (requestcode == 2) {
                try {
                    JSONObject jObject = new JSONObject(response.body().string());
                    // Each branch reads its own array key. A reply that lacks this key throws here
                    // and shows the error.
                    JSONArray jarray = jObject.getJSONArray("GetServiceAppointmentDetailsByPatientID");
                    final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                    if (jarray.length() > 0) {
                        for (int i = 0, size2 = jarray.length(); i < size2; i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            rows.add(ConvertingJsonData.convertJsonToHashmap(jchildobject));
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            arraylistservices.clear();
                            arraylistservices.addAll(rows);
                            setServiceData(arraylistservices);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (Exception e) {
                    showLoadError();
                }
            } else if (requestcode == 3) {
                try {
                    JSONObject jObject = new JSONObject(response.body().string());
                    // The reply's Status must equal exactly Success, case included; any other
                    // value shows the failure message. A missing Status throws JSONException,
                    // which is caught below.
                    if (jObject.getString("Status").equals("Success")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                msnackbar.showErrorMessage(tvclick, "Your Appointment is canceled successfully");
                                refresh();
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                msnackbar.showErrorMessage(tvclick, "Failed to cancle the appointment");
                                refresh();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Errors in the cancel branch are only logged, and no snackbar is shown. No
                    // spinner was started for a cancel, so none needs stopping.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestcode == 4) {
                try {
                    JSONObject jObject = new JSONObject(response.body().string());
                    JSONArray jarray = jObject.getJSONArray("GetDoctorAppointmentDetailsByPatientID");
                    final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                    if (jarray.length() > 0) {
                        for (int i = 0, size2 = jarray.length(); i < size2; i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            rows.add(ConvertingJsonData.convertJsonToHashmap(jchildobject));
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            arraylistDoctors.clear();
                            arraylistDoctors.addAll(rows);
                            // Doctor rows go through setDoctorData and recylerDoctorAdapter, with
                            // the doctor row layout.
                            setDoctorData(arraylistDoctors);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (Exception e) {
                    showLoadError();
                }
            } else if (requestcode == 5) {
                try {
                    JSONObject jObject = new JSONObject(response.body().string());
                    // The same key as the test reply. These rows fill arraylispackages but are
                    // shown with setData, like tests.
                    JSONArray jarray = jObject.getJSONArray("TransactionDetailsbyPatientID");

                    final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                    if (jarray.length() > 0) {
                        for (int i = 0, size2 = jarray.length(); i < size2; i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            rows.add(ConvertingJsonData.convertJsonToHashmap(jchildobject));
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            arraylispackages.clear();
                            arraylispackages.addAll(rows);
                            setData(arraylispackages);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (Exception e) {
                    showLoadError();
                }
            }
            else if (requestcode == 6)
            {
                try {
                    JSONObject jObject = new JSONObject(response.body().string());
                    // Health monitoring package rows are read from this key and shown through
                    // setHmpData.
                    JSONArray jarray = jObject.getJSONArray("HealthMonitoringPackageByPatientID");

                    final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                    if (jarray.length() > 0) {
                        for (int i = 0, size2 = jarray.length(); i < size2; i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            rows.add(ConvertingJsonData.convertJsonToHashmap(jchildobject));
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            arraylishmp.clear();
                            arraylishmp.addAll(rows);
                            setHmpData(arraylishmp);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (Exception e) {
                    showLoadError();
                }
            }
        }
    }

    /**
     * Chooses between the list and the empty view by size. A non-empty list gets a new
     * recylerAdapter, and recylerview and ll_applist are shown while parentview is hidden; null or
     * empty hides both and shows parentview. Setting a new adapter, rather than notifying the old
     * one, makes RecyclerView rebuild every row from the list passed in.
     */
    public void setData(ArrayList<HashMap<String, Object>> arraydata) {
        if (arraydata != null && arraydata.size() > 0) {
            if (arraydata.size() > 0) {
                mRecylerAdapter = new recylerAdapter(arraydata);
                recylerview.setAdapter(mRecylerAdapter);
                // The empty-state view is hidden again here, so after an empty reply a later
                // non-empty list is shown on its own.
                recylerview.setVisibility(View.VISIBLE);
                ll_applist.setVisibility(View.VISIBLE);
                parentview.setVisibility(View.GONE);
            } else {
                recylerview.setVisibility(View.GONE);
                ll_applist.setVisibility(View.GONE);
                parentview.setVisibility(View.VISIBLE);
            }
        } else {
            recylerview.setVisibility(View.GONE);
            ll_applist.setVisibility(View.GONE);
            parentview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same switch as setData, using recylerDoctorAdapter. It inflates the doctor row layout, so it
     * must be given only doctor rows.
     */
    public void setDoctorData(ArrayList<HashMap<String, Object>> arraydata) {
        if (arraydata != null && arraydata.size() > 0) {
            if (arraydata.size() > 0) {
                mRecylerDoctorAdapter = new recylerDoctorAdapter(arraydata);
                recylerview.setAdapter(mRecylerDoctorAdapter);
                recylerview.setVisibility(View.VISIBLE);
                ll_applist.setVisibility(View.VISIBLE);
                parentview.setVisibility(View.GONE);
            } else {
                recylerview.setVisibility(View.GONE);
                ll_applist.setVisibility(View.GONE);
                parentview.setVisibility(View.VISIBLE);
            }
        } else {
            recylerview.setVisibility(View.GONE);
            ll_applist.setVisibility(View.GONE);
            parentview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same switch as setData, using recylerServiceAdapter for service rows.
     */
    public void setServiceData(ArrayList<HashMap<String, Object>> arraydata) {
        if (arraydata != null && arraydata.size() > 0) {
            if (arraydata.size() > 0) {
                mRecylerServiceAdapter = new recylerServiceAdapter(arraydata);
                recylerview.setAdapter(mRecylerServiceAdapter);
                recylerview.setVisibility(View.VISIBLE);
                ll_applist.setVisibility(View.VISIBLE);
                parentview.setVisibility(View.GONE);
            } else {
                recylerview.setVisibility(View.GONE);
                ll_applist.setVisibility(View.GONE);
                parentview.setVisibility(View.VISIBLE);
            }
        } else {
            recylerview.setVisibility(View.GONE);
            ll_applist.setVisibility(View.GONE);
            parentview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same switch as setData, using recylerHmpAdapter for health monitoring package rows.
     */
    private void setHmpData(ArrayList<HashMap<String, Object>> arraydata) {
        if (arraydata != null && arraydata.size() > 0) {
            if (arraydata.size() > 0) {
                mRecylerHmpAdapter = new recylerHmpAdapter(arraydata);
                recylerview.setAdapter(mRecylerHmpAdapter);
                recylerview.setVisibility(View.VISIBLE);
                ll_applist.setVisibility(View.VISIBLE);
                parentview.setVisibility(View.GONE);
            } else {
                recylerview.setVisibility(View.GONE);
                ll_applist.setVisibility(View.GONE);
                parentview.setVisibility(View.VISIBLE);
            }
        } else {
            recylerview.setVisibility(View.GONE);
            ll_applist.setVisibility(View.GONE);
            parentview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adapter for test and package rows. It inflates the test row layout and lets myViewHolder
     * fill each row from the map at that position.
     */
    public class recylerAdapter extends RecyclerView.Adapter<myViewHolder> {

        ArrayList<HashMap<String, Object>> data;

        public recylerAdapter(ArrayList<HashMap<String, Object>> data) {
            this.data = data;
        }

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against parent without attaching it, because RecyclerView adds
            // it. getActivity() must be non-null, so the fragment must still be attached when rows
            // are created.
            View view = getActivity().getLayoutInflater().inflate(R.layout.mm_mytest_inflate, parent, false);

            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.BindData(data.get(position));
        }

        @Override
        public int getItemCount() {
            // Reads the size live from the held list, so refilling that list in place changes the
            // count.
            return data.size();
        }
    }

    /**
     * Holds one test or package row's views, filled by its ViewBinder in the constructor.
     * RecyclerView reuses holders across rows, so BindData must set every view's state again on
     * each call.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_testorpackage)
        TextView tv_testpackage;
        @Bind(R.id.tv_testfor)
        TextView tv_testfor;
        @Bind(R.id.tv_dcname)
        TextView tv_dcname;
        @Bind(R.id.tv_validtill)
        TextView tv_validtill;
        @Bind(R.id.tv_status)
        TextView tv_status;
        @Bind(R.id.tv_change)
        TextView tv_change;
        @Bind(R.id.tv_type)
        TextView tv_type;
        @Bind(R.id.tv_cancel)
        TextView tv_cancel;
        @Bind(R.id.tv_testtimeslot)
        TextView tv_testtimeslot;
        @Bind(R.id.tv_tesnote)
        TextView tv_tesnote;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each key read with toString() must be present in the map, or binding throws. These are
         * TestName, TestFor, TransactionDate, ConfirmedTestDate, DCName, Itemtype, cancelbutton,
         * Appointmenttime, ButtonStatus and the five status flags below; HealthPackageName is
         * needed only when TestName is blank.
         */
        public void BindData(final HashMap<String, Object> map) {
            // A row shows TestName unless its string form is "null" or empty; in that case, as for
            // a package row, HealthPackageName is shown instead.
            if (!(map.get("TestName").toString()).equals("null") && !(map.get("TestName").toString()).isEmpty()) {
                tv_testpackage.setText(map.get("TestName").toString());
            } else {
                tv_testpackage.setText(map.get("HealthPackageName").toString());
            }
            // Html.fromHtml parses the text as HTML, so markup or entities in TestFor are rendered
            // rather than shown literally.
            tv_testfor.setText(Html.fromHtml("Test for: " + map.get("TestFor").toString()));

            tv_validtill.setText("Purchased on: " + map.get("TransactionDate").toString() + "\nAppointment date: " + map.get("ConfirmedTestDate").toString());

            tv_dcname.setText((map.get("DCName").toString()));
            tv_type.setText(map.get("Itemtype").toString());
            // Compared ignoring case, so both True and true show the cancel view and its note.
            if (map.get("cancelbutton").toString().equalsIgnoreCase("True")) {
                tv_cancel.setVisibility(View.VISIBLE);
                tv_cancel.setText("Cancel");
                tv_tesnote.setVisibility(View.VISIBLE);
            } else {
                tv_cancel.setVisibility(View.GONE);
                tv_tesnote.setVisibility(View.GONE);
            }
            tv_testtimeslot.setText(map.get("Appointmenttime").toString());
            // The label comes from ButtonStatus. The flags below only decide visibility and
            // whether the view is enabled.
            tv_change.setText(map.get("ButtonStatus").toString());

            // The first true flag wins, in this order. changestatus and Reportstatus leave the
            // view enabled, while Pendingsample, Technicianvisit and Reportpending show it
            // disabled. For example, changestatus false with Pendingsample true shows a disabled
            // view, and all five false hide it.
            if (map.get("changestatus").toString().equalsIgnoreCase("True")) {
                tv_change.setVisibility(View.VISIBLE);
                tv_change.setEnabled(true);
            } else if (map.get("Pendingsample").toString().equalsIgnoreCase("True")) {
                tv_change.setVisibility(View.VISIBLE);
                tv_change.setEnabled(false);
            } else if (map.get("Technicianvisit").toString().equalsIgnoreCase("True")) {
                tv_change.setVisibility(View.VISIBLE);
                tv_change.setEnabled(false);
            } else if (map.get("Reportpending").toString().equalsIgnoreCase("True")) {
                tv_change.setVisibility(View.VISIBLE);
                tv_change.setEnabled(false);
            }  else if (map.get("Reportstatus").toString().equalsIgnoreCase("True")) {
                tv_change.setVisibility(View.VISIBLE);
                tv_change.setEnabled(true);
            }
            else {
                tv_change.setVisibility(View.GONE);
            }

            // A fresh listener replaces the reused one on each bind, so it always reads this row's
            // map. A disabled view does not react to taps, so rows shown disabled never reach this
            // code.
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checked before changestatus, the reverse of the visibility order. A row with
                    // both flags true opens the report screen, not the change screen.
                    if (map.get("Reportstatus").toString().equalsIgnoreCase("True")) {
                        MM_Medimarg_MyReportFragment reportFragment = new MM_Medimarg_MyReportFragment();
                        // Replaces the contents of fl_container with a new report fragment. The
                        // transaction is not added to the back stack.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, reportFragment, "report").commit();
                    } else if (map.get("changestatus").toString().equalsIgnoreCase("True")) {
                        // CLEAR_TOP brings an existing instance of the change screen forward and
                        // closes the activities above it. The row must contain
                        // TransactionDetailID, TestID, DeadlineDate, DcID and TestFor, since each
                        // is read with toString().
                        Intent mIntent = new Intent(getActivity(), MM_Medimarg_MyTests_ChangeAppointment.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.putExtra("tdid", map.get("TransactionDetailID").toString());
                        mIntent.putExtra("ttestid", map.get("TestID").toString());
                        mIntent.putExtra("deadlinedate", map.get("DeadlineDate").toString());
                        mIntent.putExtra("dcid", map.get("DcID").toString());
                        mIntent.putExtra("testfor", map.get("TestFor").toString());
                        startActivity(mIntent);
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the cancel request for this row. The result appears only as a
                    // snackbar message.
                    cancleAppointment(map);
                }
            });

        }
    }

    /**
     * Adapter for service rows. It inflates the service row layout and fills each row through
     * myServiceViewHolder from the list it holds.
     */
    public class recylerServiceAdapter extends RecyclerView.Adapter<myServiceViewHolder> {

        ArrayList<HashMap<String, Object>> data;

        public recylerServiceAdapter(ArrayList<HashMap<String, Object>> data) {
            this.data = data;
        }

        @Override
        public myServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.mm_services_inflate, parent, false);

            return new myServiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myServiceViewHolder holder, int position) {
            holder.BindData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Row holder for service appointments, filled by its ViewBinder. Each BindData call sets text
     * and visibility again on the reused views.
     */
    public class myServiceViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_testorpackage)
        TextView tv_testpackage;
        @Bind(R.id.tv_testfor)
        TextView tv_testfor;
        @Bind(R.id.tv_validtill)
        TextView tv_validtill;
        @Bind(R.id.tv_change)
        TextView tv_change;
        @Bind(R.id.tv_type)
        TextView tv_type;
        @Bind(R.id.tv_cancel)
        TextView tv_cancel;
        @Bind(R.id.tv_testtimeslot)
        TextView tv_testtimeslot;
        @Bind(R.id.tv_testprice)
        TextView tv_testprice;
        @Bind(R.id.tv_teststatus)
        TextView tv_teststatus;

        public myServiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * ServiceTestName, PatientName, AppointmentDate, Iscancel, TimeSlot and Isactive must be
         * in the map, because each is read with toString(). Price is concatenated directly, so a
         * missing price shows as the text null instead of throwing.
         */
        public void BindData(HashMap<String, Object> map) {
            tv_testpackage.setText(map.get("ServiceTestName").toString());
            tv_testfor.setText(Html.fromHtml("Test for: " + map.get("PatientName").toString()));

            tv_validtill.setText("Appointment date: " + map.get("AppointmentDate").toString());
            tv_testprice.setText(Html.fromHtml("Price:" + map.get("Price")));

            if (map.get("Iscancel").toString().equalsIgnoreCase("true")) {
                tv_cancel.setVisibility(View.GONE);
                tv_cancel.setText("Cancel");
            } else {
                tv_cancel.setVisibility(View.GONE);
            }
            tv_testtimeslot.setText("Timeslot:" + map.get("TimeSlot").toString());

            // For an active row, compared ignoring case, the status line reads Confirmed;
            // otherwise it is hidden. tv_change is hidden in both cases.
            if (map.get("Isactive").toString().equalsIgnoreCase("true")) {
                tv_change.setVisibility(View.GONE);
                tv_teststatus.setVisibility(View.VISIBLE);
                tv_teststatus.setText(Html.fromHtml("Status:Confirmed"));
            } else {
                tv_change.setVisibility(View.GONE);
                tv_teststatus.setVisibility(View.GONE);
            }


        }
    }


    /**
     * Adapter for doctor rows. It inflates the doctor row layout and fills each row through
     * myDoctorViewHolder.
     */
    public class recylerDoctorAdapter extends RecyclerView.Adapter<myDoctorViewHolder> {

        ArrayList<HashMap<String, Object>> data;

        public recylerDoctorAdapter(ArrayList<HashMap<String, Object>> data) {
            this.data = data;
        }

        @Override
        public myDoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.mm_doctorappointment_inflate, parent, false);

            return new myDoctorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myDoctorViewHolder holder, int position) {
            holder.BindData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Row holder for doctor appointments. tv_change and tv_cancel are bound, but BindData never
     * sets them, so they appear as the row layout defines them.
     */
    public class myDoctorViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_doctorname)
        TextView tv_doctorname;
        @Bind(R.id.tv_appid)
        TextView tv_appid;
        @Bind(R.id.tv_appdate)
        TextView tv_appdate;
        @Bind(R.id.tv_change)
        TextView tv_change;
        @Bind(R.id.tv_cancel)
        TextView tv_cancel;
        @Bind(R.id.tv_clinicname)
        TextView tv_clinicname;
        @Bind(R.id.tv_testfor)
        TextView tv_testfor;
        @Bind(R.id.tv_testtimeslot)
        TextView tv_testtimeslot;
        @Bind(R.id.tv_teststatus)
        TextView tv_teststatus;

        public myDoctorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every key used here is read with toString() and must be present. The time slot joins
         * Starttime and Endtime with a dash.
         */
        public void BindData(HashMap<String, Object> map) {
            tv_doctorname.setText(map.get("DoctorName").toString());
            tv_appid.setText("Appointment ID: " + map.get("DoctorAppointmentID").toString());
            tv_appdate.setText("Appointment date: " + map.get("AppointmentDate").toString());
            tv_clinicname.setText("Clinic Name: " + map.get("ClinicName").toString());

            tv_testfor.setText("Test for: " + map.get("PatientName").toString());

            tv_testtimeslot.setText("Timeslot :" + map.get("Starttime").toString()+" - "+map.get("Endtime").toString());

            // The status text is set in this case and cleared otherwise, so a recycled holder
            // does not keep an earlier row's text.
            if (map.get("Ispayed").toString().equals("false")&&map.get("Iscancelled").toString().equals("false"))
            {
                // Reached only when Ispayed and Iscancelled are both exactly the lowercase text
                // false, since equals is case-sensitive. False, or any other text, takes the blank
                // branch.
                tv_teststatus.setText("Status: Confirmed");
            } else {
                tv_teststatus.setText("");
            }
        }
    }

    /**
     * Adapter for health monitoring package rows. It inflates that row layout and fills each row
     * through myhmpViewHolder.
     */
    public class recylerHmpAdapter extends RecyclerView.Adapter<myhmpViewHolder> {

        ArrayList<HashMap<String, Object>> data;

        public recylerHmpAdapter(ArrayList<HashMap<String, Object>> data) {
            this.data = data;
        }

        @Override
        public myhmpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.mm_hmpappointment_inflate, parent, false);

            return new myhmpViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myhmpViewHolder holder, int position) {
            holder.BindData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Row holder for health monitoring packages, filled by its ViewBinder. It is the only holder
     * with a net price view.
     */
    public class myhmpViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_testorpackage)
        TextView tv_testpackage;
        @Bind(R.id.tv_change)
        TextView tv_change;
        @Bind(R.id.tv_cancel)
        TextView tv_cancel;
        @Bind(R.id.tv_testprice)
        TextView tv_testprice;
        @Bind(R.id.tv_testnetprice)
        TextView tv_testnetprice;
        @Bind(R.id.tv_teststatus)
        TextView tv_teststatus;

        public myhmpViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * HealthMonitoringPackageName and Isactive must be present, since both are read with
         * toString(). Price and Netprice are concatenated directly, so a missing one shows as
         * null. HealthMonitoringPackageID and TransactionID are read only when change is tapped.
         */
        public void BindData(final HashMap<String, Object> map) {
            tv_testpackage.setText(map.get("HealthMonitoringPackageName").toString());

            tv_testprice.setText(Html.fromHtml("Actual Price: " + map.get("Price")));
            tv_testnetprice.setText(Html.fromHtml("Net Price: " + map.get("Netprice")));
            // A status view hidden for an inactive row is shown again when a recycled holder
            // binds an active row.
            if (map.get("Isactive").toString().equalsIgnoreCase("true")) {
                // Only active rows show the change button, so only they can open the change
                // screen.
                tv_change.setVisibility(View.VISIBLE);
                tv_teststatus.setVisibility(View.VISIBLE);
                tv_teststatus.setText(Html.fromHtml("Status:Confirmed"));
            } else {
                tv_change.setVisibility(View.GONE);
                tv_teststatus.setVisibility(View.GONE);
            }


            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    {
                        // The change screen receives the package id and its transaction id, and
                        // both must be in the row map. CLEAR_TOP brings an existing instance of
                        // that screen forward and closes what is above it.
                        Intent mIntent = new Intent(getActivity(), MM_Medimarg_HM_PackageAppointment_Change.class);
                        mIntent.putExtra("hmpid", map.get("HealthMonitoringPackageID").toString());
                        mIntent.putExtra("TransactionID", map.get("TransactionID").toString());
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    }
                }
            });


        }
    }
}
