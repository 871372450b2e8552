/*
 * Passes the Play update-info result, cast to AppUpdateInfo, to SplashScreen.onAppUpdateInfo,
 * which decides whether to start an immediate update.
 */
package com.tordavia.runvpn.ui;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class SplashAppUpdateSuccessListener
  implements OnSuccessListener
{
  public final SplashScreen screen;
  
  public SplashAppUpdateSuccessListener(SplashScreen screen)
  {
    this.screen = screen;
  }
  
  public final void onSuccess(Object result)
  {
    screen.onAppUpdateInfo((AppUpdateInfo)result);
  }
}
