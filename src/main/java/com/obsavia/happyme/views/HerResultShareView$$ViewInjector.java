/*
 * Binds the views of a HerResultShareView by resource id and clears them again. inject asks the
 * finder for each id inside source, casts the found view to the field's type and stores it.
 * findRequiredView fails when an id is missing, and a view of the wrong class fails the cast.
 * reset sets all eleven fields back to null.
 */
package com.obsavia.happyme.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obsavia.happyme.R;

public class HerResultShareView$$ViewInjector {
  /**
   * Lookups run in a fixed order, so the first missing view stops the binding and leaves the later
   * fields unset. The quoted text names the field in that failure's message.
   */
  public static void inject(ButterKnife.Finder finder, final com.obsavia.happyme.views.HerResultShareView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_header_text, "field 'mTopHeaderText'");
    target.mTopHeaderText = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.header_date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.happiness, "field 'happiness'");
    target.happiness = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.happiness_title, "field 'happinessTitle'");
    target.happinessTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.happiness_subtitle, "field 'happinessSubtitle'");
    target.happinessSubtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.note, "field 'note'");
    target.note = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_title, "field 'detailTitle'");
    target.detailTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.logo_bottom, "field 'logoBottom'");
    // logoBottom is declared as a plain View, so no cast is needed.
    target.logoBottom = view;
    view = finder.findRequiredView(source, R.id.photo_container, "field 'photoContainer'");
    target.photoContainer = (LinearLayout) view;
  }

  /**
   * Drops every reference inject stored, so the target no longer holds onto the inflated views.
   */
  public static void reset(com.obsavia.happyme.views.HerResultShareView target) {
    target.mTopHeaderText = null;
    target.linearLayout = null;
    target.date = null;
    target.happiness = null;
    target.happinessTitle = null;
    target.happinessSubtitle = null;
    target.note = null;
    target.detail = null;
    target.detailTitle = null;
    target.logoBottom = null;
    target.photoContainer = null;
  }
}
