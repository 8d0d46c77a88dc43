/*
 * Binds the five view fields of DetailsActivity to views in its layout and clears them again.
 * inject looks up each id through the given finder and casts the view to the field's widget type.
 * reset sets the same five fields to null, so it is meant to run after inject once the views are
 * no longer used.
 */
package com.obsavia.happyme.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obsavia.happyme.R;

public class DetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obsavia.happyme.activities.DetailsActivity target, Object source) {
    View view;
    // The final string names the field so that a failed lookup can report which binding could not
    // be found.
    view = finder.findRequiredView(source, R.id.detail_entry_title, "field 'mExistingDetailsTitle'");
    target.mExistingDetailsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_placeholder, "field 'mDetailPlaceholder'");
    target.mDetailPlaceholder = (Button) view;
    view = finder.findRequiredView(source, R.id.detail_new, "field 'mNewDetail'");
    target.mNewDetail = (EditText) view;
    view = finder.findRequiredView(source, R.id.detail_entry_container, "field 'mEntryContainer'");
    target.mEntryContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.detail_prototype_container, "field 'mPrototypeContainer'");
    target.mPrototypeContainer = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields that inject set, so the activity holds no view references after it
   * is destroyed.
   */
  public static void reset(com.obsavia.happyme.activities.DetailsActivity target) {
    target.mExistingDetailsTitle = null;
    target.mDetailPlaceholder = null;
    target.mNewDetail = null;
    target.mEntryContainer = null;
    target.mPrototypeContainer = null;
  }
}
