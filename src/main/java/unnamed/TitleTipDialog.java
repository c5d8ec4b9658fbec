/*
 * Dialog showing an optional title and an optional tip text, with a divider line and title styling
 * chosen by flags. All three constructors end in the six-argument one. It stores the flags and
 * then calls initViews to bind the layout's views, so the fields must be set before initViews
 * runs.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

/**
 * 标题+描述的对话框
 */
public class TitleTipDialog extends BaseDialog {


    public String title;
    public String tip;
    public boolean tipOnLeft = true;// TextView text align left
    public boolean boldTitle;

    public TextView titleView;
    public TextView tipView;
    public View lineView;
    public boolean showLine = false;

    public TitleTipDialog(Context context, String title, String tip, boolean boldTitle) {
        // Defaults tipOnLeft to true, and through the next constructor defaults showLine to false.
        this(context, title, tip, boldTitle, true);
    }

    public TitleTipDialog(Context context, String title, String tip, boolean boldTitle, boolean tipOnLeft) {
        this(context, title, tip, boldTitle, tipOnLeft, false);
    }
    public TitleTipDialog(Context context, String title, String tip, boolean boldTitle, boolean tipOnLeft, boolean showLine) {
        // The base dialog is built from this layout first, so rootView is ready when initViews
        // looks up its children.
        super(context, R.layout.uipsecs_layout_family_dialog_title_and_tip);
        this.title = title;
        this.tip = tip;
        this.boldTitle = boldTitle;
        this.tipOnLeft = tipOnLeft;
        this.showLine = showLine;
        initViews();
    }

    public final void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        tipView = rootView.findViewById(R.id.tv_tip);
        lineView = rootView.findViewById(R.id.view_line);
        // This only ever turns the line on; with showLine false, its visibility stays as the
        // layout defines it.
        if (showLine) {
            lineView.setVisibility(View.VISIBLE);
        }

        // A null or empty title or tip hides its view entirely.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.tip)) {
            tipView.setVisibility(View.VISIBLE);
            // Alignment applies only when the tip view is an AlignTextVIew; a plain TextView
            // ignores tipOnLeft.
            if(tipView instanceof AlignTextVIew){
                ((AlignTextVIew) tipView).setIsOnLeft(tipOnLeft);
            }
            tipView.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }

        TextPaint textPaint = titleView.getPaint();
        // Bold style sets 16dip, the primary title color and fake bold on the paint; otherwise the
        // title gets 14dip, the secondary title color and fake bold cleared.
        if (boldTitle) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setTextColor(
                    contextRef.get().getResources().getColor(R.color.uispecs_text_color_title)
            );

            textPaint.setFakeBoldText(true);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleView.setTextColor(
                    contextRef.get().getResources().getColor(R.color.uispecs_text_color_title_second)
            );
            textPaint.setFakeBoldText(false);
        }

    }

}
