/*
 * Binds the views of a HerResultView by resource id, wires its share button to clickedShare, and
 * clears the bindings again. inject looks up each id inside source through the finder, which fails
 * on a missing id, and casts each view to its field's type. reset nulls all eleven fields.
 */
package com.obsavia.happyme.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obsavia.happyme.R;

public class HerResultView$$ViewInjector {
  /**
   * target is final so the click listener created below can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final com.obsavia.happyme.views.HerResultView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'dateTitle'");
    target.dateTitle = (TextView) view;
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
    // One lookup feeds both the shareButton field and the click listener set on it right after.
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'clickedShare'");
    target.shareButton = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Each tap on the share button is forwarded, with the clicked view, to clickedShare.
          target.clickedShare(p0);
        }
      });
  }

  /**
   * Clears the fields only; the listener set on the share button stays attached to that view.
   */
  public static void reset(com.obsavia.happyme.views.HerResultView target) {
    target.linearLayout = null;
    target.header = null;
    target.dateTitle = null;
    target.date = null;
    target.happiness = null;
    target.happinessTitle = null;
    target.happinessSubtitle = null;
    target.note = null;
    target.detail = null;
    target.detailTitle = null;
    target.shareButton = null;
  }
}
