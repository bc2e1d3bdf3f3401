package com.mm.mapmylabnew;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer chosen by TransformType. FLOW turns each page about its vertical axis in
 * proportion to its distance from the centre, so pages look like cards flowing past.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float FLOW_MAX_ROTATION = 30f;

    public enum TransformType {
        FLOW
    }

    private final TransformType mTransformType;

    public ReaderViewPagerTransformer(TransformType transformType) {
        mTransformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        if (mTransformType == TransformType.FLOW) {
            // position is 0 for the page in view, -1 or 1 for a page one width to the left or right.
            page.setRotationY(-FLOW_MAX_ROTATION * position);
        }
    }
}
