/* Stand-in for the migration module's result-screen view: the text of a finished or failed migration. */
package com.tuya.smart.migration.view;

public interface IMigrationResultView {
    void showSuccessResult(String subTitle);

    void showFailResult(String subTitle);
}
