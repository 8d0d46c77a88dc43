/*
 * Wires RateUsActivity's views: inject finds the text view and stores it in mText, then attaches
 * click listeners to the never, later and rate views that call the matching activity methods.
 * reset undoes only the field binding.
 */
package com.obsavia.happyme.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obsavia.happyme.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class RateUsActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a label naming the field or method that needs the view. Each
   * anonymous listener captures the final target, so a click goes to the instance passed in here.
   */
  public static void inject(ButterKnife.Finder finder, final com.obsavia.happyme.activities.RateUsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.obsavia.happyme.R.id.text, "field 'mText'");
    target.mText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.obsavia.happyme.R.id.never, "method 'onClickNever'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickNever();
        }
      });
    view = finder.findRequiredView(source, com.obsavia.happyme.R.id.later, "method 'onClickLater'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickLater();
        }
      });
    view = finder.findRequiredView(source, com.obsavia.happyme.R.id.rate, "method 'onClickRate'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickRate();
        }
      });
  }

  /**
   * Only mText is cleared; the click listeners stay attached to their views.
   */
  public static void reset(com.obsavia.happyme.activities.RateUsActivity target) {
    target.mText = null;
  }
}
