/*
 * Finds the activity the package manager resolves for the app's launcher intent, builds it with
 * Robolectric and expects it to be RootActivity. It then starts the call-log tab inside that root
 * through TestApp and walks the call-log window's view tree. Each visible non-empty text is
 * written to standard output, one line per view.
 */
package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.dialer.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches the app on its host, Robolectric, and prints what the
 * call-log screen shows. It asserts nothing and is left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, and get(0) throws if the package declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The cast throws ClassCastException if the resolved launcher activity is anything other
        // than RootActivity.
        RootActivity root = (RootActivity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
        System.out.println("Started " + root.getClass().getSimpleName() + ", tab: " + root.getTabHost().getCurrentTabTag());
        CallLogActivity log = TestApp.startCallLog(root).get();
        print(log.getWindow().getDecorView(), "");
    }

    /**
     * Recursive depth-first walk in child order, so rows print in the order the layout holds them.
     */
    private static void print(View view, String indent) {
        // Returning here skips the whole subtree of an INVISIBLE or GONE view, not just the view
        // itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Only a ListView adds indentation, two spaces per nested list, so list rows stand
                // out while other nested groups keep their parent's indent.
                print(((ViewGroup) view).getChildAt(i), indent + (view instanceof ListView ? "  " : ""));
            }
        }
    }
}
