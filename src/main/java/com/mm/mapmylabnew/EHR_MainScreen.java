/*
 * Shows the electronic health record menu as a list of sections, built from three parallel
 * resource arrays, where tapping a section's name opens that section's screen. A toolbar spinner
 * lists the patient's relatives, which are fetched from the server when the screen is created and
 * again after the add-relation dialog closes. The floating button first fetches the relation types
 * and then opens a dialog that inserts a new relative; a successful insert triggers another fetch
 * of relatives. Server replies arrive in onResponse, which branches on the request code (1 types,
 * 2 insert, 3 relatives) and posts view work to the UI thread. The chosen relative is kept in
 * LoginPreferences and cleared on back navigation.
 */
package com.mm.mapmylabnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EHR_MainScreen extends AppCompatActivity implements okConnection
{
    CollapsingToolbarLayout collapsingToolbarLayout;
    FloatingActionButton fab;
    RecyclerView lv_ehroptionslist;
    Spinner spinner_nav;
    TypedArray typedArrayImages;
    TypedArray typedArrayColors;
    String[] ehrnames = null;
    ImageView imageView;
    Toolbar mtoolbar;
    int position=0;
    /**
     * Holds only the client of the most recently started request, because getRelationType,
     * getAllMyRelations and setRelationData each overwrite it.
     */
    OkHttpConnectionClassTwo okHttpConnectionClassTwo;
    /**
     * Relation types from request 1. The list is cleared and refilled on each reply, and it feeds
     * the spinner inside the add-relation dialog.
     */
    ArrayList<HashMap<String,Object>>arrayRelations;
    /**
     * Relatives from request 3, with a row for the patient at index 0. The list is kept so
     * onConfigurationChanged can refill the toolbar spinner without a new request.
     */
    ArrayList<HashMap<String,Object>>arrayMyRelations;
    String RelationID="";
    ImageView iv_tempimage;
    /**
     * RelationType is written both by the dialog's type spinner and by the toolbar spinner when a
     * relative is chosen. Saving in the dialog sends whatever value it holds at that moment.
     */
    String RelationType="";
    String RelationName="";

    /**
     * Order matters here: initializeViews must run before the adapter is set, because
     * lv_ehroptionslist is null until then. The resource arrays must be loaded before binding
     * starts, because myadapter reads them by position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_mainscreen);

        //Toolbar code to display up-navigation on toolbar
        mtoolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //setting empty string to tool bar ,so that only up-navigation only displayed
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        collapsingToolbarLayout=(CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        spinner_nav=(Spinner)findViewById(R.id.spinner_nav);
        initializeViews();
        DisplayMetrics dm= new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The three arrays are indexed by the same row position, so entry i of the images, the
        // colors and the names all describe the same section.
        typedArrayImages=getResources().obtainTypedArray(R.array.ehr_images);
        typedArrayColors=getResources().obtainTypedArray(R.array.ehr_colors);
        ehrnames=getResources().getStringArray(R.array.ehr_names);
        lv_ehroptionslist.setAdapter(new myadapter());
        // The lists are created only here and not in onConfigurationChanged, so cached relatives
        // survive a configuration change.
        arrayRelations=new ArrayList<>();
        arrayMyRelations=new ArrayList<>();
        getAllMyRelations();
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getRelationType();

            }
        });
        // The overlay image stays visible while the stored screen status is false. Tapping it
        // stores true through setEhrSharedPreferences and hides it.
        if (!LoginPreferences.getScreenStatus(EHR_MainScreen.this)) {
            iv_tempimage.setVisibility(View.VISIBLE);
        } else {
            iv_tempimage.setVisibility(View.GONE);
        }
        iv_tempimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPreferences.setEhrSharedPreferences(EHR_MainScreen.this, true);
                iv_tempimage.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Sends the relation-types request under code 1 with no form body. If the reply holds at least
     * one type, onResponse opens the add-relation dialog through setDatatoSpinner.
     */
    public void getRelationType()
    {
        okHttpConnectionClassTwo=new OkHttpConnectionClassTwo(EHR_MainScreen.this,"ws_ehrrecords.asmx/GetPatientRelativesTypes",null,1);
        okHttpConnectionClassTwo.connectToServer();
    }
    /**
     * Posts the patient id and token under code 3, and the reply rebuilds the toolbar spinner
     * through setMyRelationData. This runs at creation, when the dialog is dismissed without
     * saving, and after a successful insert.
     */
    public void getAllMyRelations()
    {
        FormEncodingBuilder builder=new FormEncodingBuilder();
        builder.add("PatientID",LoginPreferences.getPatientid(this));
        builder.add("TokenID",LoginPreferences.getTokenId(this));
        okHttpConnectionClassTwo=new OkHttpConnectionClassTwo(EHR_MainScreen.this,"ws_ehrrecords.asmx/GetPatientRelationDetailsByPatientID",builder,3);
        okHttpConnectionClassTwo.connectToServer();
    }

    /**
     * The resource arrays loaded in onCreate are not reloaded here; the new myadapter reuses the
     * same typed arrays and names.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The activity handles configuration changes itself, so the layout is inflated again here
        // and its views are bound again.
        setContentView(R.layout.ehr_mainscreen);
        mtoolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        collapsingToolbarLayout=(CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        spinner_nav=(Spinner)findViewById(R.id.spinner_nav);
        initializeViews();
        lv_ehroptionslist.setAdapter(new myadapter());
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getRelationType();
            }
        });
        iv_tempimage.setVisibility(LoginPreferences.getScreenStatus(EHR_MainScreen.this) ? View.GONE : View.VISIBLE);
        iv_tempimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPreferences.setEhrSharedPreferences(EHR_MainScreen.this, true);
                iv_tempimage.setVisibility(View.GONE);
            }
        });
        // Refills the spinner from the cached list, and setMyRelationData then reselects the
        // relative whose ID is stored in preferences.
        if(arrayMyRelations!=null&&arrayMyRelations.size()>0)
        {
            setMyRelationData(arrayMyRelations);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * ApplicationTracker is started here under the screen name and stopped in onStop, so starts
     * and stops come in pairs.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        ApplicationTracker.startTracker(this,"EHR Main Screen");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ApplicationTracker.stopTracker(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Any pending request is cancelled at destroy, not on stop, as the relations are loaded
        // only in onCreate. Because only the last client is kept in this field, starting a new
        // request replaces the reference to one that is still running.
        if(okHttpConnectionClassTwo!=null)
        {
            okHttpConnectionClassTwo.cancelRequest();
        }
    }
    /**
     * Binds the list, header image and overlay image, and gives the list a vertical
     * LinearLayoutManager. It must run after setContentView and before an adapter is set, and both
     * callers keep that order.
     */
    public void initializeViews()
    {
        imageView=(ImageView)findViewById(R.id.imageview);
        lv_ehroptionslist=(RecyclerView)findViewById(R.id.lv_ehroptionslist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        lv_ehroptionslist.setLayoutManager(mLayoutManager);
        iv_tempimage = (ImageView) findViewById(R.id.iv_tempimage);

    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * The up arrow goes through onBackPressed, so it also clears the stored relation; the item
     * still falls through to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Leaving by back or by up clears from preferences the relation chosen in the toolbar spinner.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        LoginPreferences.clearrelationPreference(this);
    }

    /**
     * Builds one row per entry of ehrnames, taking its colour and icon from the typed arrays at
     * the same index. For this to work, ehr_colors and ehr_images must have at least as many
     * entries as ehr_names.
     */
    public class myadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v=getLayoutInflater().inflate(R.layout.ehr_mainscreen_inflater,parent,false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder view, final int position)
        {
            final MyViewHolder myViewHolder=(MyViewHolder)view;
            myViewHolder.tv_name.setText(ehrnames[position]);
            // If there is no colour at that index, getColor returns the default -1, which as an
            // ARGB int is 0xFFFFFFFF, opaque white.
            myViewHolder.tv_edgecolor.setBackgroundColor(typedArrayColors.getColor(position,-1));
            myViewHolder.flcontainer.setBackgroundColor(typedArrayColors.getColor(position,-1));
            myViewHolder.iv_icon.setImageResource(typedArrayImages.getResourceId(position,-1));
            // Only the name text responds to taps, not the whole row. The row's name is compared
            // case-insensitively against each section's string resource, and a name that matches
            // none does nothing.
            myViewHolder.tv_name.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    if(ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.googlefit)))
                    {


                        // The fitness app is found by its package name. If it is not installed, a
                        // dialog explains this and offers a single button labelled Cancel that
                        // only dismisses it.
                        if(checkIfGoogleFitAvailable("com.google.android.apps.fitness"))
                        {
                            //start google fit data intent
                            Intent mintent=new Intent(EHR_MainScreen.this,GoogleFitData.class);
                            mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mintent);

                        }
                        else
                        {
                            AlertDialog.Builder builder=new AlertDialog.Builder(EHR_MainScreen.this);
                            builder.setTitle("Required google fit");
                            builder.setMessage("To access this future intall google fit application");
                            builder.setPositiveButton("Cancel",new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }

                    }
                    else if(ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.healthassessment)))
                    {
                        Intent intent = new Intent(EHR_MainScreen.this, EHR_HealthAssessment.class);
                        // Every section screen is started with FLAG_ACTIVITY_CLEAR_TOP, so an
                        // instance already on the back stack is brought forward instead of
                        // stacking a duplicate.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else if(ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.doctors_information)))
                    {
                        Intent intent = new Intent(EHR_MainScreen.this, EHR_DoctorsInformation.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else if(ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.medical_history)))
                    {
                        Intent intent = new Intent(EHR_MainScreen.this, EHR_MedicalHistory.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else if(ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.allergies)))
                    {
                        Intent intent = new Intent(EHR_MainScreen.this, EHR_AllergiesInformation.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else if(ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.family_medical_history)))
                    {
                        Intent intent = new Intent(EHR_MainScreen.this, EHR_FamilyHistory.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else if(ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.lifestyle_and_stress)))
                    {
                        Intent intent = new Intent(EHR_MainScreen.this, EHR_LifestyleAndStress.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else if(ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.basic_health_information)))
                    {
                        Intent intent = new Intent(EHR_MainScreen.this, EHR_BasicInformation.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else if (ehrnames[position].equalsIgnoreCase(getResources().getString(R.string.druginteraction))) {
                        Intent intent = new Intent(EHR_MainScreen.this, EHR_Drug_Interaction.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
        /**
         * Returning the position gives every row its own view type, so a holder is reused only for
         * the same position and never rebound to another section.
         */
        @Override
        public int getItemViewType(int position)
        {
            return position;
        }
        @Override
        public int getItemCount() {
            return ehrnames.length;
        }
    }
    /**
     * Holds the views of a row whose name is a SwitchCompat, together with an icon, an entry label
     * and a container.
     */
    public class MyHeaderViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_icon;
        SwitchCompat tv_name;
        TextView tv_enter;
        FrameLayout flcontainer;
        public MyHeaderViewHolder(View itemView)
        {
            super(itemView);
            iv_icon=(ImageView)itemView.findViewById(R.id.iv_icon);
            tv_name=(SwitchCompat)itemView.findViewById(R.id.tv_name);
            flcontainer=(FrameLayout) itemView.findViewById(R.id.flcontainer);
            tv_enter=(TextView)itemView.findViewById(R.id.tv_enter);
        }
    }

    /**
     * Keeps the four views of ehr_mainscreen_inflater so each bind avoids searching the row again;
     * both the colour strip and the container take the row's colour.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name;ImageView iv_icon;
        TextView tv_edgecolor;FrameLayout flcontainer;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            iv_icon=(ImageView)itemView.findViewById(R.id.iv_icon);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_edgecolor=(TextView)itemView.findViewById(R.id.tv_edgecolor);
            flcontainer=(FrameLayout) itemView.findViewById(R.id.flcontainer);
        }
    }

    @Override
    public void onFailure(String message, int requestcode)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

            }
        });
    }

    /**
     * Parsing runs in the calling thread, and only toasts, dialogs and spinner updates are posted
     * with runOnUiThread. JSON and read errors are printed and nothing more, so no dialog or
     * spinner update follows them.
     */
    @Override
    public void onResponse(Response response, int requestcode)
    {
        if(requestcode==1)
        {
            if(response!=null)
            {
                try {
                final JSONObject jsonObjectObject=new JSONObject(response.body().string());
                JSONArray jsonarray=jsonObjectObject.getJSONArray("GetPatientRelativesTypes");
                // The list is cleared before refilling, so repeated taps on the floating button do
                // not pile up duplicate types. If an element fails to parse, the list may be left
                // partly filled, and no dialog opens.
                arrayRelations.clear();
                if(jsonarray.length()>0)
                {
                    for(int i=0;i<jsonarray.length();i++)
                    {
                        HashMap<String,Object> hashMap=ConvertingJsonData.convertJsonToHashmap(jsonarray.getJSONObject(i));
                        arrayRelations.add(hashMap);
                    }
                }
                if(arrayRelations!=null&&arrayRelations.size()>0)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setDatatoSpinner(arrayRelations);
                        }
                    });

                }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        else if(requestcode==2)
        {
            if(response!=null)
            {
                try
                {
                    final JSONObject jsonObjectObject=new JSONObject(response.body().string());
                    // Status is compared with the exact string "True", so any other value,
                    // including "true", takes the failure branch and shows the failure toast.
                    if(jsonObjectObject.getString("Status").equals("True"))
                    {

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(EHR_MainScreen.this, "Relation added successfully", Toast.LENGTH_SHORT).show();
                                // After a successful insert the relatives are fetched again. The
                                // save click removed the dialog's dismiss listener, so this is the
                                // only reload that follows a save.
                                getAllMyRelations();
                            }
                        });
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(EHR_MainScreen.this, "Failed to insert relation", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
        }
        else if(requestcode==3)
        {
            if(response!=null)
            {
                try {
                    final JSONObject jsonObjectObject=new JSONObject(response.body().string());
                    JSONArray jsonarray=jsonObjectObject.getJSONArray("GetPatientRelationDetailsByPatientID");
                    // A fresh list is filled on each reload, because this list is reloaded after the
                    // add-relation dialog closes, and handed to the spinner on the UI thread.
                    final ArrayList<HashMap<String,Object>> newRelations=new ArrayList<>();
                    // Each element is turned into a HashMap by ConvertingJsonData, and the rows
                    // keep the server's order after the patient row.
                    if(jsonarray.length()>0)
                    {
                        for(int i=0;i<jsonarray.length();i++)
                        {
                            HashMap<String,Object> hashMap=ConvertingJsonData.convertJsonToHashmap(jsonarray.getJSONObject(i));
                            newRelations.add(hashMap);
                        }
                    }
                    // Adds a row for the patient at the front, and all four keys hold the stored
                    // first name, so the spinner shows that name. setMyRelationData treats index 0
                    // as special: it skips that row when matching the stored ID, and selecting it
                    // clears the stored relation.
                    HashMap<String,Object> hashmap=new HashMap<>();
                    hashmap.put("RelationID" , new PrefUtils(this).getFirstName());
                    hashmap.put("PatientID", new PrefUtils(this).getFirstName());
                    hashmap.put("RelationType",  new PrefUtils(this).getFirstName());
                    hashmap.put("RelationName", new PrefUtils(this).getFirstName());
                    newRelations.add(0, hashmap);
                    if(newRelations.size()>0)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The field is replaced on the UI thread, the same thread where
                                // onConfigurationChanged reads it.
                                arrayMyRelations=newRelations;
                                setMyRelationData(arrayMyRelations);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Fills the toolbar spinner and restores the earlier choice. For example, with rows [patient,
     * ID "7", ID "9"] and a stored ID of "9", the spinner selects index 2; with no match it stays
     * at its default position 0. The match compares the toString of RelationID, so an Integer 9 in
     * the map also matches "9".
     */
    public void setMyRelationData(final ArrayList<HashMap<String,Object>> arraydata)
    {
        String[] coloumns=new String[]{"RelationName"};
        int[] views=new int[]{R.id.tv_gender};
        customadapter arrayAdapter=new customadapter(EHR_MainScreen.this,arraydata,R.layout.textviewspinnerinflaterrelation,coloumns,views,0);
        spinner_nav.setAdapter(arrayAdapter);
        String storedRelationID=LoginPreferences.getRelationID(EHR_MainScreen.this);
        // The loop starts at 1 so the patient row, whose RelationID holds the first name, is never
        // matched against the stored ID.
        for(int i=1;i<arraydata.size();i++)
        {
            Object relationID=arraydata.get(i).get("RelationID");
            if(relationID!=null&&relationID.toString().equals(storedRelationID))
            {
                spinner_nav.setSelection(i);
                break;
            }
        }
        arrayAdapter.setDropDownViewResource(R.layout.textviewspinnerinflaterdropdownrelation);
        // Choosing index 0 clears the stored relation when one is present. Any other row stores
        // its type, name and ID and also overwrites the activity's Relation fields. A row missing
        // any of those keys throws at toString.
        spinner_nav.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if(position==0)
                {
                    if(LoginPreferences.getRelationID(EHR_MainScreen.this)!="")
                    {
                        LoginPreferences.clearrelationPreference(EHR_MainScreen.this);
                    }

                }
                else
                {
                    HashMap<String,Object> hashMap=(HashMap<String,Object>)parent.getAdapter().getItem(position);
                    RelationType=hashMap.get("RelationType").toString();
                    RelationName=hashMap.get("RelationName").toString();
                    RelationID=hashMap.get("RelationID").toString();
                    LoginPreferences.setRelationSharedPreferences(EHR_MainScreen.this,RelationType,RelationName,RelationID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

    }
    /**
     * Builds and shows the add-relation dialog, with the relation types in its spinner under the
     * layout chosen by pos 1. Choosing a type writes RelationType, which Save later sends together
     * with the typed name.
     */
    public void setDatatoSpinner(final ArrayList<HashMap<String,Object>> arraydata)
    {
        final Dialog dialog = new Dialog(EHR_MainScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_relationadd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
        final EditText editone=(EditText)dialog.findViewById(R.id.editone);
        TextView  tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        Spinner spinner_courses=(Spinner)dialog.findViewById(R.id.spinner_courses);
        tv.setText("Add Relation");
        tv.setTextColor(Color.WHITE);
        String[] coloumns=new String[]{"RelationName"};
        int[] views=new int[]{R.id.tv_gender};
        customadapter arrayAdapter=new customadapter(EHR_MainScreen.this,arraydata,R.layout.textviewspinnerinflater,coloumns,views,1);
        spinner_courses.setAdapter(arrayAdapter);
        arrayAdapter.setDropDownViewResource(R.layout.textviewspinnerinflaterdropdown);
        spinner_courses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Values come from the adapter's row, which is the HashMap at the same index in
                // arraydata.
                HashMap<String,Object> hashMap=(HashMap<String,Object>)parent.getAdapter().getItem(position);
                RelationType=hashMap.get("RelationType").toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        dialog.show();
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only isEmpty is checked, so a name made only of spaces passes and is sent. An
                // empty name shows a toast and leaves the dialog open.
                if(!editone.getText().toString().isEmpty()) {
                    setRelationData(RelationType,editone.getText().toString());
                    // The listener is removed before dismiss so closing after a save does not
                    // start a second fetch alongside the insert.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(EHR_MainScreen.this, "Please enter relation name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The list of relations is refetched when the dialog is just closed; after a save it is
        // refetched once the insert succeeds, so the toolbar spinner can include a newly added relative.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getAllMyRelations();
            }
        });
    }
    /**
     * Posts the patient id, the chosen type, the entered name (untrimmed) and the token under code
     * 2. The reply to request 2 shows a toast and, on success, reloads the relatives.
     */
    public void setRelationData(String relationType,String Relationname)
    {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("PatientID", LoginPreferences.getPatientid(this));
            builder.add("RelationType", relationType);
            builder.add("RelationName", Relationname);
            builder.add("TokenID", LoginPreferences.getTokenId(this));

            okHttpConnectionClassTwo=new OkHttpConnectionClassTwo(EHR_MainScreen.this,"ws_ehrrecords.asmx/InsertPatientRelation",builder,2);
            okHttpConnectionClassTwo.connectToServer();

    }
    /**
     * getApplicationInfo throws NameNotFoundException when the package is not installed, which
     * skips setting the flag. The exception is printed and false is returned.
     */
    public boolean checkIfGoogleFitAvailable(String packageName)
    {
        boolean installed=false;
        try {
            PackageManager pm = getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            installed=true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }
    /**
     * A SimpleAdapter whose closed view is built in getView: pos 0 is used for the toolbar spinner
     * and 1 for the dialog. Drop-down rows keep SimpleAdapter's binding of RelationName into
     * tv_gender, using the layout set through setDropDownViewResource.
     */
    public class customadapter extends SimpleAdapter
    {
        ArrayList<HashMap<String,Object>>data;
        int pos;
        public customadapter(Context context, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to, int pos)
        {
            super(context, data, resource, from, to);
            this.data=data;
            this.pos=pos;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            // A new view is inflated on each call instead of reusing convertView. The layout is
            // chosen by pos rather than by the resource passed to the constructor.
            if(pos==0)
            {
                view =getLayoutInflater().inflate(R.layout.textviewspinnerinflater, parent, false);
            }
            else
            {
                view =getLayoutInflater().inflate(R.layout.textviewspinnerinflater1, parent, false);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_gender);
            // Each row must carry a non-null RelationName, otherwise toString throws here.
            tv.setText(data.get(position).get("RelationName").toString());
            return view;
        }
    }

}
