package com.lanvebex.client7adf2460128f98e0.shadows;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric ships fake shadows for TabActivity / ActivityGroup / TabHost / TabHost.TabSpec
 * (getTabHost() returns a new detached TabHost, addTab()/setContent(Intent) only record the spec,
 * no child activity is ever started). These "empty" shadows replace them, so the REAL framework
 * code (TabHost -> LocalActivityManager -> ActivityThread.startActivityNow) runs.
 * Use with @Config(shadows = {...}) or shadows=... in robolectric.properties.
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {}

    /**
     * ShadowActivity answers getParent() from its own field, which only setParent() fills: a tab's child activity,
     * started by LocalActivityManager, has its real mParent (the TabActivity), as on a device.
     */
    @Implements(Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /**
     * API 35 ActivityThread.performLaunchActivity() (reached via LocalActivityManager.startActivity ->
     * ActivityThread.startActivityNow) calls isSdkSandboxActivityIntent(mSystemContext, intent):
     * Robolectric leaves ActivityThread.mSystemContext null (NPE) and its IPackageManager proxy does not
     * implement getSdkSandboxPackageName() (UnsupportedOperationException). No SDK sandbox here: false.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSdkSandboxActivity {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
