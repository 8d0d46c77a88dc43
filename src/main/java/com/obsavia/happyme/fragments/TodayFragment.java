/*
 * Inflates the today layout and, on a fresh start only, adds new gallery, happiness and
 * detail-overview fragments to one container through the child fragment manager, so their
 * lifecycle follows this fragment.
 */
package com.obsavia.happyme.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavia.happyme.R;

public class TodayFragment extends Fragment {

    /**
     * These fields are set only when there is no saved state, so after recreation they stay null
     * while the child manager holds the restored fragments.
     */
    GalleryFragment mGalleryFragment;
    HappinessFragment mHappinessFragment;
    DetailOverviewFragment mDetailOverviewFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the returned view to the fragment framework.
        View rootView = inflater.inflate(R.layout.fragment_today, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A recreated view gets its three fragments back from the child manager.
        if (savedInstanceState != null) return;

        mGalleryFragment = new GalleryFragment();
        mHappinessFragment = new HappinessFragment();
        mDetailOverviewFragment = new DetailOverviewFragment();

        // All three go into the same container in a single transaction, in this order.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_container, mHappinessFragment);
        transaction.add(R.id.fragment_container, mGalleryFragment);
        transaction.add(R.id.fragment_container, mDetailOverviewFragment);
        // The commit is asynchronous, so the child views are not yet present when this method
        // returns.
        transaction.commit();
    }
}
