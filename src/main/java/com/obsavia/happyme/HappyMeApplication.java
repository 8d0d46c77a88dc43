/*
 * Holds one app-wide HappyMeTracker, created on whichever comes first, the first getTracker call
 * or onCreate, and returned unchanged to later callers.
 */
package com.obsavia.happyme;

import android.app.Application;

import com.obsavia.happyme.logic.HappyMeTracker;

public class HappyMeApplication extends Application {
  
  private HappyMeTracker tracker;
  
  /**
   * Lazy creation means callers need not know whether onCreate has run yet.
   */
  public HappyMeTracker getTracker() {
    if (tracker == null)
      tracker = new HappyMeTracker(this);
    
    return tracker;
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    
    // Keeps a tracker that getTracker created earlier.
    if (tracker == null)
      tracker = new HappyMeTracker(this);
  }
  
}
