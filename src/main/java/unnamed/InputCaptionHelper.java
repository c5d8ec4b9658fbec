/*
 * Manages the error and helper captions shown under a TextInputLayout. Enabling either one creates
 * a TextView and places it in a caption row added to the layout, and disabling removes it. Which
 * caption is on screen is tracked as two states, displayed and to-show. Every text change or hide
 * runs animateCaptionTransition between them, either as a fade-and-slide AnimatorSet or as an
 * immediate visibility swap. Any running animator is cancelled before a new transition starts, and
 * the input layout's refresh calls follow each transition.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public final class InputCaptionHelper {
    /**
     * Caption states are nothing, the error view or the helper view; getCaptionViewsWithState maps
     * them to views.
     */
    private static final int CAPTION_STATE_NONE = 0;
    private static final int CAPTION_STATE_ERROR = 1;
    private static final int CAPTION_STATE_HELPER_TEXT = 2;
    /**
     * Both durations are in milliseconds. Both animators run together, so a caption being shown
     * keeps sliding for 217 - 167 = 50 ms after its fade ends.
     */
    private static final long CAPTION_FADE_ANIMATION_DURATION = 167L;
    private static final long CAPTION_TRANSLATE_ANIMATION_DURATION = 217L;

    public final Context context;
    public final TextInputLayout inputLayout;
    /**
     * Pixel offset a newly shown caption slides from: the slide starts at minus this value and
     * ends at 0.
     */
    public final float captionTranslationY;

    /**
     * Caption row added to inputLayout on the first addCaptionView; it holds frameContainer and a
     * weighted spacer. childCount counts every caption view added, and frameChildCount counts only
     * those inside the frame.
     */
    @androidx.annotation.Nullable
    public LinearLayout container;
    public int childCount;
    @androidx.annotation.Nullable
    public FrameLayout frameContainer;
    public int frameChildCount;

    /**
     * Set while an AnimatorSet transition runs and cleared by its end listener, so
     * cancelCaptionAnimator only has something to stop in the middle of a transition.
     */
    @androidx.annotation.Nullable
    public Animator currentAnimator;

    public boolean errorEnabled;
    @androidx.annotation.Nullable
    public CharSequence errorText;
    public int errorTextAppearance;
    @androidx.annotation.Nullable
    public TextView errorView;
    @androidx.annotation.Nullable
    public ColorStateList errorTextColor;

    public boolean helperEnabled;
    @androidx.annotation.Nullable
    public CharSequence helperText;
    public int helperTextAppearance;
    @androidx.annotation.Nullable
    public TextView helperView;
    @androidx.annotation.Nullable
    public ColorStateList helperTextColor;

    public Typeface typeface;

    /**
     * captionDisplayedState is what is on screen now, and captionToShowState is the target of the
     * latest request. They differ until a transition finishes, when the end listener or
     * applyCaptionTransition copies the target across.
     */
    public int captionDisplayedState;
    public int captionToShowState;

    public InputCaptionHelper(TextInputLayout inputLayout) {
        this.context = inputLayout.getContext();
        this.inputLayout = inputLayout;
        captionTranslationY =
                context.getResources().getDimensionPixelSize(MaterialR.dimen.design_textinput_caption_translate_y);
    }

    /**
     * Cancelling an Animator also fires the set's end listener, which records the target state as
     * displayed and resets the incoming caption's translation and alpha.
     */
    public void cancelCaptionAnimator() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    /**
     * True only when the target state is error, the error view exists and the error text is
     * non-empty.
     */
    public boolean errorShouldBeShown() {
        return isErrorShowing(captionToShowState);
    }

    @androidx.annotation.Nullable
    public CharSequence getErrorText() {
        return errorText;
    }

    @ColorInt
    public int getErrorCurrentTextColors() {
        // Returns -1 while error is disabled and no error view exists.
        return errorView != null ? errorView.getCurrentTextColor() : -1;
    }

    @Nullable
    public ColorStateList getErrorColors() {
        return errorView != null ? errorView.getTextColors() : null;
    }

    public CharSequence getHelperText() {
        return helperText;
    }

    @ColorInt
    public int getHelperCurrentTextColors() {
        return helperView != null ? helperView.getCurrentTextColor() : -1;
    }

    /**
     * Clears the text first, so errorShouldBeShown turns false at once. If the error is on screen,
     * the target falls back to helper text only when helper is enabled and has text. Otherwise the
     * target is left as it was.
     */
    public void hideError() {
        errorText = null;
        cancelCaptionAnimator();

        if (captionDisplayedState == CAPTION_STATE_ERROR) {
            if (helperEnabled && !TextUtils.isEmpty(helperText)) {
                captionToShowState = CAPTION_STATE_HELPER_TEXT;
            } else {
                captionToShowState = CAPTION_STATE_NONE;
            }
        }
        animateCaptionTransition(
                captionDisplayedState,
                captionToShowState,
                shouldAnimateCaptionStateChange(errorView, null));
    }

    /**
     * Leaves the helper state only when helper text is on screen. Passing null text makes the
     * animation check compare against an empty caption.
     */
    public void hideHelperText() {
        cancelCaptionAnimator();
        if (captionDisplayedState == CAPTION_STATE_HELPER_TEXT) {
            captionToShowState = CAPTION_STATE_NONE;
        }
        animateCaptionTransition(
                captionDisplayedState,
                captionToShowState,
                shouldAnimateCaptionStateChange(helperView, null));
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public boolean isHelperTextEnabled() {
        return helperEnabled;
    }

    /**
     * Stored even while no error view exists, so setErrorEnabled can apply it to the view it
     * creates.
     */
    public void setErrorTextAppearance(@StyleRes int errorTextAppearance) {
        this.errorTextAppearance = errorTextAppearance;
        if (errorView != null) {
            inputLayout.a(errorView, errorTextAppearance);
        }
    }

    /**
     * Stored even while no helper view exists, so setHelperTextEnabled can apply it to the view it
     * creates.
     */
    public void setHelperTextAppearance(@StyleRes int helperTextAppearance) {
        this.helperTextAppearance = helperTextAppearance;
        if (helperView != null) {
            TextAppearanceCompat.setTextAppearance(helperView, helperTextAppearance);
        }
    }

    /**
     * errorView is used directly, so setErrorEnabled(true) must come first. The new text is
     * written before the transition so the fade-in shows it. The target becomes error unless error
     * is already displayed.
     */
    public void setErrorText(@androidx.annotation.Nullable CharSequence errorText) {
        cancelCaptionAnimator();
        this.errorText = errorText;
        errorView.setText(errorText);
        if (captionDisplayedState != CAPTION_STATE_ERROR) {
            captionToShowState = CAPTION_STATE_ERROR;
        }
        animateCaptionTransition(
                captionDisplayedState,
                captionToShowState,
                shouldAnimateCaptionStateChange(errorView, errorText));
    }

    /**
     * helperView is used directly, so setHelperTextEnabled(true) must come first. The target
     * becomes helper text unless it is already displayed, even if an error is currently shown.
     */
    public void setHelperText(@Nullable CharSequence helperText) {
        cancelCaptionAnimator();
        this.helperText = helperText;
        helperView.setText(helperText);
        if (captionDisplayedState != CAPTION_STATE_HELPER_TEXT) {
            captionToShowState = CAPTION_STATE_HELPER_TEXT;
        }
        animateCaptionTransition(
                captionDisplayedState,
                captionToShowState,
                shouldAnimateCaptionStateChange(helperView, helperText));
    }

    public final boolean isCaptionAttached() {
        return container != null && inputLayout.getEditText() != null;
    }

    /**
     * Views at index 0 and 1 leave the frame, and others leave the row directly. Either way
     * childCount drops, and a container whose count reaches 0 is set GONE.
     */
    public void removeCaptionView(@androidx.annotation.Nullable TextView textView, int index) {
        if (container == null) {
            return;
        }
        if (isCaptionView(index) && frameContainer != null) {
            frameChildCount--;
            containerVisibility(frameContainer, frameChildCount);
            frameContainer.removeView(textView);
        } else {
            container.removeView(textView);
        }
        childCount--;
        containerVisibility(container, childCount);
    }

    /**
     * Besides the two checks on inputLayout, animation happens when the state changes, the caption
     * view is missing, or its text differs from the new text. Setting the same text again on a
     * caption already shown is applied without animation.
     */
    public final boolean shouldAnimateCaptionStateChange(TextView captionTextView, CharSequence captionText) {
        return ViewCompat.H(inputLayout)
                && inputLayout.isEnabled()
                && (captionToShowState != captionDisplayedState
                || captionTextView == null
                || !TextUtils.equals(captionTextView.getText(), captionText));
    }

    /**
     * With animation, one set plays both caption animations together, and the state is committed
     * only in its end listener. Without it, applyCaptionTransition commits at once. In both cases
     * the input layout's three calls run right away, before any animation finishes.
     */
    public final void animateCaptionTransition(
            int captionToHide,
            int captionToShow,
            boolean shouldAnimate) {
        if (shouldAnimate) {
            AnimatorSet set = new AnimatorSet();
            currentAnimator = set;

            List<Animator> animators = new ArrayList<>();
            addCaptionAnimation(
                    animators, helperEnabled, helperView, CAPTION_STATE_HELPER_TEXT, captionToHide, captionToShow);
            addCaptionAnimation(
                    animators, errorEnabled, errorView, CAPTION_STATE_ERROR, captionToHide, captionToShow);
            AnimatorSetHelper.playTogether(set, animators);
            // The views are looked up now and captured, so the listener acts on the views that
            // existed when the set was built.
            TextView textToHide = getCaptionViewsWithState(captionToHide);
            TextView textToShow = getCaptionViewsWithState(captionToShow);
            set.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (textToShow != null) {
                                // The incoming caption becomes visible at the start so its fade-in
                                // can be seen; the outgoing one stays visible until the end.
                                textToShow.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            captionDisplayedState = captionToShow;
                            currentAnimator = null;
                            if (textToHide != null) {
                                textToHide.setVisibility(View.INVISIBLE);
                                // The error text is cleared once the error view is hidden, the
                                // same as applyCaptionTransition does.
                                if (captionToHide == CAPTION_STATE_ERROR && errorView != null) {
                                    errorView.setText(null);
                                }
                            }
                            // Restores the resting position and full opacity if the set was
                            // cancelled part-way.
                            if (textToShow != null) {
                                textToShow.setTranslationY(0);
                                textToShow.setAlpha(1f);
                            }
                        }
                    });
            set.start();
        } else {
            applyCaptionTransition(captionToHide, captionToShow);
        }
        inputLayout.z();
        inputLayout.d(shouldAnimate);
        inputLayout.D();
    }

    /**
     * Only an end value is given, so the fade starts from the view's current alpha and ends at 1
     * for a caption being shown or 0 for one being hidden.
     */
    public final ObjectAnimator createCaptionAlphaAnimator(TextView textView, boolean captionVisible) {
        float startFloatValue = captionVisible ? 1f : 0f;
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(textView, View.ALPHA, startFloatValue);
        animator.setDuration(CAPTION_FADE_ANIMATION_DURATION);
        animator.setInterpolator(AnimationInterpolators.FADE);
        return animator;
    }

    public final ObjectAnimator createCaptionTranslationYAnimator(TextView textView) {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -captionTranslationY, 0f);
        animator.setDuration(CAPTION_TRANSLATE_ANIMATION_DURATION);
        animator.setInterpolator(AnimationInterpolators.SLIDE);
        return animator;
    }

    public final TextView getCaptionViewsWithState(int captionState) {
        switch (captionState) {
            case CAPTION_STATE_ERROR:
                return errorView;
            case CAPTION_STATE_HELPER_TEXT:
                return helperView;
            case CAPTION_STATE_NONE:
            default:
                return null;
        }
    }

    /**
     * A repeated call with the same value does nothing. Enabling creates the helper view
     * invisible, applies the stored appearance and color, and adds it at index 1, inside the
     * frame. Disabling hides it, removes it and drops the reference before the layout's refresh
     * calls.
     */
    public void setHelperTextEnabled(boolean helperTextEnabled) {
        if (this.helperEnabled == helperTextEnabled) {
            return;
        }
        cancelCaptionAnimator();
        if (helperTextEnabled) {
            helperView = new AppCompatTextView(context);
            helperView.setId(MaterialR.id.textinput_helper_text);
            if (typeface != null) {
                helperView.setTypeface(typeface);
            }
            helperView.setVisibility(View.INVISIBLE);
            ViewCompat.h(helperView, 1);
            // Appearance is applied before color, so a color stored through setHelperTextColor
            // overrides the color that comes from the appearance.
            setHelperTextAppearance(helperTextAppearance);
            setHelperTextColor(helperTextColor);
            addCaptionView(helperView, 1);
        } else {
            // Hiding runs while the view still exists and helperEnabled is still true, so the
            // transition can still animate it.
            hideHelperText();
            removeCaptionView(helperView, 1);
            helperView = null;
            inputLayout.z();
            inputLayout.D();
        }
        helperEnabled = helperTextEnabled;
    }

    /**
     * Immediate form of a transition. It does nothing when the states match; otherwise it shows
     * the target at full opacity, hides the current caption and clears its text if it was the
     * error, then records the target as displayed.
     */
    public final void applyCaptionTransition(int currentState, int toVisibility) {
        if (currentState == toVisibility) {
            return;
        }
        if (toVisibility != CAPTION_STATE_NONE) {
            TextView nextView = getCaptionViewsWithState(toVisibility);
            if (nextView != null) {
                nextView.setVisibility(View.VISIBLE);
                nextView.setAlpha(1f);
            }
        }
        if (currentState != CAPTION_STATE_NONE) {
            TextView currenctView = getCaptionViewsWithState(currentState);
            if (currenctView != null) {
                currenctView.setVisibility(View.INVISIBLE);
                if (currentState == CAPTION_STATE_ERROR) {
                    currenctView.setText(null);
                }
            }
        }
        captionDisplayedState = toVisibility;
    }

    public final boolean isErrorShowing(int state) {
        return state == CAPTION_STATE_ERROR && errorView != null && !TextUtils.isEmpty(errorText);
    }

    /**
     * Adds nothing for a disabled or missing caption, or for one not involved in this change. The
     * caption being shown gets a fade-in plus a slide, and the one being hidden only a fade-out.
     * Example: going from helper to error with both enabled gives three animators: helper
     * fade-out, error fade-in and error slide.
     */
    public final void addCaptionAnimation(
            List<Animator> animatorSet,
            boolean isCaptionEnabled,
            @Nullable TextView textView,
            int captionType,
            int captionToHide,
            int captionToShow) {
        if (textView == null || !isCaptionEnabled) {
            return;
        }
        if (captionType == captionToShow || captionType == captionToHide) {
            boolean captionVisible = captionType == captionToShow;
            animatorSet.add(createCaptionAlphaAnimator(textView, captionVisible));
            if (captionType == captionToShow) {
                animatorSet.add(createCaptionTranslationYAnimator(textView));
            }
        }
    }

    public void setHelperTextColor(@androidx.annotation.Nullable ColorStateList helperTextColor) {
        this.helperTextColor = helperTextColor;
        if (helperView != null && helperTextColor != null) {
            helperView.setTextColor(helperTextColor);
        }
    }

    public void updatePaddingForEditText() {
        if (isCaptionAttached()) {
            ViewCompat.a(
                    container,
                    ViewCompat.v(inputLayout.getEditText()),
                    0,
                    ViewCompat.u(inputLayout.getEditText()),
                    0);
        }
    }

    /**
     * The first call builds the row: a horizontal LinearLayout added to inputLayout at full width
     * and wrapped height, with frameContainer first and a weight-1 Space after it taking the
     * remaining width. Index 0 and 1 views share the frame, so error and helper sit in the same
     * spot and only visibility decides which shows. Other indices are inserted into the row at
     * that index.
     */
    public void addCaptionView(TextView textView, int index) {
        if (container == null && frameContainer == null) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            inputLayout.addView(
                    container,
                    -1,
                    -2);
            frameContainer = new FrameLayout(context);
            container.addView(
                    frameContainer,
                    -1,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Space captionSpacer = new Space(context);
            LinearLayout.LayoutParams spacerLayoutParams =
                    new LinearLayout.LayoutParams(0, 0, 1f);
            container.addView(captionSpacer, spacerLayoutParams);
            if (inputLayout.getEditText() != null) {
                updatePaddingForEditText();
            }
        }
        if (isCaptionView(index)) {
            frameContainer.setVisibility(View.VISIBLE);
            frameContainer.addView(textView);
            frameChildCount++;
        } else {
            container.addView(textView, index);
        }
        container.setVisibility(View.VISIBLE);
        childCount++;
    }

    /**
     * Only hides: a count of 0 sets GONE, and other counts leave visibility unchanged, since
     * addCaptionView sets VISIBLE again.
     */
    public final void containerVisibility(ViewGroup viewGroup, int i) {
        if (i == 0) {
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Works like setHelperTextEnabled, but for the error view at index 0. Appearance again comes
     * before color, so the stored error color wins.
     */
    public void setErrorEnabled(boolean errorEnabled) {
        if (this.errorEnabled == errorEnabled) {
            return;
        }
        cancelCaptionAnimator();
        if (errorEnabled) {
            errorView = new AppCompatTextView(context);
            errorView.setId(MaterialR.id.textinput_error);
            if (typeface != null) {
                errorView.setTypeface(typeface);
            }
            setErrorTextAppearance(errorTextAppearance);
            setErrorTextColor(errorTextColor);
            errorView.setVisibility(View.INVISIBLE);
            ViewCompat.h(errorView, 1);
            addCaptionView(errorView, 0);
        } else {
            hideError();
            removeCaptionView(errorView, 0);
            errorView = null;
            inputLayout.z();
            inputLayout.D();
        }
        this.errorEnabled = errorEnabled;
    }

    /**
     * Compares references, so passing the same Typeface object again does nothing. A new one is
     * applied to whichever caption views exist and kept for views created later.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != this.typeface) {
            this.typeface = typeface;
            replaceTypefaceOfText(errorView, typeface);
            replaceTypefaceOfText(helperView, typeface);
        }
    }

    public final void replaceTypefaceOfText(TextView text, Typeface typeface) {
        if (text != null) {
            text.setTypeface(typeface);
        }
    }

    public void setErrorTextColor(@androidx.annotation.Nullable ColorStateList errorTextColor) {
        this.errorTextColor = errorTextColor;
        if (errorView != null && errorTextColor != null) {
            errorView.setTextColor(errorTextColor);
        }
    }

    // Views added at index 0 or 1 go into the shared frame container.
    public boolean isCaptionView(int index) {
        return index == 0 || index == 1;
    }
}
