/*
 * Shows one doctor's specialization, personal statement and query price as a single-row list.
 * getInstance packs four strings into the fragment's arguments. onViewCreated binds the list view
 * and gives it a vertical layout. onActivityCreated, which runs after it, reads the arguments back
 * into one map, wraps that map in a list and attaches the adapter. The adapter's holder copies the
 * map's values into three text views, and the doctor id is carried in the map but not displayed.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;

public class MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor extends Fragment {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Holds exactly one map, built in onActivityCreated; the adapter reads its size and entries,
     * so it must be filled before the adapter is attached.
     */
    private ArrayList<HashMap<String, String>> arrayList;

    /**
     * Keys: did for doctorid, dp for personal statement, ds for specialization, qp for query
     * price; onActivityCreated and binddata use the same short keys, so a rename must change all
     * three places. The parameter order puts queryprice first.
     */
    public static MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor getInstance(String queryprice, String doctorid, String personalstatement, String specialization) {
        MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor doctor_fullInformation_about = new MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor();
        Bundle bundle = new Bundle();
        bundle.putString("did", doctorid);
        bundle.putString("dp", personalstatement);
        bundle.putString("ds",specialization);
        bundle.putString("qp",queryprice);
        doctor_fullInformation_about.setArguments(bundle);
        return doctor_fullInformation_about;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The layout manager is set here, before onActivityCreated attaches the adapter, so the
        // list can lay out its row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arrayList=new ArrayList<>();
        // Relies on getInstance having set the arguments.
        Bundle b = getArguments();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("did", b.getString("did"));
        hashMap.put("dp", b.getString("dp"));
        hashMap.put("ds",b.getString("ds"));
        hashMap.put("qp",b.getString("qp"));
        arrayList.add(hashMap);
        recyclerView.setAdapter(new recycleradapter());
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvspec)
        TextView tvspec;
        @Bind(R.id.tvpersonal)
        TextView tvpersonal;
        @Bind(R.id.queryprice)
        TextView queryprice;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binddata(HashMap<String, String> stringHashMap) {
            tvspec.setText(stringHashMap.get("ds"));
            queryprice.setText(stringHashMap.get("qp"));
            // onActivityCreated always puts the dp key, so this check passes for rows built here;
            // a null, empty or literal "null" value shows the fallback text instead.
            if (stringHashMap.containsKey("dp")) {
                String ps = stringHashMap.get("dp");
                // The server may send a missing statement as the literal text "null"
                if (ps == null || ps.equals("null") || ps.isEmpty())
                    ps = "Personal statement not given by doctor";
                tvpersonal.setText(ps);
            }
        }
    }

    public class recycleradapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new myViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.doctor_fullinformation_about_inflater, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(myViewHolder myViewHolder, int i) {
            // For the only row, i is 0.
            myViewHolder.binddata(arrayList.get(i));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
