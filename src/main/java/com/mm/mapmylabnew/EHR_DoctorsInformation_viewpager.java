package com.mm.mapmylabnew;

/**
 * Shows one doctor record (a GetDoctorsInfo row) per page with tabs titled by the doctor's name,
 * and lets each record be edited through EHR_DoctorsInformation_Add.
 */
public class EHR_DoctorsInformation_viewpager extends EHR_Records_viewpager {

    /**
     * Keys of the GetDoctorsInfo rows, the same ones EHR_DoctorsInformation_Add reads and returns,
     * each shown in the TextView at the same index of TEXTVIEWS; the first titles the tabs.
     */
    private static final String[] KEYS = {"DoctorName", "Qualification", "SpecializationName", "Email", "Mobile",
            "HospitalName", "HospitalAddress"};
    private static final int[] TEXTVIEWS = {R.id.tv_doctorname, R.id.tv_qualification, R.id.tv_specialization,
            R.id.tv_email, R.id.tv_mobile, R.id.tv_hospitalname, R.id.tv_hospitaladdress};

    public EHR_DoctorsInformation_viewpager() {
        super(R.string.doctors_information, "Doctors information view", R.layout.ehr_doctorsinformation_inflater,
                KEYS, TEXTVIEWS, KEYS[0], EHR_DoctorsInformation_Add.class, EHR_DoctorsInformation.class);
    }

}
