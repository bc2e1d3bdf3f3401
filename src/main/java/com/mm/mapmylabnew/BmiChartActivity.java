/*
 * Draws a bar chart of BMI readings handed over in the launching intent and offers a menu dialog
 * of BMI ranges. onCreate reads the parallel "Date" and "Bmi" extras, styles the axes and legend,
 * shortens each date to an x label and ties reading i to x index i. The options menu opens the
 * ranges dialog or goes back.
 */
package com.mm.mapmylabnew;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BmiChartActivity extends AppCompatActivity {
    protected BarChart mChart;
    Toolbar mToolbar;
    /**
     * HTML for the ranges dialog; Html.fromHtml turns each <br> into a line break.
     */
    String bmi_value="Under Weight: 16.0 to 18.5<br>Normal Weight: 18.5 to 24.99 <br> Over Weight: 25 to 29.99<br>Obesity: 30 to 39.99<br>Morbid Obesity: 40 or grater";
    String Note="<b>Note:</b> Zoom over on graph for detailed description";
    private static final int LONG_DELAY =1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_allbmi1);
        mToolbar=(Toolbar)findViewById(R.id.toolbar1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("BMI Comparision");


        final TextView tv_desc=(TextView)findViewById(R.id.tv_desc);
            tv_desc.setText(Html.fromHtml(Note));


        // Both extras must be present and Date must be non-empty: a null array fails in the loops
        // below and an empty one fails at chartdate[0].
        String chartdate[]=getIntent().getStringArrayExtra("Date");
        float chartbmi[]=getIntent().getFloatArrayExtra("Bmi");

        mChart = (BarChart) findViewById(R.id.chart1);
        mChart.setPinchZoom(true);
        mChart.setDrawGridBackground(false);
        XAxis xAxis=mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getAxisLeft().setDrawLabels(true);
        mChart.getAxisRight().setDrawLabels(false);
        mChart.getXAxis().setDrawLabels(true);
        mChart.getLegend().setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setAdjustXLabels(true);



        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setSpaceTop(15f);

        ValueFormatter custom = new MyValueFormatter();

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setValueFormatter(custom);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(5);
        rightAxis.setSpaceTop(15f);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        ArrayList<String> xVals = new ArrayList<>();
        // Keeps the second space-separated token minus a trailing comma, e.g. "x 12, y" splits to
        // x, "12,", y and yields "12"; a date with no space throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<chartdate.length;i++) {
            String splitdot[]=chartdate[i].split(" ");
            String finaldate=splitdot[1];
            if (finaldate.endsWith(",")) {
                finaldate = finaldate.substring(0, finaldate.length() - 1);
            }
            xVals.add(finaldate);
        }


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for(int i=0;i<chartbmi.length;i++) {
            // The second argument is the x index, matching bar i to label i.
            yVals1.add(new BarEntry(chartbmi[i], i));
        }

        // Legend text shows the first and last raw date strings.
        BarDataSet set1 = new BarDataSet(yVals1, "From :"+chartdate[0]+" to :"+chartdate[chartdate.length-1]);

        set1.setHighLightColor(Color.rgb(255, 204, 0));
        set1.setColor(Color.rgb(83, 180, 229));

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        // 80 percent of each bar's slot is left empty, giving thin bars.
        set1.setBarSpacePercent(80f);
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        // Both axes animate for 2000 ms as the data is set.
        mChart.animateXY(2000, 2000);
        mChart.setData(data);
        mChart.setDescription("");

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bmivalue,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id)
        {
            // Opens the range table; the Ok listener is empty because a positive button already
            // closes the dialog.
            case R.id.bmidesc:
                AlertDialog.Builder builder = new AlertDialog.Builder(BmiChartActivity.this);
                builder.setMessage(Html.fromHtml(bmi_value))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                builder.show();

                break;
            // The up arrow, enabled in onCreate, acts like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-static inner formatter with thousands grouping and exactly one decimal in the default
     * locale, e.g. 1234.56f gives "1,234.6" and 23f gives "23.0".
     */
    public class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###,##0.0");  // use one decimal
        }

        @Override
        public String getFormattedValue(float value) {

            return mFormat.format(value);
        }
    }
}
