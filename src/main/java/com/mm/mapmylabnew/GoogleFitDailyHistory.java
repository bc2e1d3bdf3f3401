/*
 * Fetches the logged-in patient's daily step history from a web service, lists one row per day in
 * a RecyclerView, and can plot the counts as a bar chart. onCreate binds the views and starts the
 * request through getDataFromServices. The connection object then calls back onResponse or
 * onFailure with request code 1. onResponse turns the JSON array into per-day maps plus parallel
 * lists of dates and counts. setDataToRecyclerView then moves to the UI thread to fill the list
 * and build the chart through intializeGraph, and the chart menu item swaps the refreshable list
 * for the chart.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleFitDailyHistory extends AppCompatActivity implements okConnection, InternetInterface {

    @Bind(R.id.toolbar1)
    Toolbar toolbar1;
    @Bind(R.id.recylerview)
    RecyclerView recyclerView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    SnackbarSingleton mSnackbarSingleton;
    OkHttpConnectionClassTwo okHttpConnectionClassTwo;
    /**
     * One map per JSON row, in response order; the adapter reads the "StepCount" and "Stepdate"
     * keys from each.
     */
    ArrayList<HashMap<String, Object>> arrayFitHistory;
    @Bind(R.id.chart1)
    BarChart mChart;
    /**
     * Step counts as strings, one per row and in the same order as arrayFitHistoryDates;
     * intializeGraph parses each with Float.parseFloat, so every count must be numeric text.
     */
    String[] stepCounts;
    /**
     * The first dash-separated segment of each Stepdate, used as the chart's x-axis labels.
     */
    ArrayList<String> arrayFitHistoryDates;

    ArrayList<Object> arrayFitHistoryCount;
    /**
     * The whole Stepdate strings; only the first and last are used, to label the chart's date
     * range.
     */
    ArrayList<String> arrayFitHistoryDatesfull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitdailyhistory);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        arrayFitHistory = new ArrayList<>();
        arrayFitHistoryDates = new ArrayList<>();
        arrayFitHistoryCount = new ArrayList<>();
        arrayFitHistoryDatesfull = new ArrayList<>();
        // The request starts before the indicator is shown; setDataToRecyclerView or onFailure
        // turns the indicator off again.
        getDataFromServices();
        // Posting runs setRefreshing(true) from the view's message queue, after the current layout
        // pass, instead of during onCreate.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {

                        swipeRefreshLayout.setRefreshing(true);

                    }
                }
        );


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ehr_cal, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Rebuilds the chart from whatever data has loaded so far, then hides the list
            // container in favour of the chart.
            case R.id.bmiactionbar:
                intializeGraph();
                swipeRefreshLayout.setVisibility(View.GONE);
                mChart.setVisibility(View.VISIBLE);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Axes and legend are set on every call; the data set is built only when counts and full dates
     * exist, so a call before any response only styles an empty chart.
     */
    public void intializeGraph() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        // Both y axes share a formatter that shows one decimal with grouping, e.g. 4200 becomes
        // "4,200.0".
        ValueFormatter custom = new MyValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(5);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(6f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // Nothing to plot until step data has been loaded
        if (stepCounts == null || arrayFitHistoryDatesfull.isEmpty()) {
            return;
        }

// This sets the required data labels
        ArrayList<String> xVals = new ArrayList<String>();

        // Label i belongs to bar i, so this list must stay index-aligned with stepCounts.
        for (int i = 0; i < arrayFitHistoryDates.size(); i++) {
            xVals.add(arrayFitHistoryDates.get(i));
        }

// This gets the entries for each data label

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // BarEntry takes the value and its x index, e.g. stepCounts {"4200", "3100"} gives a 4200
        // bar at index 0 and a 3100 bar at index 1.
        for (int i = 0; i < stepCounts.length; i++)
            yVals1.add(new BarEntry(Float.parseFloat(stepCounts[i]), i));

// This gets the data represented by the actual graph
        BarDataSet set1 = new BarDataSet(yVals1, "From :" + arrayFitHistoryDatesfull.get(0) +
                " to :" + arrayFitHistoryDatesfull.get(arrayFitHistoryDatesfull.size() - 1));

        set1.setBarSpacePercent(80f);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        mChart.getAxisLeft().setDrawLabels(true);
        // Only the left axis shows labels, although the right axis is styled above.
        mChart.getAxisRight().setDrawLabels(false);
        mChart.getXAxis().setDrawLabels(true);
        mChart.getLegend().setEnabled(true);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("No data Available");
        mChart.animateXY(2000, 2000);
        mChart.setData(data);

    }

    public void getDataFromServices() {
        // The only form field is PatientID, taken from LoginPreferences.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("PatientID", LoginPreferences.getPatientid(this));
        // Request code 1 is what onResponse checks to recognise this call.
        okHttpConnectionClassTwo = new OkHttpConnectionClassTwo(this,
                "ws_googlefit.asmx/" + "GetGooglefitStepsByPatientID", builder, 1);
        okHttpConnectionClassTwo.connectToServer();
    }

    @Override
    public void refresh() {
        // Pull-to-refresh re-issues the same request.
        getDataFromServices();


    }

    @Override
    public void onFailure(final String message, int requestcode) {
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // Disabling the layout also disables further pull-to-refresh gestures.
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(toolbar1, message);


                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {


        // Responses with any other request code are ignored.
        if (requestcode == 1)

            if (response != null) {
                JSONObject jsonObject;
                try {
                    // The body is read once as a string; an IOException from that read or a
                    // JSONException from parsing is printed and reported through onFailure.
                    jsonObject = new JSONObject(response.body().string());
                    // The server wraps the rows in an array under the key
                    // "GetGooglefitStepsByPatientID".
                    JSONArray jsonArray = jsonObject.getJSONArray("GetGooglefitStepsByPatientID");
                    arrayFitHistory.clear();

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayFitHistory.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i)));
                            // Splitting on "-" keeps the first segment as the short label, e.g. a
                            // Stepdate "a-b-c" gives "a".
                            String date1 = ((String) jsonArray.getJSONObject(i).get("Stepdate")).split("-")[0];
                            arrayFitHistoryDatesfull.add(String.valueOf(jsonArray.getJSONObject(i).get("Stepdate")));
                            arrayFitHistoryDates.add(date1);
                            arrayFitHistoryCount.add(jsonArray.getJSONObject(i).get("StepCount"));
                            // stepCounts is rebuilt from the whole count list on each pass, so after
                            // the loop it holds every count; the array is sized exactly, so
                            // toArray fills it rather than allocating another.
                            stepCounts = new String[arrayFitHistoryCount.size()];
                            stepCounts = arrayFitHistoryCount.toArray(stepCounts);
                        }

                    }
                    // An empty array is posted too, so the UI shows that no data is available.
                    setDataToRecyclerView(arrayFitHistory);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Unable to load step history", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Unable to load step history", requestcode);
                }
            }

    }

    /**
     * Runs on the UI thread because onResponse is a network callback; an empty list takes the
     * else branch and shows that no data is available.
     */
    public void setDataToRecyclerView(final ArrayList<HashMap<String, Object>> arraydata) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arraydata != null && arraydata.size() > 0) {

                    swipeRefreshLayout.setRefreshing(false);

                    swipeRefreshLayout.setEnabled(false);
                    // A new adapter wraps the same list object rather than a copy.
                    recyclerView.setAdapter(new recyclerAdapter(arraydata));
                    recyclerView.setVisibility(View.VISIBLE);
                    // The chart is filled here; its visibility is only switched by the chart menu
                    // item.
                    intializeGraph();



                }
                else {
                    swipeRefreshLayout.setRefreshing(false);

                    swipeRefreshLayout.setEnabled(false);
                    recyclerView.setVisibility(View.GONE);
                    mSnackbarSingleton.showErrorMessage(toolbar1, "No Data Available");
                }

            }

        });

    }

    /**
     * Shows one row per map, reading the list the activity passed in by reference.
     */
    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {
        ArrayList<HashMap<String, Object>> arraydata;

        public recyclerAdapter(ArrayList<HashMap<String, Object>> arraydata) {
            this.arraydata = arraydata;
        }

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = getLayoutInflater();
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.mm_fithistory_inflator, parent, false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Position indexes straight into the map list, so the list must not shrink while the
            // adapter is attached.
            holder.bindData(arraydata.get(position));
        }

        @Override
        public int getItemCount() {
            return arraydata.size();
        }
    }

    /**
     * Holds the date and step count TextViews of one row, bound by ButterKnife from the row view.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.stepcountdate)
        TextView stepcountdate;
        @Bind(R.id.stepcounthistory)
        TextView stepcounthistory;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(HashMap<String, Object> data) {
            // Concatenating with "" turns numbers into text and a missing key into the text
            // "null".
            stepcounthistory.setText("" + data.get("StepCount"));
            stepcountdate.setText("" + data.get("Stepdate"));
        }
    }

    /**
     * Formats axis values with thousands grouping and one decimal, e.g. 12345.67 becomes
     * "12,345.7".
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###,##0.0"); // use one decimal
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }
}
