/*
 * Makes the image clickable only once the downloader delivers. It ignores the delivered image and
 * attaches the ad content's click listener to the view.
 */
package com.appbrain.ads;

import android.widget.ImageView;

import com.appbrain.ads.AdThemes.ImageAdData;

import app.browser.Callback;

public final class ImageClickCallback implements Callback {
  public final ImageView view;
  public final ImageAdData data;

  public ImageClickCallback(ImageView view, ImageAdData data) {
    this.view = view;
    this.data = data;
  }

  @Override
  public final void deliver(Object image) {
    view.setOnClickListener(data.content.clickListener);
  }
}
