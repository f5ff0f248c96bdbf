/*
 * Opens a tapped link from the entry page through IntentLauncher. When launch reports false, a
 * dialog shows the link error message, without the URL that the mnu_link menu item adds.
 */
package com.cyvotia.app357202.activity;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.links.IntentLauncher;
import com.cyvotia.app357202.links.LinkHandler;
import com.cyvotia.app357202.util.Dialogs;

final class WebViewLinkOpener implements LinkHandler{

    private WebViewActivity activity;

    WebViewLinkOpener(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleUrl(String url) {
        if (!IntentLauncher.launch(activity, url)) {
            Dialogs.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
