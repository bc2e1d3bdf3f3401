/*
 * Fetches a doctor's health tips from the server and lists them, each with a title, a date, a
 * description and an optional thumbnail that opens a zoomable full image. getIntance stores the
 * doctor id in the arguments, and onViewCreated binds the list and sets its layout.
 * onActivityCreated starts a request with code 1, and this fragment receives the result through
 * onResponse or onFailure. onResponse turns each element of the returned JSON array into a map in
 * arrayarticles and then attaches the adapter on the UI thread. Tapping a thumbnail calls
 * DisplayImageDialog with the full image address.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.BitmapTransform;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.DateConversions;
import com.mm.mapmylabnew.utils.LogUtils;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import customui.TouchImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyAskadoctorQueries_FragmentArticles extends Fragment implements okConnection {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * onResponse fills this with one map per health tip, and binddata reads each map with the key
     * constants below.
     */
    private ArrayList<HashMap<String, Object>> arrayarticles;
    /**
     * These are the keys binddata looks up in each tip map.
     */
    private String DOCTORHEALTHTIPID = "DoctorHealthtipID";
    private String DOCTORID = "DoctorID";
    private String HEALTHTIPTITLENAME = "HealthTipTitlename";
    private String HEALTHTIPCONTENT = "HealthTipContent";
    private String HEALTHTIPIMAGEURL = "HealthTipImageUrl";
    private String CREATEDON = "CreatedOn";

    /**
     * Only the doctor id is passed, and onActivityCreated sends it as the DoctorID value.
     */
    public static MM_Medimarg_MyAskadoctorQueries_FragmentArticles getIntance(String doctorid) {
        MM_Medimarg_MyAskadoctorQueries_FragmentArticles doctor_fullInformation_articles = new MM_Medimarg_MyAskadoctorQueries_FragmentArticles();
        Bundle bundle = new Bundle();
        bundle.putString("did", doctorid);
        doctor_fullInformation_articles.setArguments(bundle);
        return doctor_fullInformation_articles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.doctor_fullinformation_article, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh list is made before the request starts, so onResponse has a list to add to.
        arrayarticles = new ArrayList<>();
        Bundle b = getArguments();
        HashMap<String, String> map = new HashMap<>();
        map.put("DoctorID", b.getString("did"));
        // Request code 1 tags this call; onFailure acts only when the code is 1, and this fragment
        // is the callback for both outcomes.
        OkHttpConnectionClass okHttpConnectionClass = new OkHttpConnectionClass(getActivity(),
                "ws_doctor.asmx/GetDoctorHealthtipsByDoctorID", map, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        final FragmentActivity activity = getActivity();
        // Nothing happens when the request code is not 1, when the fragment has no activity any
        // more or when the message is null; otherwise the toast is posted with runOnUiThread so it
        // shows whatever thread calls this.
        if (requestcode == 1 && activity != null) {
            if (message != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // The body is read once as text, and the top-level object must hold an array under
        // GetDoctorHealthtipsByDoctorID; otherwise a JSONException is caught and printed and no
        // adapter is attached.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                JSONArray jsonArray = jsonObject.getJSONArray("GetDoctorHealthtipsByDoctorID");
                // An empty array leaves the adapter unset, so the list shows nothing.
                if (jsonArray.length() > 0) {
                    ConvertingJsonData convertingJsonData = MyApplication.getInstance().getConvertingJsonData();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        arrayarticles.add(convertingJsonData.convertJsonObjectToHashmap(jsonArray.getJSONObject(i)));
                    }
                    // Adapter creation is posted to the UI thread, and by then arrayarticles is
                    // already filled.
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerview.setAdapter(new recycleradapter());
                            }
                        });
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a dialog with no title and a transparent background that holds a zoomable image, up to
     * 4x, loaded from murl, with no_image_icon shown on error; the cancel text dismisses it.
     */
    public void DisplayImageDialog(String murl) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogimageviewwithoktwo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TouchImageView iv = (TouchImageView) dialog.findViewById(R.id.iv);
        iv.setMaxZoom(4f);
        tv_showtitle.setText("image");
        tv_showtitle.setBackgroundColor(getResources().getColor(R.color.blue_900));
        tv_cancel.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(murl).error(R.drawable.no_image_icon).into(iv);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A failure to show the dialog is ignored, so no dialog appears and nothing propagates.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_articlename)
        TextView tv_articlename;
        @Bind(R.id.tv_articledate)
        TextView tv_articledate;
        @Bind(R.id.tv_articledescription)
        TextView tv_articledescription;
        @Bind(R.id.iv_image)
        ImageView iv_image;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binddata(final HashMap<String, Object> stringObjectHashMap) {
            // Title and content are parsed as HTML, and title, date and content are read with
            // toString, so each of those keys must be present and non-null.
            tv_articlename.setText(Html.fromHtml(stringObjectHashMap.get(HEALTHTIPTITLENAME).toString()));
            tv_articledate.setText(DateConversions.convertDateOfTFormat(stringObjectHashMap.get(CREATEDON).toString()));
            tv_articledescription.setText(Html.fromHtml(stringObjectHashMap.get(HEALTHTIPCONTENT).toString()));
            try{
                // String.valueOf turns a missing or null entry into the text "null", so that text
                // and the empty string both hide the image.
                String val=String.valueOf(stringObjectHashMap.get(HEALTHTIPIMAGEURL));
                if (val != null && !val.isEmpty() && !val.equalsIgnoreCase("null")) {
                    iv_image.setVisibility(View.VISIBLE);
                    // The thumbnail address is the stored path appended to
                    // Constants.doctor_imageurl; the image is scaled to 48 by 48, kept out of the
                    // memory cache and replaced by thumbnail on error, and a tap opens the same
                    // address at full size.
                    Picasso.with(getActivity()).load(Constants.doctor_imageurl + stringObjectHashMap.get(HEALTHTIPIMAGEURL).toString()).transform(new BitmapTransform(48, 48)).skipMemoryCache().resize(48, 48).centerInside().error(R.drawable.thumbnail).into(iv_image);
                    iv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DisplayImageDialog(Constants.doctor_imageurl + stringObjectHashMap.get(HEALTHTIPIMAGEURL).toString());
                        }
                    });
                } else {
                    // Holders are recycled, so hiding the image here stops a row without an image
                    // from showing the previous row's thumbnail.
                    iv_image.setVisibility(View.GONE);
                }

            }catch(Exception e){
                // Any error while setting the image is only logged, and the title, date and text
                // already set stay in place.
                LogUtils.v("error",e.getMessage());
            }
        }
    }

    public class recycleradapter extends RecyclerView.Adapter<myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new myViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.doctor_fullinformation_article_inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Positions map one to one onto arrayarticles, whose size getItemCount reports.
            holder.binddata(arrayarticles.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayarticles.size();
        }
    }
}
