/*
 * Binds the Her fragment's two buttons, result display, contents layout and progress bar to its
 * fields, and wires the two buttons' clicks to onClickActive and onClickInactive. reset clears all
 * five view fields after the view is destroyed.
 */
package com.obsavia.happyme.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obsavia.happyme.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class HerFragment$$ViewInjector {
  /**
   * Each id is required, and each quoted label names what is missing if a view is absent. The
   * click listeners capture target, so a click calls the fragment that was injected.
   */
  public static void inject(ButterKnife.Finder finder, final com.obsavia.happyme.fragments.HerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.her_active, "field 'mButtonActive' and method 'onClickActive'");
    target.mButtonActive = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClickActive();
        }
      });
    view = finder.findRequiredView(source, R.id.her_inactive, "field 'mButtonInactive' and method 'onClickInactive'");
    target.mButtonInactive = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClickInactive();
        }
      });
    view = finder.findRequiredView(source, R.id.her_display, "field 'mDisplay'");
    target.mDisplay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.her_contents, "field 'mContents'");
    target.mContents = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.her_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Only the fields are cleared. The click listeners stay on the old views.
   */
  public static void reset(com.obsavia.happyme.fragments.HerFragment target) {
    target.mButtonActive = null;
    target.mButtonInactive = null;
    target.mDisplay = null;
    target.mContents = null;
    target.mProgressBar = null;
  }
}
