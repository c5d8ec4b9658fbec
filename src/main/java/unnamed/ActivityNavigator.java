/*
 * Starts or finishes activities and pairs each call with an enter and exit animation chosen by an
 * integer mode. Every start and finish helper calls applyTransition after the start or finish
 * call, because Android applies a pending transition override only when it is made right after
 * startActivity or finish. The start helpers return without doing anything when given a null
 * activity or fragment. The finish helpers have no such check and need a non-null activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ActivityNavigator {

    public static void startActivityWithTransition(Activity activity, Intent intent,
                                                   int animatorMode, boolean isFinished) {
        if (activity == null) {
            return;
        }
        activity.startActivity(intent);
        // The caller is finished only after the start request has been issued. The transition
        // override comes last, after both calls.
        if (isFinished) {
            activity.finish();
        }
        applyTransition(activity, animatorMode);
    }

    /**
     * The mode picks the pair of animation resources passed to overridePendingTransition. Modes 0
     * through 6 each have their own pair, and any other value, for example 7 or -1, uses
     * magnify_fade_in with fade_out.
     */
    public static void applyTransition(Activity activity, int animatorMode) {
        if (animatorMode == 0) {
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else if (animatorMode == 1) {
            activity.overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        } else if (animatorMode == 2) {
            activity.overridePendingTransition(R.anim.easein, R.anim.easeout);
        } else if (animatorMode == 3) {
            activity.overridePendingTransition(R.anim.slide_bottom_to_top,
                    R.anim.slide_none_medium_time);
        } else if (animatorMode == 4) {
            activity.overridePendingTransition(R.anim.slide_none_medium_time,
                    R.anim.slide_top_to_bottom);
        } else if (animatorMode == 5) {
            activity.overridePendingTransition(R.anim.popup_scale_in,
                    R.anim.slide_none);
        } else if (animatorMode == 6) {
            activity.overridePendingTransition(R.anim.slide_none,
                    R.anim.popup_scale_out);
        } else {
            activity.overridePendingTransition(R.anim.magnify_fade_in,
                    R.anim.fade_out);
        }
    }

    public static void startActivityForResultWithTransition(Activity activity, Intent intent, int requestCode,
                                                            int animatorMode, boolean isFinished) {
        if (activity == null) {
            return;
        }
        // The request code goes to the caller's onActivityResult, so callers that also pass
        // isFinished true finish the activity that would receive it.
        activity.startActivityForResult(intent, requestCode);
        if (isFinished) {
            activity.finish();
        }
        applyTransition(activity, animatorMode);
    }

    public static void startFragmentForResult(Fragment fragment, Intent intent, int requestCode,
                                              int animatorMode) {
        if (fragment == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
        // The transition is applied to the fragment's host activity, because
        // overridePendingTransition is an Activity method.
        applyTransition(fragment.getActivity(), animatorMode);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
        // Mode 1 is fixed here: slide_in_left with slide_out_right, the reverse of the pair for
        // mode 0.
        applyTransition(activity, 1);
    }

    public static void finishActivityWithTransition(Activity activity, int animatorMode) {
        activity.finish();
        // Same order as finishActivity, with the caller choosing the mode.
        applyTransition(activity, animatorMode);
    }
}
