/*
 * Routes a click on a crash report screen to copying or sharing the report, chosen by action;
 * owner is cast to CrashActivity and payload to CrashReport on each click, so both must have those
 * types.
 */
package unnamed;

import android.view.View;

import com.raltelio.eb.crash.CrashActivity;

import lib.crash.report.CrashReportActions;
import lib.crash.report.model.CrashReport;

/**
 * CrashReport 按钮点击回调.
 */
public final class CrashReportClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    @Override
    final public void onClick(View view) {
        switch (action) {
            case 0:
                CrashReportActions.copyReport((CrashActivity) owner, (CrashReport) payload);
                break;
            case 1:
                CrashReportActions.shareReport((CrashActivity) owner, (CrashReport) payload);
                break;
            default:
                // Actions other than 0 and 1 throw a NullPointerException.
                throw null;
        }
    }

    public CrashReportClickListener(int action, Object owner, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }
}
