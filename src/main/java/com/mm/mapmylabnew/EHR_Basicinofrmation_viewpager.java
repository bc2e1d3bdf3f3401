package com.mm.mapmylabnew;

import android.content.Intent;

/**
 * Shows one basic information record (a GetPatientBasicInfo row) per page with tabs titled by the
 * last physical date, and lets each record be edited through EHR_Basicinformation_Add.
 */
public class EHR_Basicinofrmation_viewpager extends EHR_Records_viewpager {

    /**
     * Keys of the GetPatientBasicInfo rows, the same ones EHR_Basicinformation_Add reads and
     * returns, each shown in the TextView at the same index of TEXTVIEWS; the first titles the tabs.
     */
    private static final String[] KEYS = {"LastPhysicalDate", "PatientHeight", "PatientWeight", "BloodPressure",
            "Heartrate", "Respiratory", "RBS", "FBS", "PLBS", "Bloodgroup"};
    private static final int[] TEXTVIEWS = {R.id.tv_lastphysicaldate, R.id.tv_height, R.id.tv_weight,
            R.id.tv_bloodpressure, R.id.tv_heartrate, R.id.tv_respiratoryrate, R.id.tv_rbs, R.id.tv_fbs,
            R.id.tv_plbs, R.id.tv_bloodgroup};

    public EHR_Basicinofrmation_viewpager() {
        super(R.string.basic_health_information, "Basic information view", R.layout.ehr_basicinformation_inflater,
                KEYS, TEXTVIEWS, KEYS[0], EHR_Basicinformation_Add.class, EHR_BasicInformation.class);
    }

    /**
     * SINGLE_TOP keeps the existing list screen (and the "from" extra it was started with) instead
     * of recreating it; its onResume then reloads the data.
     */
    @Override
    protected int getListFlags() {
        return Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
    }

}
