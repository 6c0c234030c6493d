/*
 * Starts the system package installer on a downloaded APK, handing it a content URI that the
 * installer is allowed to read.
 */
package com.mimetec.jcwlappupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.mimetec.jcwlappupdate.bean.AppInfoBean;

import java.io.File;

public class AppUtils {

    /**
     * Hands the downloaded APK to the package installer, through the manifest's FileProvider, since
     * apps targeting 24 and up may not pass file:// URIs.
     */
    public static void installApk(Context context, String apkPath, AppInfoBean bean) {
        // The authority is this package's name plus .fileprovider; DownloadInstallTest expects a
        // file in the Apks downloads folder to come out under the provider's apks path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
