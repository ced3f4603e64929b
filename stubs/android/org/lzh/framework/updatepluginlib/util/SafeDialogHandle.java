// Stand-in for UpdatePlugin's SafeDialogHandle (library not served here): shows and dismisses dialogs only on live activities.
package org.lzh.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public final class SafeDialogHandle {
    private SafeDialogHandle() {
    }

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) return;
        Activity activity = owner(dialog);
        if (activity != null && activity.isFinishing()) return;
        dialog.show();
    }

    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return;
        Activity activity = owner(dialog);
        if (activity != null && activity.isFinishing()) return;
        dialog.dismiss();
    }

    private static Activity owner(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
