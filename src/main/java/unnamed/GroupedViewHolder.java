/*
 * Looks up each view of a row by id the first time it is asked for and keeps it in a SparseArray.
 * Later calls for the same id skip the findViewById search. The setters all go through that cache,
 * so a row binds its views by id with no holder fields of its own.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a grouped list: its views are found once by id and set through the row.
 */
public class GroupedViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public GroupedViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked. Asking for a type the view is not raises ClassCastException at the
     * caller's assignment, or inside the setters below.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A null result is also stored, but it reads back as null, so an id missing from the row
        // is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        // The view must be a TextView. The same holds for setTextColor and the other text setter,
        // and setImageResource needs an ImageView.
        this.<TextView>getView(id).setText(text);
    }

    public void setText(int id, int textRes) {
        this.<TextView>getView(id).setText(textRes);
    }

    public void setTextColor(int id, int color) {
        this.<TextView>getView(id).setTextColor(color);
    }

    public void setImageResource(int id, int res) {
        this.<ImageView>getView(id).setImageResource(res);
    }

    public void setBackgroundResource(int id, int res) {
        getView(id).setBackgroundResource(res);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }
}
