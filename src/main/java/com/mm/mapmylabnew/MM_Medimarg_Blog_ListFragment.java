/*
 * Drawer entry "Blog" of Medimarg_MainActivity: lists the blog posts from
 * ws_general.asmx/GetAllBlogs (GET, reply {"GetAllBlogs":[{"BlogTitle","BlogDescription"(HTML),
 * "BlogImageUrl"(absolute URL or "")}]}) in a RecyclerView with a swipe-refresh spinner, the way
 * MM_Medimarg_HealthTips_Fragment lists health tips. Tapping a post opens
 * MM_Medimarg_Blog_Description with "name" = the HTML body and "image" = the image URL.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single OkHttpConnectionClass request with code 1 fills arrayblogs. refresh() starts it,
 * onResponse or onFailure ends it, and recycleradapter reads arrayblogs for each row.
 */
public class MM_Medimarg_Blog_ListFragment extends Fragment implements okConnection, InternetInterface {
    RecyclerView recyclerview;
    SwipeRefreshLayout swipeRefreshLayout;
    SnackbarSingleton mSnackbarSingleton;
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * Replaced as a whole on each successful load and never changed in place; the adapter set at
     * the same time reads it by index.
     */
    private ArrayList<HashMap<String, Object>> arrayblogs;

    public MM_Medimarg_Blog_ListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mm_bloglist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty, so the list is not null before the first reply.
        arrayblogs = new ArrayList<HashMap<String, Object>>();
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        // The shared snackbar is bound to this fragment as its InternetInterface and is dismissed
        // in onStop and onDetach.
        mSnackbarSingleton.init(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the activity exists, because refresh() passes getActivity() to
        // the request.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar belongs to the host activity, so the title is set again each time this
        // fragment comes back to the front.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.setTitle("Blog");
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
        // Cancels a load that is still running when the views are destroyed, because its callbacks
        // update those views.
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mSnackbarSingleton != null) {
            mSnackbarSingleton.dismiss();
        }
    }

    @Override
    public void refresh() {
        // Posting lets the spinner show even when this runs before the layout has been laid out,
        // as it does on the first call from onActivityCreated.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // null parameters: the list is read with a GET
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_general.asmx/GetAllBlogs", null, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // getActivity() is null once the fragment is detached, and then the callback is dropped.
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // Both the spinner and the pull gesture are turned off, as after a
                        // success, so another load has to come through refresh(). Any exception
                        // while touching the views is ignored.
                        swipeRefreshLayout.setEnabled(false);
                        mSnackbarSingleton.showErrorMessage(getView(), message);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        if (response != null && getActivity() != null) {
            try {
                // Parsing and conversion run on the callback's thread; only the finished list is
                // handed to the UI thread.
                JSONObject jobject = new JSONObject(response.body().string());
                JSONArray jarray = jobject.getJSONArray("GetAllBlogs");
                final ArrayList<HashMap<String, Object>> blogs = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < jarray.length(); i++) {
                    // Each blog object becomes a map. bindata calls toString() on BlogImageUrl,
                    // BlogTitle and BlogDescription, so every entry must have all three.
                    blogs.add(ConvertingJsonData.convertJsonToHashmap(jarray.getJSONObject(i)));
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        // Assigned on the UI thread just before the new adapter first reads it.
                        arrayblogs = blogs;
                        recyclerview.setAdapter(new recycleradapter());
                        // An empty array still replaces the list, leaving an empty RecyclerView
                        // with the message.
                        if (arrayblogs.size() == 0) {
                            SnackbarSingleton.showSnackbar(getView(), "No blogs available");
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON, lacks GetAllBlogs or cannot be read is reported like a
                // failed request.
                onFailure("Unable to load blogs", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load blogs", requestcode);
            }
        }
    }

    public class recycleradapter extends RecyclerView.Adapter<myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.mm_bloglist_inflater, parent, false);
            return new myViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Each bind reads arrayblogs as it is at that moment.
            holder.bindata(arrayblogs.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayblogs.size();
        }
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv_blogimage;
        TextView tv_blogtitle;

        public myViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            iv_blogimage = (ImageView) itemView.findViewById(R.id.iv_blogimage);
            tv_blogtitle = (TextView) itemView.findViewById(R.id.tv_blogtitle);
        }

        public void bindata(final HashMap<String, Object> map) {
            final String imageurl = map.get("BlogImageUrl").toString();
            // Empty text and the text "null" both count as no image. A URL that fails to load gets
            // the same placeholder through error().
            if (!imageurl.isEmpty() && !imageurl.equalsIgnoreCase("null")) {
                Picasso.with(getActivity()).load(imageurl).error(R.drawable.no_image_icon).into(iv_blogimage);
            } else {
                iv_blogimage.setImageResource(R.drawable.no_image_icon);
            }
            tv_blogtitle.setText(map.get("BlogTitle").toString());
            // The listener is set again on every bind, so a recycled row opens the post it now
            // shows.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MM_Medimarg_Blog_Description.class);
                    intent.putExtra("name", map.get("BlogDescription").toString());
                    // Passes the URL as it was checked above, which is "" or "null" when there is
                    // no image.
                    intent.putExtra("image", imageurl);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slideinup, R.anim.slideoutup);
                }
            });
        }
    }
}
