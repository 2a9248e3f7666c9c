/*
 * A single callback; the requestCode lets one receiver tell apart the results of the uploads it
 * started.
 */
package com.vk.bridges;

import android.net.Uri;

/**
 * Receives the uri produced by an upload started with requestCode.
 */
public interface UploadBridgeInterface {
   void onUploadResult(int requestCode, Uri uri);
}
