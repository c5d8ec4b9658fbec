/*
 * Collects UI interaction events into TrackInfoBean records through a lazily created singleton.
 * Each track method builds the record on the calling thread with createTrackInfo. That stamps the
 * time, event type, screen center point, current and referrer page, and an xpath from buildXpath;
 * title or image text is then added. An executor sleeps 500 ms, copies the view's business tag and
 * passes the record to cacheTrackInfo. Image views without a label fall back to text that
 * cacheViewText stored under their xpath.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.TrackInfoBean;
import com.tuya.android.tracker.core.WindowUtils;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;

public final class ViewTracker extends BaseTracker {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built tracker to other
     * threads.
     */
    public volatile static ViewTracker instance = null;

    public static void addBusinessInfo(ViewTracker tracker, View view, TrackInfoBean info) {
        tracker.setBusinessTag(view, info);
    }

    public static ViewTracker getInstance() {
        if (instance == null) {
            synchronized (ViewTracker.class) {
                if (instance == null) {
                    instance = new ViewTracker();
                }
            }
        }
        return instance;
    }


    /**
     * Here type is not an event kind: it is appended to the xpath as the view's index, e.g.
     * "/Button[3]" for a Button and type 3.
     */
    public void trackViewEvent(final View view, int type) {
        if (view == null) {
            return;
        }

        final TrackInfoBean trackInfo = createTrackInfo(view);
        fillPathInfo(trackInfo, view, type);

        ExecutorHolder.getTrackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reading the business tag 500 ms later lets a tag set on the view during that
                    // window still reach the record; an interruption is ignored and the record is
                    // cached anyway.
                    Thread.sleep(500);
                } catch (Exception e) {
                    //do nothing
                }
                addBusinessInfo(ViewTracker.this, view, trackInfo);
                cacheTrackInfo(trackInfo);
            }
        });
    }

    /**
     * 直接点击某个view时的事件采集
     */
    public void trackClick(final View view) {

        if (view == null) {
            return;
        }
        final TrackInfoBean trackInfo = createTrackInfo(view);
        // Leaf views add their own text or image label, while groups contribute the first text and
        // first image found inside them.
        fillViewInfo(trackInfo, view);

        ExecutorHolder.getClickExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    //do nothing
                }
                addBusinessInfo(ViewTracker.this, view, trackInfo);
                cacheTrackInfo(trackInfo);
            }
        });
    }

    public void trackLongClick(final View view) {
        if (view == null) {
            return;
        }
        final TrackInfoBean trackInfo = createTrackInfo(view);
        fillViewInfo(trackInfo, view);
        // Overrides the "event.click" type set by createTrackInfo.
        trackInfo.setEventType("event.longClick");
        ExecutorHolder.getClickExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    //do nothing
                }
                addBusinessInfo(ViewTracker.this, view, trackInfo);
                cacheTrackInfo(trackInfo);
            }
        });
    }

    public void trackDialogClick(final DialogInterface dialog, int which) {
        if (dialog == null) {
            return;
        }

        Button button;
        // Only these two dialog kinds expose their buttons; any other DialogInterface is not
        // tracked.
        if (dialog instanceof DialogButtonProxy) {
            button = ((DialogButtonProxy) dialog).getButton(which);
        } else if (dialog instanceof AlertDialog) {
            button = ((AlertDialog) dialog).getButton(which);
        } else {
            return;
        }

        final TrackInfoBean trackInfo = createTrackInfo(button);
        fillTitleOrImage(trackInfo, button);
        final View view = button;
        ExecutorHolder.getTrackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // trackInfo is null when the dialog returned no button for which.
                if (trackInfo != null) {
                    String page = trackInfo.getCurrentPage();
                    // The dialog's class name is appended to the page, e.g.
                    // "P/android.app.AlertDialog"; an empty page stays empty.
                    if (!TextUtils.isEmpty(page)) {
                        page = page + File.separator + dialog.getClass().getName();
                        trackInfo.setCurrentPage(page);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {

                    }
                    addBusinessInfo(ViewTracker.this, view, trackInfo);
                    cacheTrackInfo(trackInfo);
                }
            }
        });

    }

    public void trackIndexedClick(final View view,int type,int position){
        if(view == null){
            return;
        }

        final TrackInfoBean trackInfo = createTrackInfo(view);
        // Adds both type and position to the xpath, then the title or image from inside the view.
        appendIndexedPath(trackInfo,view,type,position);
        fillTextViews(trackInfo,view);

        ExecutorHolder.getTrackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    //do nothing
                }
                addBusinessInfo(ViewTracker.this, view, trackInfo);
                cacheTrackInfo(trackInfo);
            }
        });
    }

    /**
     * Labels leaf views only; null or ViewGroup arguments are ignored. A resource entry name
     * stored under the tag id named resource_id_tag wins over other text, and that tag must hold
     * an Integer resource id. Otherwise, TextViews use their text cut to 15 chars, ImageViews use
     * the text cached under their xpath, and other views get nothing.
     */
    public final synchronized void fillTitleOrImage(TrackInfoBean trackInfo, View view) {
        if (view == null || view instanceof ViewGroup) {
            return;
        }
        String label = null;
        Context context = view.getContext();
        // getIdentifier returns 0 when the app defines no such id, so the tag lookup is skipped.
        int resourceIdTagId = context.getResources().getIdentifier("resource_id_tag", "id", context.getPackageName());
        if (resourceIdTagId > 0) {
            if (view.getTag(resourceIdTagId) != null) {
                label = context.getResources().getResourceEntryName((int) view.getTag(resourceIdTagId));
            }
        }

        if (view instanceof TextView) {
            if (!TextUtils.isEmpty(label)) {
                trackInfo.setTitle(label);
            } else {
                trackInfo.setTitle(truncateText(((TextView) view).getText().toString()));
            }
        } else if (view instanceof ImageView) {
            if (!TextUtils.isEmpty(label)) {
                trackInfo.setImage(label);
            } else {
                String xpath = buildXpath(view);
                // Reads whatever cacheViewText stored under this same xpath.
                String label2 = PreferencesUtil.getString(xpath);
                trackInfo.setImage(label2);
            }
        }
    }

    /**
     * 以view的xpath为key缓存描述文本
     *
     * @param text text
     * @param view view
     */
    public void cacheViewText(final String text, final View view) {
        // Posted to the view's message queue so the xpath is built on the UI thread; the
        // preference write then runs on the click executor. Empty text is never stored, and an
        // existing value is overwritten only when it differs.
        view.post(new Runnable() {
            @Override
            public void run() {
                final String xpath = buildXpath(view);
                ExecutorHolder.getClickExecutor().execute(() -> {
                    if (!TextUtils.isEmpty(text)) {
                        String value = PreferencesUtil.getString(xpath);
                        if (TextUtils.isEmpty(value)) {
                            PreferencesUtil.set(xpath, text);
                        } else {
                            if (!TextUtils.equals(value, text)) {
                                PreferencesUtil.set(xpath, text);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * collectPath pushes steps from the view upward, so popping yields the outermost step first.
     * For example, prefix P with steps LinearLayout[0] and Button[1] gives
     * "PLinearLayout[0]/Button[1]", with the prefix joined without a separator. A null view
     * returns null.
     */
    public String buildXpath(View view) {
        if (view == null) {
            return null;
        }
        StringBuilder xpathArray = new StringBuilder();
        View rootView = view.getRootView();
        xpathArray.append(WindowUtils.getWindowPrefix(rootView));
        Stack<String> stack = new Stack<>();
        collectPath(stack, view);
        while (stack.iterator().hasNext()) {
            xpathArray.append(
                    stack.pop()
            );
            if (!stack.empty()) {
                xpathArray.append(File.separator);
            }
        }
        return xpathArray.toString();
    }

    /**
     * Copies whatever object is tagged under the id named network_config_track_business into the
     * record; no tag, or no such id, leaves business unset.
     */
    public final void setBusinessTag(View view, TrackInfoBean trackInfo) {
        if (view == null) return;
        Context context = view.getContext();
        int trackTagId = context.getResources().getIdentifier("network_config_track_business", "id", context.getPackageName());
        if (trackTagId > 0) {
            if (view.getTag(trackTagId) != null) {
                trackInfo.setBusiness(view.getTag(trackTagId));
            }
        }
    }

    /**
     * Recursively pushes one ClassName[index] step per level. The walk stops at a view with no
     * parent, at a parent that is not a View, or at a direct child of android.R.id.content, which
     * is pushed with index 0.
     */
    public final synchronized void collectPath(Stack<String> stack, View view) {
        if (view == null) {
            return;
        }

        if (view.getParent() == null) {
            stack.add(describeView(view, 0));
            return;
        }
        // The parent is not a View, so the walk ends without a step for this view.
        if (!(view.getParent() instanceof View)) {
            return;
        }
        View parent = (View) view.getParent();
        if (parent == null) return;
        if (parent.getId() == android.R.id.content) {
            stack.add(describeView(view, 0));
            return;
        }

        // 点击事件发生在列表里，需要得到child的index
        if (parent instanceof RecyclerView || parent instanceof AdapterView) {
            if (parent instanceof RecyclerView) {
                addRecyclerIndex(stack, parent, view);
            }
            collectPath(stack, parent);
            return;
        }

        // The index counts only earlier siblings with the same simple class name, e.g. children
        // TextView, Button, TextView(view) give TextView[1]. If the view is not found among the
        // children, no step is pushed.
        int count = ((ViewGroup) parent).getChildCount();
        int same = 0;
        for (int i = 0; i < count; i++) {
            View child = ((ViewGroup) parent).getChildAt(i);
            if(child == null){
                continue;
            }
            if(child.getClass().getSimpleName().equals(view.getClass().getSimpleName())){
                if (child.equals(view)) {
                    stack.add(describeView(view, same));
                    break;
                } else {
                    same++;
                }
            }

        }
        collectPath(stack, parent);
    }

    public final void fillPathInfo(TrackInfoBean trackInfo, View view, int type) {
        appendIndex(trackInfo, view, type);
        fillTextViews(trackInfo, view);
    }

    /**
     * Both group branches behave the same; only non-group views are labeled directly.
     */
    public void fillViewInfo(TrackInfoBean trackInfo, View view) {
        if (view instanceof RecyclerView) {
            fillTextViews(trackInfo, view);
        } else if (view instanceof ViewGroup) {
            fillTextViews(trackInfo, view);
        } else {
            fillTitleOrImage(trackInfo, view);
        }
    }

    public final void addRecyclerIndex(Stack<String> stack, View parent, View view) {
        int i = 0;
        try {
            RecyclerView rv = ((RecyclerView) parent);
            // A negative result means the view has no adapter position, so the child under the
            // view's center point is tried instead.
            i = rv.getChildAdapterPosition(view);
            // position无效时,按view中心点找到列表中对应的child再取position
            if (i < 0) {
                View childView = findViewAtCenter((ViewGroup) parent, view);
                i = rv.getChildAdapterPosition(childView);
            }
            L.d("ViewTracker", "----------------parent-------" + parent + "--view--" + view);
            stack.add(describeView(view, i));
        } catch (NullPointerException npe) {
            L.d("ViewTracker", "-addChildIndexForRecyclerView-npe");
        } catch (Exception exception) {
            L.d("ViewTracker", "-addChildIndexForRecyclerView-exception-" + exception);
        }
    }

    /**
     * The center is taken in screen coordinates, e.g. a child at (100, 200) sized 50x40 gives
     * (125, 220); the first child of parent containing that point is returned, or null.
     */
    public final View findViewAtCenter(ViewGroup parent, View child) {
        int[] a = new int[2];
        child.getLocationOnScreen(a);
        int x = a[0] + child.getWidth() / 2;
        int y = a[1] + child.getHeight() / 2;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            if (containsPoint(childView, x, y)) {
                return childView;
            }
        }
        return null;
    }

    /**
     * Bounds use the measured size and include all four edges.
     */
    public final boolean containsPoint(View child, int x, int y) {
        if (child == null) {
            return false;
        }
        int[] a = new int[2];
        child.getLocationOnScreen(a);
        int left = a[0];
        int top = a[1];
        int right = left + child.getMeasuredWidth();
        int bottom = top + child.getMeasuredHeight();
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return true;
        }
        return false;
    }

    /**
     * Produces the simple class name plus a bracketed number, e.g. "ImageView[2]"; a null view
     * gives an empty string.
     */
    public final String describeView(View view, int same) {
        if (view == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(view.getClass().getSimpleName())
                .append("[")
                .append(same)
                .append("]");
        return sb.toString();
    }

    /**
     * Returns null for a null view. The point is the view's center on screen as a JSON array such
     * as [125,220].
     */
    public final synchronized TrackInfoBean createTrackInfo(View view) {
        if(view == null){
            return null;
        }
        TrackInfoBean trackInfo = new TrackInfoBean();
        trackInfo.setEventTime(System.currentTimeMillis());
        trackInfo.setEventType("event.click");
        trackInfo.setXpath(buildXpath(view));
        int[] a = new int[2];
        view.getLocationOnScreen(a);
        JSONArray xy = new JSONArray();
        xy.put(a[0] + view.getWidth() /2);
        xy.put(a[1] + view.getHeight() /2);
        trackInfo.setPoint(xy.toString());

        StringBuilder stringBuilder = new StringBuilder();
        Context context = view.getContext();
        // Without a context, the record keeps time, type, xpath and point but no page fields.
        if(context == null){
            return trackInfo;
        }

        // For this activity base, the page is the activity class name followed by each fragment
        // whose user-visible hint is set, joined by slashes; other contexts use PageInfo's current
        // page.
        if(context instanceof FragmentActivityBase){
            FragmentActivityBase fragmentActivity = (FragmentActivityBase)context;
            stringBuilder.append(context.getClass().getName());
            List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
            if(!fragments.isEmpty()){
                for (Fragment f : fragments) {
                    if (f.getUserVisibleHint()) {
                        stringBuilder.append(File.separator)
                                .append(f.getClass().getName());
                    }
                }
            }
        } else {
            stringBuilder.append(PageInfo.getCurrentPage());
        }
        trackInfo.setCurrentPage(stringBuilder.toString());
        trackInfo.setReferrerPage(PageInfo.getReferrerPage());
        return trackInfo;
    }

    public final void fillTextViews(TrackInfoBean trackInfo, View view) {
        if (view instanceof ViewGroup) {
            // Searches the group for a text view and an image view; either may be null, which
            // fillTitleOrImage ignores, so a group can get both a title and an image.
            View titleView = findViewByType((ViewGroup) view, 18);
            View imageView = findViewByType((ViewGroup) view, 17);
            fillTitleOrImage(trackInfo, titleView);
            fillTitleOrImage(trackInfo, imageView);
        } else {
            fillTitleOrImage(trackInfo, view);
        }
    }

    // type 17: 查找有图片的ImageView; type 18: 查找有文字的TextView
    public final View findViewByType(ViewGroup root, int type) {
        // The deque is used as a stack with children pushed last to first, giving a depth-first
        // pre-order walk that starts with root itself. The first match in that order is returned,
        // or null.
        ArrayDeque<View> arrayDeque = new ArrayDeque<>();
        arrayDeque.addLast(root);
        while (!arrayDeque.isEmpty()) {
            View current = arrayDeque.getLast();
            arrayDeque.pollLast();

            if (current instanceof ViewGroup) {
                for (int i = ((ViewGroup) current).getChildCount() - 1; i >= 0; i--) {
                    arrayDeque.addLast(((ViewGroup) current).getChildAt(i));
                }
            }

            if (type == 17) {
                if (current instanceof ImageView
                        && ((ImageView) current).getDrawable() != null) {
                    return current;
                }
            } else if (type == 18) {
                if (current instanceof TextView && !TextUtils.isEmpty(((TextView) current).getText())) {
                    return current;
                }
            }
        }
        return null;
    }


    public final void appendIndex(TrackInfoBean trackInfo, View view, int position) {
        // Appends "/SimpleName[position]" to the existing xpath.
        StringBuilder stringBuilder = new StringBuilder(trackInfo.getXpath());
        stringBuilder.append(File.separator).append(describeView(view, position));
        trackInfo.setXpath(stringBuilder.toString());
    }

    /**
     * 给path追加view描述及索引信息
     *
     * @param trackInfo
     * @param view
     * @param type
     * @param position
     *
     */
    public final void appendIndexedPath(TrackInfoBean trackInfo,View view,int type,int position){
        // Two indexes follow the class name, e.g. type 2 and position 5 on an ImageView append
        // "/ImageView[2][5]".
        StringBuilder stringBuilder = new StringBuilder(trackInfo.getXpath());
        stringBuilder.append(File.separator)
                .append(describeView(view,type))
                .append("[")
                .append(position)
                .append("]");
        trackInfo.setXpath(stringBuilder.toString());
    }


    /**
     * Keeps the first 15 characters, e.g. a 20-character label loses its last 5; null and empty
     * strings are returned unchanged.
     */
    public final String truncateText(String text) {
        return !TextUtils.isEmpty(text) && text.length() > 15 ? text.substring(0, 15) : text;
    }
}
