/*
 * Update prompt showing a version label and a description. Its update button opens the app's store
 * page when Google Play services report SUCCESS, and otherwise opens downloadUrl with a view
 * intent. initViews wires the views from onCreate. The close icon calls UpdateListener.onUpdate
 * and dismisses, while the update button dismisses after launching its intent without calling the
 * listener.
 */
package com.ralnoto.android.linghua.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class UpdateDialog extends Dialog {
    public UpdateListener listener;
    /**
     * Set again on each checkPlayServices call; it is true before the first check.
     */
    boolean playServicesAvailable = true;
    private Context context;
    private String downloadUrl;
    private String description;
    private String version;
    private TextView updateButton;
    private TextView descriptionView;
    private TextView versionView;
    private ImageView closeButton;

    public UpdateDialog(Context context, int themeResId, String downloadUrl, String description, String version, UpdateListener listener) {
        super(context, themeResId);
        this.downloadUrl = downloadUrl;
        this.description = description;
        this.context = context;
        this.listener = listener;
        this.version = version;
    }

    private void initViews() {
        updateButton = this.findViewById(R.id.tv_update);
        closeButton = this.findViewById(R.id.iv_cancel);
        descriptionView = this.findViewById(R.id.tv_description);
        versionView = this.findViewById(R.id.tv_version);
        versionView.setText("發現新版本！V." + version);
        descriptionView.setText(description);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdate();
                }
                dismiss();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of the Play services check decides between the store page and the
                // direct link.
                if (checkPlayServices()) {
                    openMarket();
                } else {
                    openDownloadUrl();
                }
                dismiss();
            }
        });
    }

    private boolean checkPlayServices() {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS counts as unavailable, including states the user could
        // resolve.
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.isUserResolvableError(result);
            playServicesAvailable = false;
        } else {
            playServicesAvailable = true;
        }

        return playServicesAvailable;
    }

    private void openDownloadUrl() {
        try {
            Intent i = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
            // Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(downloadUrl));
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            String error = anfe.getMessage();
            Log.d("", "intentoutside: " + anfe.getMessage());
        }

    }

    private void openMarket() {
        String appPackageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A market URI built from this app's own package name opens its listing in whichever store
        // app handles market links.
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initViews();
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
