package com.mm.mapmylabnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.dbhelper.DBHelper;
import com.mm.mapmylabnew.utils.Constants;

import customui.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * This class is to show the list related to knowledge center from the the webservice "GetAllKnowledge" on @see<b>{@link #url}</b>.
 * To show the list add data from server to local DB and then to ArrayList which is later on shown into RecyclerView, while at the same time getting the
 * index list for indexing the available alphabet from ArrayList<br/><br/>
 * @see com.mm.mapmylabnew.MM_Medimarg_KnowledgeCenter_Fragment#onActivityCreated(Bundle) to check how the list is first loaded.
 * @see com.mm.mapmylabnew.MM_Medimarg_KnowledgeCenter_Fragment#getData(Cursor)  to check if data taken from server on add to ArrayList.
 * @see com.mm.mapmylabnew.MM_Medimarg_KnowledgeCenter_Fragment#displayIndex(LinkedHashSet)  to check if data taken from server on add to Index List.
 * @see com.mm.mapmylabnew.MM_Medimarg_KnowledgeCenter_Fragment#setSortedData(String, ArrayList, int)  to check your sorted data for a particular letter.
 */

public class MM_Medimarg_KnowledgeCenter_Fragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * <h>To show the index list we get the data from local Database which has been intially fetched from the server.
     */
    ListView lv_index;

    ArrayList<HashMap<String, String>> knowledgelist;//knowledge list created
    ArrayList<HashMap<String, String>> knowledgelist2;//knowledge list maintained for shorting purpose.
    LinkedHashSet<String> knowledgeindex;//will keep the index list for knowledgecenter
    Map<String, Integer> mapIndex;//map list to check for index position
    Toolbar toolbar;
    KnowledgeAdapter adapter;
    LinearLayout linear_progressbar;


    /**
     * Reloads the list from the local DB once the service reports that the data has been inserted.
     */
    private BroadcastReceiver mreciver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            linear_progressbar.setVisibility(View.GONE);//getting finished now progressbar is not required anymore

            // Throws if the broadcast carries no "data" extra, because equalsIgnoreCase is called
            // on the extra directly.
            if(intent.getStringExtra("data").equalsIgnoreCase("success"))//data got success we have just inserted now fetching in arraylist.
            {
                DBHelper db=new DBHelper(getActivity());
                getData(db.getKnowledgeList());

                if(knowledgelist!=null&&knowledgelist.size()>0)//first time list setted
                {
                    // knowledgelist2 now refers to the same list object as knowledgelist, not a
                    // copy, so the next getData clear also empties what the adapter is showing.
                    knowledgelist2=knowledgelist;//we are wrking list , knowledgelist will always be fixed.
                    // The adapter is created only on the first successful load; later broadcasts
                    // reuse it and just notify it of the change.
                    if(adapter==null) {
                        adapter = new KnowledgeAdapter();
                        recyclerView.setAdapter(adapter);
                        displayIndex(knowledgeindex);
                    }
                   adapter.notifyDataSetChanged();

                    displayIndex(knowledgeindex);
                }
                else
                {

                    Toast.makeText(getActivity(),"Data not available.",Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    public String url= Constants.siteAddress+"ws_general.asmx/GetAllKnowledge";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.knowledgecenterlist, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        lv_index=(ListView)view.findViewById(R.id.lv_index);
        linear_progressbar=(LinearLayout)view.findViewById(R.id.linear_progressbar);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        linear_progressbar.setVisibility(View.VISIBLE);//will be visible until receive the message from service data has been inserted .

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        knowledgelist = new ArrayList<>();
        knowledgelist2=new ArrayList<>();
        knowledgeindex = new LinkedHashSet<>();
        // The service is started only when the stored "kpref" value equals "false" in any case; a
        // missing preference reads as "" and skips the fetch.
        boolean knowledgeNotLoaded = getActivity().getSharedPreferences("kpref",getActivity().MODE_PRIVATE).getString("kpref","").equalsIgnoreCase("false");//if it goes false at any time will check.
        if(knowledgeNotLoaded)
        {
            Intent intent=new Intent(getActivity(),Service_KnowledgeCenter.class);
            getActivity().startService(intent);//will service which calls the webservice.
        }

        //even if it goes false or we've already got the data.

        DBHelper db=new DBHelper(getActivity());//now check for available data.
        // Reads whatever is already in the local DB, so a list cached by an earlier fetch shows at
        // once while the service may still be refreshing it.
        getData(db.getKnowledgeList());
        if(knowledgelist!=null&&knowledgelist.size()>0)//first time list setted.
        {
            linear_progressbar.setVisibility(View.GONE);//visibility will be gone as we have found the list already.
            knowledgelist2=knowledgelist;//knowledgelist2 is the working list shown by the adapter.
            adapter = new KnowledgeAdapter();

            recyclerView.setAdapter(adapter);
            displayIndex(knowledgeindex);
        }
    }


    /**
     * @param cursor <b>send kowledgecenter list which contains KnowledgeID-->DiseaseName-->Isactive</b><br/><br/>
     *               <b>It will take data from Cursor and store in ArrayList.</b></>
     */
    public void getData(Cursor cursor) {
        if(cursor!=null&&cursor.moveToFirst())
        {
            knowledgeindex.clear();
            knowledgelist.clear();
            do{
                HashMap<String, String> knowledgehash = new HashMap<>();
                knowledgehash.put("KnowledgeID",cursor.getString(cursor.getColumnIndex("KnowledgeID")));
                knowledgehash.put("DiseaseName",cursor.getString(cursor.getColumnIndex("DiseaseName")));
                knowledgehash.put("Isactive",cursor.getString(cursor.getColumnIndex("Isactive")));
                // The LinkedHashSet drops repeated letters, so "Asthma" and "Anemia" add a single
                // "A".
                knowledgeindex.add(cursor.getString(cursor.getColumnIndex("DiseaseName")).substring(0,1).toUpperCase());
                knowledgelist.add(knowledgehash);
            }while (cursor.moveToNext());

            linear_progressbar.setVisibility(View.GONE);//data found, progressbar is not required anymore.

        }
        if(cursor!=null)
        {
            cursor.close();
        }

    }

    /**
     * register receiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered only in onDestroy, so a broadcast can arrive while the
        // fragment is paused and its views are still in use.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mreciver,new IntentFilter("com.knowledgecenter"));
        Toolbar toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar1);
        toolbar.setTitle(getResources().getString(R.string.knowledgecenter));
    }

    /**
     * unregister the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mreciver);
    }

    /**
     * Maps each first character, case as stored, to the position of the first entry that starts
     * with it. With "Asthma", "Bronchitis", "Acne" this gives A→0, B→1.
     */
    private void getIndexList(ArrayList<HashMap<String, String>> knowledgeList) {
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < knowledgeList.size(); i++) {
            String hm = knowledgeList.get(i).get("DiseaseName").substring(0,1);

            if (mapIndex.get(hm) == null)
                mapIndex.put(hm, i);
        }

    }



    /**
     * @param indexList send a list containing the starting letter of every knowledge.
     *                  <b> Creates a list from the indexList and sort and add <b>"ALL"</b> as a prefix</b></>
     */
    private void displayIndex(LinkedHashSet<String> indexList) {
        ArrayList<String> indexString=new ArrayList<>(indexList);
        Collections.sort(indexString);//getting sorted data.
        indexString.add(0,"All");//add "All" at the beginning of the list.
        lv_index.setAdapter(new indexadapter(indexString));
    }



    /**
     * @see com.mm.mapmylabnew.MM_Medimarg_KnowledgeCenter_Fragment#knowledgelist2
     * @param startingletter
     * @param knowledgelist
     */
    public void setSortedData(String startingletter, ArrayList<HashMap<String, String>> knowledgelist,int sel) {
        if (knowledgelist!=null&&knowledgelist.size() > 0) {
                if (sel==0) {
                    knowledgelist2=null;
                    knowledgelist2 = knowledgelist;
                    adapter.notifyDataSetChanged();
                } else {
                    ArrayList<HashMap<String, String>> knowledgelist1=new ArrayList<>();
                    // Filtering always reads the field this.knowledgelist, not the parameter, so
                    // each pick starts from the full list and never from an earlier filter.
                    for (int i = 0; i < this.knowledgelist.size(); i++) {
                        if (this.knowledgelist.get(i).get("DiseaseName").regionMatches(true, 0, startingletter, 0, startingletter.length())) {
                            knowledgelist1.add(this.knowledgelist.get(i));
                        }
                    }
                    knowledgelist2=null;
                    knowledgelist2=knowledgelist1;//after all this the workinglist will be sorted one , whereas the knowledgelist will be fixed.
                    adapter.notifyDataSetChanged();
                }
            } else
                {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }




    /**
     * To set the data back to previous state from the sorted state to original
     */
    public void all()
    {
        knowledgelist2=knowledgelist;//restore the unfiltered list.
        adapter.notifyDataSetChanged();
    }

    /**
     * <br/>
     * <h>ListAdapter that will show the available starting letter of kowledge list.</h><br/>
     */

    public class indexadapter extends BaseAdapter//to select the index out of given list.
    {

        /**
         * With -1 no row matches, so all index rows are drawn unselected until one is tapped.
         */
        private int mposition=-1;//by deafult no index is selected.

        public void setSelected(int mselected)//to set the selected position index.
        {
            mposition=mselected;
            notifyDataSetChanged();
        }

        public indexadapter(ArrayList<String> indexList) {//returned index list from the global knowledgelist.
            items=indexList;
        }
        private ArrayList<String> items;

        @Override
        public int getCount() {
            return items.size();

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null)
            {
                LayoutInflater inflater= getActivity().getLayoutInflater();
                convertView=inflater.inflate(R.layout.knowledgelayoutinflate,parent,false);
            }
            TextView tv=(TextView)convertView.findViewById(R.id.tv1);
            tv.setText(items.get(position));

                if(position==mposition)//it's the selected position where th the touch has been done.
                {
                    // View.setBackground exists only from API 16, so older devices use the
                    // deprecated setBackgroundDrawable.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textboxcircleselected));
                    }
                    else
                    {   tv.setBackground(getResources().getDrawable(R.drawable.textboxcircleselected));
                    }
                    tv.setTextColor(Color.WHITE);
                }
                else//remaining all are shown
                {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
                     tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textboxcircle));
                    }
                    else
                    {
                        tv.setBackground(getResources().getDrawable(R.drawable.textboxcircle));
                    }
                    tv.setTextColor(Color.BLACK);
                }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Filters first, then redraws the index list so the tapped letter is
                    // highlighted.
                    setSortedData(items.get(position),knowledgelist,position);
                    setSelected(position);
                }
            });
            return convertView;
        }
    }


    /**
     * ViewHolder for Knowledge adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        CustomTextView tv1;
        public ViewHolder(View itemView) {
            super(itemView);
            tv1=(CustomTextView)itemView.findViewById(R.id.tv1);
        }
    }


    /**
     * <h>First set the data from the local storage from List<HashMap>>></h><br/>
     */

    public class KnowledgeAdapter extends RecyclerView.Adapter<ViewHolder>  {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.knowledgelayoutinflatetwo, parent, false);
            ViewHolder viewHolder=new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Reads knowledgelist2 at bind time, so after any reassignment of knowledgelist2 the
            // adapter must be notified before it binds again.
            holder.tv1.setText(knowledgelist2.get(position).get("DiseaseName"));
            holder.tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(getActivity(),MM_Medimarg_KnowledgeCenter_Description.class);
                    // Reads the entry at the bound position again when the tap happens, so the ID
                    // and name come from whatever list knowledgelist2 holds at that moment.
                    intent.putExtra("KnowledgeID",knowledgelist2.get(position).get("KnowledgeID"));
                    intent.putExtra("DiseaseName",knowledgelist2.get(position).get("DiseaseName"));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slideinup,R.anim.slideoutup);
                }
            });

        }

        @Override
        public int getItemCount() {
            return knowledgelist2.size();
        }
    }

}
