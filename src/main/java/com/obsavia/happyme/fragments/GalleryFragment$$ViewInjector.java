/*
 * Binds the gallery fragment's layout views to its fields and wires its click handling. inject
 * looks up each required view by id through the Finder, casts it to the field's type, and attaches
 * click listeners. reset nulls the same six fields so the fragment keeps no view references once
 * its view is gone. inject belongs after the view is inflated and reset after it is destroyed.
 */
package com.obsavia.happyme.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.obsavia.happyme.R;
import com.obsavia.happyme.views.HorizontalSnappingScrollView;

public class GalleryFragment$$ViewInjector {
  /**
   * Both new-photo images get their own listener, but each one calls the same clickNewPhoto
   * handler, so a tap on either opens the same menu.
   */
  public static void inject(final ButterKnife.Finder finder, final com.obsavia.happyme.fragments.GalleryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gallery_box, "field 'mGalleryBox'");
    target.mGalleryBox = view;
    view = finder.findRequiredView(source, R.id.note_text, "field 'mNoteView'");
    target.mNoteView = (EditText) view;
    view = finder.findRequiredView(source, R.id.photo_scroll, "field 'mScroll'");
    target.mScroll = (HorizontalSnappingScrollView) view;
    view = finder.findRequiredView(source, R.id.photo_radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.photo_new, "field 'mNewPhoto' and method 'clickNewPhoto'");
    target.mNewPhoto = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickNewPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.photo_new_center, "field 'mNewPhotoCenter' and method 'clickNewPhoto'");
    target.mNewPhotoCenter = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickNewPhoto();
        }
      });
  }

  /**
   * Clears exactly the fields that inject assigned. Listeners stay on the views themselves.
   */
  public static void reset(com.obsavia.happyme.fragments.GalleryFragment target) {
    target.mGalleryBox = null;
    target.mNoteView = null;
    target.mScroll = null;
    target.mRadioGroup = null;
    target.mNewPhoto = null;
    target.mNewPhotoCenter = null;
  }
}
