/*
 * Binds the eight gauge views of the happiness fragment's layout to its fields, and clears them
 * again. inject looks up each view by id through the Butter Knife finder and casts it to TextView
 * or ImageView where the field needs that type. reset sets every field back to null so that the
 * fragment keeps no views once its view is gone.
 */
package com.obsavia.happyme.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obsavia.happyme.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class HappinessFragment$$ViewInjector {
  /**
   * Each id is asked for in turn through findRequiredView. The quoted field name labels the
   * failure report, so a layout that lacks one of these ids makes the lookup fail instead of
   * leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.obsavia.happyme.fragments.HappinessFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gauge_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gauge_box, "field 'mGaugeBox'");
    target.mGaugeBox = view;
    view = finder.findRequiredView(source, R.id.gauge_line, "field 'mGaugeLine'");
    target.mGaugeLine = view;
    view = finder.findRequiredView(source, R.id.gauge_cursor, "field 'mGaugeCursor'");
    target.mGaugeCursor = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gauge_cursor_inside, "field 'mGaugeCursorInside'");
    target.mGaugeCursorInside = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gauge_cursor_box, "field 'mGaugeCursorBox'");
    target.mGaugeCursorBox = view;
    view = finder.findRequiredView(source, R.id.gauge_cursor_msg, "field 'mGaugeCursorMsg'");
    target.mGaugeCursorMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.gauge_cursor_nr, "field 'mGaugeCursorNr'");
    target.mGaugeCursorNr = (TextView) view;
  }

  /**
   * Reached through ButterKnife.reset, which HappinessFragment calls from onDestroyView. After
   * this runs, all eight view fields are null until the next inject.
   */
  public static void reset(com.obsavia.happyme.fragments.HappinessFragment target) {
    target.mTitle = null;
    target.mGaugeBox = null;
    target.mGaugeLine = null;
    target.mGaugeCursor = null;
    target.mGaugeCursorInside = null;
    target.mGaugeCursorBox = null;
    target.mGaugeCursorMsg = null;
    target.mGaugeCursorNr = null;
  }
}
