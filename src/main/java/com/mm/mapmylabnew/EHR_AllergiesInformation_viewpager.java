package com.mm.mapmylabnew;

import java.util.HashMap;

/**
 * Shows one allergy record (a GetPatientAllergyInfo row) per page with tabs titled by its date,
 * and lets each record be edited through EHR_AllergiesInformation_Add.
 */
public class EHR_AllergiesInformation_viewpager extends EHR_Records_viewpager {

    /**
     * Keys of the GetPatientAllergyInfo rows, named as in model.AllergiesInformationInfo and
     * EHR_AllergiesInformation_Add, each shown in the TextView at the same index of TEXTVIEWS; only
     * "Date", which titles the tabs, is also read by the list screen.
     */
    private static final String[] KEYS = {"Date", "DrugAllergies", "ReactiontoDrugAllergies", "FoodAllergies",
            "ReactiontoFoodAllergies", "DustAllergies", "ReactiontoDustAllergies", "others", "OthersReaction"};
    private static final int[] TEXTVIEWS = {R.id.tv_date, R.id.tv_drugallergies, R.id.tv_drugreaction,
            R.id.tv_foodallergies, R.id.tv_foodreaction, R.id.tv_dustallergies, R.id.tv_dustreaction,
            R.id.tv_others, R.id.tv_othersreaction};

    public EHR_AllergiesInformation_viewpager() {
        super(R.string.allergies, "Allergy information view", R.layout.ehr_allergiesinformation_inflater,
                KEYS, TEXTVIEWS, KEYS[0], EHR_AllergiesInformation_Add.class, EHR_AllergiesInformation.class);
    }

    /**
     * Text of a key in a record, "" when the row does not carry it: apart from "Date" the
     * server's allergy fields are not confirmed.
     */
    @Override
    protected String value(HashMap<String, Object> map, String key) {
        Object o = map.get(key);
        return o == null ? "" : o.toString();
    }

}
