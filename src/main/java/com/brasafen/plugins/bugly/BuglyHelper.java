/*
 * Sets up Bugly crash reporting when the application starts, and passes user data, log lines and
 * script errors to it. start reads the installed versionName and the APP_FLAVOR_NAME manifest
 * meta-data, then builds a UserStrategy and initialises reporting with the stored app id.
 * setUserData, sendLog and sendException take JSONObject arguments, which is the form
 * PluginManager.invokeWithResult calls by reflection. setUserData uses mContext, which
 * PluginListener.init sets.
 */
package com.brasafen.plugins.bugly;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.brasafen.plugins.PluginCrashReportingListener;
import org.brasafen.plugins.PluginListener;

public class BuglyHelper extends PluginListener implements PluginCrashReportingListener {
  private String mAppId;

  public BuglyHelper(String appId) {
    mAppId = appId;
  }

  @Override
  public void start(Application application) {
    Context appContext = application.getApplicationContext();
    String packageName = appContext.getPackageName();
    // Both stay empty if their lookup fails, so the reported version can lose a part, e.g. an
    // empty flavor and "1.0.8" give ".1.0.8".
    String appVersion = "";
    String appFlavor = "";
    try {
      PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
      appVersion = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    try {
      // GET_META_DATA is needed for metaData to be filled in; with flags 0 it is null.
      final ApplicationInfo applicationInfo = appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      appFlavor = applicationInfo.metaData.getString("APP_FLAVOR_NAME");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }


    String processName = getProcessName(android.os.Process.myPid());
    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext); //App的策略Bean
    // A null name means the cmdline read failed; that case counts as the main process, so reports
    // still upload.
    strategy.setUploadProcess(processName == null || processName.equals(packageName)); //只有主进程上报
    strategy.setAppChannel(appFlavor);
    // Flavor and versionName are joined with a dot, e.g. "game" and "1.0.8" give "game.1.0.8".
    strategy.setAppVersion(appFlavor + "." + appVersion);
    strategy.setAppPackageName(packageName);

    CrashReport.initCrashReport(appContext, mAppId, false, strategy);
  }

  @Override
  public void setUserData(JSONObject params) {
    // Each key becomes one user-data entry with its value as text, e.g. {"level":3} stores level =
    // "3".
    for (Map.Entry<String, String> entry : toStringMap(params).entrySet()) {
      CrashReport.putUserData(mContext, entry.getKey(), entry.getValue());
    }
  }


  @Override
  public void sendLog(JSONObject params) {
    try {
      // A missing "log" key throws JSONException, so nothing is logged.
      String log = params.getString("log");
      BuglyLog.w("buglyLog:", log);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void sendException(JSONObject params) {
    try {
      String file = params.getString("file");
      String line = params.getString("line");
      String msg = params.getString("msg");
      String error = params.getString("error");

      // Builds a synthetic trace: element 0 comes from msg, file and line, then one element
      // follows per line of the error text, so n lines give n + 1 elements.
      String[] stacks = error.split("\n");
      StackTraceElement[] elements = new StackTraceElement[stacks.length + 1];
      // line must be decimal text, or parseInt throws NumberFormatException, which the
      // JSONException handler does not catch.
      elements[0] = new StackTraceElement(msg, msg, file, Integer.parseInt(line));
      for (int i = 0; i < stacks.length; i++) {
        String stack = stacks[i];
        // The line number is the second-to-last colon field: "a.js:12:5" gives 12. A line with no
        // such numeric field, e.g. "Error: boom", gives -1 (unknown).
        String parts[] = stack.split(":");
        int lineNumber = -1;
        if (parts.length > 1 && parts[parts.length - 2].matches("\\d+")) {
          lineNumber = Integer.parseInt(parts[parts.length - 2]);
        }
        // The whole text line fills the class, method and file names, so it appears unchanged in
        // the report.
        elements[i + 1] = new StackTraceElement(stack, stack, stack, lineNumber);
      }

      // Replacing the trace makes the report show the script frames rather than this Java call
      // site.
      Throwable throwable = new Throwable();
      throwable.setStackTrace(elements);
      CrashReport.postCatchedException(throwable);

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the first line of /proc/<pid>/cmdline. trim also removes the trailing NUL bytes that end
   * cmdline arguments. Returns null if the file cannot be read.
   */
  private static String getProcessName(int pid) {
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
      String processName = reader.readLine();
      if (!TextUtils.isEmpty(processName)) {
        processName = processName.trim();
      }
      return processName;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException exception) {
        exception.printStackTrace();
      }
    }
    return null;
  }
}
