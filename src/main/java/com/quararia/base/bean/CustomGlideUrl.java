/*
 * Wraps a Glide URL key. When the key is built from a string, it also keeps that string so callers
 * can read back the exact text they passed in.
 */
package com.quararia.base.bean;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.net.URL;

public class CustomGlideUrl extends GlideUrl {

  /**
   * Stays null when the key is built from a URL object, unless set later.
   */
  private String realUrlString;

  public CustomGlideUrl(URL url) {
    super(url);
  }

  public CustomGlideUrl(String url) {
    super(url);
    realUrlString = url;
  }

  public CustomGlideUrl(URL url, Headers headers) {
    super(url, headers);
  }

  public CustomGlideUrl(String url, Headers headers) {
    super(url, headers);
    realUrlString = url;
  }

  public String getRealUrlString() {
    return realUrlString;
  }

  public void setRealUrlString(String realUrlString) {
    this.realUrlString = realUrlString;
  }
}
