/*
 * Supplies one PresentationPageFragment for each entry of an array resource and passes the entry's
 * resource id to the fragment, which decides how to render it. The TypedArray is obtained and
 * recycled inside every getItem and getCount call, so the adapter keeps only the Resources and the
 * array id.
 */
package fr.evtania.android.presentation;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PresentationPagerAdapter extends FragmentPagerAdapter {
    private Resources resources;
    private int arrayResourceId;

    public PresentationPagerAdapter(
        FragmentManager fm,
        Resources resources,
        int arrayResourceId
    ) {
        // FragmentPagerAdapter keeps created fragments in this manager and calls getItem only for
        // positions it has not built yet.
        super(fm);
        this.resources = resources;
        this.arrayResourceId = arrayResourceId;
    }

    @Override
    public Fragment getItem(int position) {
        // obtain layout
        TypedArray layoutTypedArray = resources.obtainTypedArray(arrayResourceId);

        // create fragment according to resource
        PresentationPageFragment fragment = PresentationPageFragment.newInstance(
            layoutTypedArray.getResourceId(position, 0)
        );

        // recycle
        layoutTypedArray.recycle();

        return fragment;
    }

    @Override
    public int getCount() {
        TypedArray layoutTypedArray = resources.obtainTypedArray(arrayResourceId);
        // Each entry is one page; for example, a three-entry array gives three pages.
        int count = layoutTypedArray.length();
        layoutTypedArray.recycle();

        return count;
    }
}
