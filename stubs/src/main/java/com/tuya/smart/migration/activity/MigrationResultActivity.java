/*
 * Stand-in for the migration module's result screen: the result text of the migration in the
 * intent (GatewayMigrationPresenter), with retry after a failure and back to home after a success.
 */
package com.tuya.smart.migration.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.migration.view.IMigrationResultView;

import unnamed.GatewayMigrationPresenter;

public class MigrationResultActivity extends AppCompatActivity implements IMigrationResultView {
    private GatewayMigrationPresenter presenter;
    private TextView result;
    private Button action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        result = new TextView(this);
        action = new Button(this);
        root.addView(result);
        root.addView(action);
        setContentView(root);
        presenter = new GatewayMigrationPresenter(this, this, getIntent());
        presenter.showMigrationResult();
    }

    @Override
    public void showSuccessResult(String subTitle) {
        result.setText(subTitle);
        action.setText(android.R.string.ok);
        action.setOnClickListener(v -> presenter.openHome());
    }

    @Override
    public void showFailResult(String subTitle) {
        result.setText(subTitle);
        action.setText("Retry");
        action.setOnClickListener(v -> presenter.retryMigration());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
