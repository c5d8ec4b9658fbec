/*
 * A rename screen builds its layout and toolbar, wires the right save button to onClick, finds the
 * name field and then calls initData; a save tap then calls submitRename.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * A screen that edits one name: the name field under the toolbar and a save action that hands
 * the name to the subclass. The subclass reads its extras in initData.
 */
public abstract class BaseRenameActivity extends BaseActivity {
    protected EditText nameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_activity_rename);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setDisplayRightRedSave(this::onClick);
        nameEditText = findViewById(R.id.et_name);
        // initData runs last, after nameEditText is found, so a subclass may call setDeviceName
        // from it; before that line the field is still null.
        initData();
    }

    public abstract void initData();

    public abstract void submitRename();

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setDeviceName(String name) {
        nameEditText.setText(name);
    }

    /** The save action. */
    public void onClick(View view) {
        submitRename();
    }
}
