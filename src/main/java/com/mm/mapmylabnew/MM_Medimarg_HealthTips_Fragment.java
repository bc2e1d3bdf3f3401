/*
 * Shows a list of health tips fetched from ws_doctor.asmx/GetAllHealthtipsDetails in a
 * RecyclerView, and opens the full text of a tip when its row is tapped. The request starts in
 * onActivityCreated and again in refresh. Its result comes back through the okConnection callbacks
 * onResponse and onFailure, which post every view change through runOnUiThread so they can be
 * delivered on any thread. Parsed rows collect in arrayhealtharticles, which the inner
 * recycleradapter reads directly. myViewHolder binds one row and starts
 * MM_Medimarg_HealthTips_Fulltext with that tip's fields as intent extras.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.BitmapTransform;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.DateConversions;
import com.mm.mapmylabnew.utils.LogUtils;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_HealthTips_Fragment extends Fragment implements okConnection, InternetInterface {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * The current request. It is replaced on each load and cancelled in onDestroyView, so a
     * fragment without a view does not keep a call running.
     */
    private OkHttpConnectionClass okHttpConnectionClass = null;
    /**
     * One map per JSON object from the response. It is created empty in onViewCreated and shared
     * with the adapter, which reads it for both the item count and the binding.
     */
    private ArrayList<HashMap<String, Object>> arrayhealtharticles;

    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @Bind(R.id.iv_image)
    ImageView iv_image;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set from the host activity in onAttach when that activity implements okConnection; otherwise
     * it stays null.
     */
    private okConnection mOkConnection;
    /**
     * Shared snackbar helper obtained in onViewCreated. onFailure uses it for errors, and onStop
     * and onDetach dismiss it.
     */
    SnackbarSingleton mSnackbarSingleton;
    public MM_Medimarg_HealthTips_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement okConnection throws ClassCastException here, which is
        // caught so attaching still succeeds.
        try {
            mOkConnection = (okConnection) activity;
        } catch (ClassCastException cce) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null when the view was never created, because the helper is only fetched in
        // onViewCreated.
        if (mSnackbarSingleton != null) {
            mSnackbarSingleton.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mm_healthtips, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Bind fields from the inflated view. This must run before any field is used,
        // including swipeRefreshLayout in onActivityCreated, which runs after this method.
        ButterKnife.bind(this, view);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        arrayhealtharticles = new ArrayList<HashMap<String, Object>>();
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        // Gives the helper this fragment, whose view later hosts the error message.
        mSnackbarSingleton.init(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted, so the refresh indicator is switched on after the layout has been attached and
        // laid out rather than during creation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Request code 1 with a null parameter map. Passing this fragment as the callback routes
        // the result to onResponse or onFailure below.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_doctor.asmx/GetAllHealthtipsDetails", null, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks the toolbar up through the activity instead of the bound field, so the title is
        // set on the activity's toolbar1 view each time the fragment resumes.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.setTitle(getResources().getString(R.string.healthtips));

    }

    @Nullable
    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message is ignored, which leaves the spinner running.
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // Disabling the layout turns off the swipe gesture after the first result.
                        // After that, a new load only comes from an explicit refresh call.
                        swipeRefreshLayout.setEnabled(false);
                        // Any exception is swallowed, for example when getView returns null
                        // because the view has already been torn down.
                        mSnackbarSingleton.showErrorMessage(getView(), message);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSnackbarSingleton != null) {
            mSnackbarSingleton.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null before onActivityCreated has run; a new view loads again in onActivityCreated.
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Nullable
    @Override
    public void onResponse(Response response, int requestcode) {
        if (response != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The spinner stops and swipe is disabled as soon as any non-null response
                    // arrives, before parsing, so a parse failure still clears the indicator.
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
            });
            if (response != null) {
                try {
                    // The body is read as a string once. The root object must hold an array under
                    // the key GetAllHealthtipsDetails, or a JSONException ends parsing here.
                    JSONObject mJsonObject1 = new JSONObject(response.body().string());
                    JSONArray mJsonArray = mJsonObject1.getJSONArray("GetAllHealthtipsDetails");
                    ConvertingJsonData convertingJsonData = MyApplication.getInstance().getConvertingJsonData();
                    // With an empty array no adapter is set, so the list keeps whatever it showed
                    // before.
                    if (mJsonArray.length() > 0) {
                        final ArrayList<HashMap<String, Object>> tips = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            // Each object becomes a map whose keys, such as HealthTipTitlename and
                            // CreatedOn, are read later in bindata.
                            tips.add(convertingJsonData.convertJsonObjectToHashmap(mJsonArray.getJSONObject(i)));
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is filled on the calling thread and replaces the shown
                                // one here, on the UI thread. A new adapter instance is created
                                // for every successful response.
                                arrayhealtharticles = tips;
                                if (arrayhealtharticles != null && arrayhealtharticles.size() > 0) {
                                    try {
                                        recyclerview.setAdapter(new recycleradapter());
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Unable to load health tips", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void refresh() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_doctor.asmx/GetAllHealthtipsDetails", null, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    public void showFullArticle() {

    }

    /**
     * Serves rows straight from arrayhealtharticles; there is no copy, so the count always follows
     * that list.
     */
    public class recycleradapter extends RecyclerView.Adapter<myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but attachToRoot false, as RecyclerView
            // attaches the row itself.
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.mm_healthtipsinflater, parent, false);
            myViewHolder holder = null;
            try {
                holder = new myViewHolder(rootView);
            } catch (Exception e) {
                LogUtils.v("error", e.getMessage());
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // The position maps one-to-one onto the list index; position 0 is the first JSON
            // object of the response.
            holder.bindata(arrayhealtharticles.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayhealtharticles.size();
        }
    }

    /**
     * Holds one row's views, bound by ButterKnife in the constructor, and fills them from one tip
     * map.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_articleicon)
        ImageView iv_articleicon;
        @Bind(R.id.tipname)
        TextView tipname;

        @Bind(R.id.tipcontent)
        TextView tipcontent;
        @Bind(R.id.tipdoctorname)
        TextView tipdoctorname;
        @Bind(R.id.tipdate)
        TextView tipdate;
        @Bind(R.id.ll)
        LinearLayout ll;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindata(final HashMap<String, Object> map) {
            // toString means a missing HealthTipImageUrl key throws here. A JSON null that has
            // been converted to the text "null" is caught by the check below.
            final String imageurl = map.get("HealthTipImageUrl").toString();
            if (imageurl != null && !imageurl.isEmpty() && !imageurl.equalsIgnoreCase("null")) {
                // Loads the server-prefixed path at 76 by 76, skipping the memory cache. The
                // thumbnail drawable is shown if the load fails.
                Picasso.with(getActivity())
                        .load(Constants.doctor_imageurl + map.get("HealthTipImageUrl").toString())
                        .transform(new BitmapTransform(76, 76))
                        .skipMemoryCache()
                        .resize(76, 76)
                        .centerInside()
                        .error(R.drawable.thumbnail)
                        .into(iv_articleicon);
            } else {
                // Rows without an image get a fixed placeholder. This also overwrites any image
                // left from a recycled row.
                iv_articleicon.setImageResource(R.drawable.no_image_icon);
            }

            tipname.setText(map.get("HealthTipTitlename").toString());
            tipcontent.setText(map.get("HealthTipContent").toString());
            // Joins the trimmed doctor name, four spaces, and CreatedOn as converted by
            // DateConversions.convertDateOfTFormat into one line.
            tipdoctorname.setText(map.get("DoctorName").toString().trim() + "    " + DateConversions.convertDateOfTFormat(map.get("CreatedOn").toString()));
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MM_Medimarg_HealthTips_Fulltext.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MM_Medimarg_HealthTips_Fulltext
                    // in the task by clearing the activities above it, instead of stacking a
                    // second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Passes the unprefixed path; the full-text screen adds
                    // Constants.doctor_imageurl itself.
                    intent.putExtra("img", imageurl);
                    intent.putExtra("na", map.get("HealthTipTitlename").toString());
                    intent.putExtra("co", map.get("HealthTipContent").toString());
                    intent.putExtra("did", map.get("DoctorID").toString());
                    // The "do" extra is markup text that the full-text screen renders with
                    // Html.fromHtml, unlike the plain text shown in this row.
                    intent.putExtra("do", "<font color=" + "\"#000000\"" + ">" + map.get("DoctorName").toString().trim() + "</b>    " + DateConversions.convertDateOfTFormat(map.get("CreatedOn").toString()));
                    startActivity(intent);
                }
            });
        }
    }
}
