// Stand-in for MultiImageSelector (not served by any registry): the gallery is a device service, so
// this starts the system's image picker with the caller's request code.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MultiImageSelector {

    private boolean multi;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** The system picker offers no camera switch. */
    public void showCamera(boolean show) {
    }

    /** The system picker takes no limit. */
    public void count(int count) {
    }

    public void multi() {
        multi = true;
    }

    /** The picker answers with content URIs in the result intent, not the "select_result" paths. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        activity.startActivityForResult(intent, requestCode);
    }
}
