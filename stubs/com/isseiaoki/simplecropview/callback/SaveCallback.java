// Replacement for the crop library's callback (com.isseiaoki.simplecropview, not served).
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError(Throwable e);
}
