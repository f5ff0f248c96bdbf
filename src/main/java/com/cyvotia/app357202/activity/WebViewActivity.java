/*
 * Shows one feed entry. On creation it looks up the entry from the intent's url and entry_url
 * extras. It then either hands the entry to an external video app or the map screen, or builds an
 * HTML page and loads it into the WebView; the page combines a themed header, media buttons, the
 * entry's content, the bundled main.css and any per-feed snippets. Taps on that page are routed to
 * the audio, video, map and plain-link handlers. For entries with playable audio it owns an
 * AudioController and an audio bar whose progress arrives as handler messages; onDestroy releases
 * the player, the WebView and any ad view.
 */
package com.cyvotia.app357202.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.config.ModuleInfo;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.feed.FeedConstants;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.links.IntentLauncher;
import com.cyvotia.app357202.links.UrlRouterClient;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.media.audio.AudioController;
import com.cyvotia.app357202.util.DateFormats;
import com.cyvotia.app357202.util.Dialogs;
import com.cyvotia.app357202.util.Streams;
import com.cyvotia.app357202.util.Strings;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String feedUrl;
    private String entryUrl;
    /**
     * Set only when ads are enabled; onDestroy detaches it and destroys it if it is a WebView.
     */
    View adView;
    /**
     * Read directly by AudioLinkHandler and passed to the video and map handlers; null until
     * onCreate finds it.
     */
    Entity entry;
    private IntentLauncher urlHandler;
    private final FeedConstants feedConstants = new FeedConstants();
    /**
     * Created only by startAudio, so it stays null for entries without playable audio. onDestroy
     * stops it if idle and clears it.
     */
    AudioController audioPlayer;
    /**
     * Tracks whether the audio bar is slid in, so showAudioPlayer and hideAudioPlayer each run
     * their animation only once per change.
     */
    boolean audioShowing = false;
    boolean userSeeking = false;
    /**
     * Null until startAudio finds it, which is why handleMessage checks it before updating
     * progress.
     */
    SeekBar audioSeekBar = null;

    /**
     * Slides the audio bar into view if it is not showing yet and starts the progress updates.
     */
    static void showAudioPlayer(WebViewActivity activity) {
        View audioBar = activity.findViewById(R.id.audio_player);
        if (!activity.audioShowing) {
            // Raises the bar above its siblings so it is drawn over them while it slides in.
            audioBar.getParent().bringChildToFront(audioBar);
            audioBar.setVisibility(View.VISIBLE);
            Animation show = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            // Keeps the bar at the animation's end position instead of letting it snap back when
            // the animation finishes.
            show.setFillAfter(true);
            audioBar.startAnimation(show);
            activity.audioShowing = true;
            // Progress updates start only on the first show, matching the stopProgress call in
            // hideAudioPlayer.
            activity.audioPlayer.startProgress();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.setContentView(R.layout.feed_web_view);

            // Components and the database are restored before any of the feed lookups below, which
            // all go through ComponentManager.
            ComponentManager.getInstance().restore(this);
            ComponentManager.getInstance().getDatabase().restore(this);

            this.webView = (WebView) findViewById(R.id.feed_entry_webview);
            this.urlHandler = new IntentLauncher();
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setPluginsEnabled(true);
            settings.setGeolocationEnabled(true);

            // The url extra names the feed and entry_url names the entry within it; both come from
            // the starting intent.
            feedUrl = this.getIntent().getExtras().getString("url");
            entryUrl = this.getIntent().getExtras().getString("entry_url");

            AnalyticsModule.getInstance().logMessage("Loading entry for URL " + entryUrl);

            Feed feed = ComponentManager.getInstance().getFeedModule().getFeedProvider().getFeed(feedUrl);

            // Without a feed URL there is nothing to show, so the else branch goes back to the
            // main screen.
            if (feedUrl != null) {
                entry = ComponentManager.getInstance().getFeedModule().getFeedProvider().getEntity(feed.getUrl(), entryUrl);

                // An entry missing from the feed provider also sends the user back to the main
                // screen.
                if (entry == null) {
                    returnToMain();
                }
                else {
                    // Set once the entry is handed to another activity. In that case no page is
                    // built, and the return from that activity finishes this one through request
                    // code 9000.
                    boolean opened = false;

                    if (!Strings.isNullOrNullString(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
                        //If the entry links to a YouTube video, open it externally;
                        //this activity finishes when that returns. Without an app for it, the entry shows here.
                        Intent video = IntentLauncher.resolveIntent(this, entry.getLink());
                        opened = video != null;
                        if (opened) startActivityForResult(video, 9000);
                    }


                    // An entry with a latitude and no content goes straight to the map screen; one
                    // that has content gets a map button in the page instead.
                    if (!opened && !Strings.isNullOrNullString(entry.getGeoPointLat()) && Strings.isNullOrNullString(entry.getContent())) {
                        opened = true;

                        Intent intent = new Intent(this, MapViewActivity.class);
                        intent.putExtra("lat", entry.getGeoPointLat());
                        intent.putExtra("long", entry.getGeoPointLong());
                        intent.putExtra("caption", entry.getTitle());
                        startActivityForResult(intent, 9000);
                    }


                    if (!opened) {
                        if (!Strings.isNullOrNullString(entry.getPlayableAudioUrl())) {
                            // The audio controller is set up before the page is built, so the
                            // audio button has a player to drive. The entry URL is passed as the
                            // url, and startAudio reports its own failures.
                            startAudio(entryUrl);
                        }
                        StringBuilder combined = new StringBuilder();
                        // All header styles use the theme's row title colour and differ only in
                        // font size per id.
                        combined
                                .append("<style>")
                                .append("#cyvotia-header-title {font-size:16pt;color:")
                                .append(ComponentManager.getInstance().getConfigModule().getConfig().getTheme().getRowTitleRgb())
                                .append("}")
                                .append("#cyvotia-header-author {font-size:12pt;color:")
                                .append(ComponentManager.getInstance().getConfigModule().getConfig().getTheme().getRowTitleRgb())
                                .append("}")
                                .append("#cyvotia-header-date {font-size:10pt;color:")
                                .append(ComponentManager.getInstance().getConfigModule().getConfig().getTheme().getRowTitleRgb())
                                .append("}")
                                .append("</style>")
                        ;

                        // Title and author are HTML-escaped before insertion so their text cannot
                        // be read as markup.
                        if (!Strings.isNullOrNullString(entry.getTitle())) {
                            combined
                                    .append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>")
                            ;
                        }
                        if (!Strings.isNullOrNullString(entry.getAuthorName())) {
                            combined
                                    .append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>")
                            ;
                        }
                        if (entry.getPubdate() != null) {
                            combined
                                    .append("<p id='cyvotia-header-date'>").append(DateFormats.shortDateTime.format(entry.getPubdate())).append("</p>")
                            ;
                        }

                        // Each media button links with its own scheme (playaudio, playvideo or
                        // showmap) for the router set on the WebView below. The audio and map
                        // handlers ignore the rest of the URL.
                        if (!Strings.isNullOrNullString(entry.getPlayableAudioUrl())) {
                            combined
                                    .append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>")
                                    .append(getString(R.string.button_audio))
                                    .append("</span></a>");
                        }
                        if (!Strings.isNullOrNullString(entry.getPlayableVideoUrl())) {
                            combined
                                    .append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>")
                                    .append(getString(R.string.button_video))
                                    .append("</span></a>");
                        }
                        // This shows whenever a latitude exists, which here also means the entry
                        // has content, since an entry without content went to the map screen
                        // above.
                        if (!Strings.isNullOrNullString(entry.getGeoPointLat())) {
                            combined
                                    .append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>")
                                    .append(getString(R.string.button_map))
                                    .append("</span></a>");
                        }


                        // An entry may have no content, such as an audio-only or link-only item.
                        String content = entry.getContent() != null ? entry.getContent().replaceAll("\n", " ") : "";
                        // Html.fromHtml drops any tags, giving the plain text that Linkify scans
                        // for web and email addresses.
                        Spanned converted = Html.fromHtml(content);
                        SpannableString spannable = new SpannableString(converted.toString());
                        // Links are added only to plain text, which loses nothing when rebuilt from the spannable.
                        if (!content.contains("<") && Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
                            // Example: plain text holding a web address has no '<', so Linkify
                            // adds a span and toHtml rewrites the text as HTML with an anchor.
                            // Content that already has tags, or has no addresses, is kept
                            // unchanged.
                            content = Html.toHtml(spannable);
                        }
                        combined
                                .append(content);

                        // The header and body are saved so the stylesheet can be placed ahead of
                        // them in a fresh builder.
                        String fullContent = combined.toString();

                        combined = new StringBuilder();
                        InputStream cssInput = null;
                        try {
                            // main.css is read from the app's assets as UTF-8 and wrapped in a
                            // style block at the head of the page.
                            cssInput = getAssets().open("main.css");
                            String css = Streams.readString(cssInput, "UTF-8");
                            combined
                                    .append("<style>")
                                    .append(css)
                                    .append("</style>")
                            ;


                            // These handlers are set only after main.css has been read; an
                            // IOException above skips them along with the stylesheet.
                            AudioLinkHandler audio = new AudioLinkHandler(this);
                            WebVideoLauncher video = new WebVideoLauncher(this, this, entry);
                            MapLinkHandler map = new MapLinkHandler(this, this, entry);
                            WebViewLinkOpener linkOpener = new WebViewLinkOpener(this);
                            UrlRouterClient router = new UrlRouterClient(audio, video, map, linkOpener);
                            webView.setWebViewClient(router);
                        } catch (IOException e) {
                            ErrorReporter.report(e);
                        }
                        finally {
                            // The stream is closed in finally whether or not reading succeeded; a
                            // failed close is only reported.
                            if (cssInput != null) {
                                try {
                                    cssInput.close();
                                } catch (IOException e) {
                                    ErrorReporter.report(e);
                                }
                            }
                        }

                        //Check to see if there is a CSS and/or JS snippet for the feed module
                        ModuleInfo moduleInfo = (ModuleInfo) ComponentManager.getInstance()
                                .getConfigModule().getConfig().getModules().get(feedUrl);
                        // Snippets are looked up by the feed URL and added after main.css but
                        // before the content, so their rules follow the bundled stylesheet.
                        if (moduleInfo != null) {
                            if (!Strings.isEmpty(moduleInfo.getCssSnippet())) {
                                combined.append(moduleInfo.getCssSnippet());
                            }
                            if (!Strings.isEmpty(moduleInfo.getJsSnippet())) {
                                combined.append(moduleInfo.getJsSnippet());
                            }
                        }

                        combined
                                .append(fullContent); //append the content to the end so it has style rules


                        String page = combined.toString();


                        // add ad.
                        LinearLayout adPlaceHolder = (LinearLayout)findViewById(R.id.web_ad_marker);
                        // The ad view is built only when ads are enabled. AdViewAttachListener is
                        // given the placeholder layout, and onDestroy removes the view later.
                        if(ComponentManager.getInstance().getAdManager().isAdsEnabled()) {
                            adView = ComponentManager.getInstance().getAdManager().createAdView(this);
                            AdViewAttachListener listener = new AdViewAttachListener(this, adPlaceHolder);
                            ComponentManager.getInstance().getAdManager().bindAdView(adView, listener);
                        }

                        // The feed's base URL is what relative links and images in the page
                        // resolve against.
                        webView.loadDataWithBaseURL(feed.getBaseUrl(), page, "text/html", "utf-8", null);
                    }
                }
            }
            else {
                returnToMain();
            }
        }
        catch (Exception e) {
            // Any failure while building the page is reported and sends the user back to the main
            // screen.
            ErrorReporter.report(e);
            returnToMain();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = this.getIntent();
        // Without a section extra, back goes to the main screen; with one, the normal back
        // handling applies.
        String section = intent.getExtras().getString("section");
        if(Strings.isEmpty(section)){
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    private final void returnToMain() {
        //Sends the user back to the main screen without an animation.
        
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Passing 0, 0 also clears the transition for this activity, on top of the no-animation
        // flag on the intent.
        WebViewActivity.this.overridePendingTransition(0, 0);
        startActivity(intent);
        // finish removes this entry screen from the stack, so pressing back on the main screen
        // does not come back here.
        finish();

    }

    //Utility Methods

    final void hideAudioPlayer() {
        // Does nothing when the bar is already hidden. That lets onDestroy call it for every
        // entry, with or without audio, before audioPlayer is touched.
        if (audioShowing) {
            View audioBar = findViewById(R.id.audio_player);
            Animation hide  = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            hide.setAnimationListener(new AudioBarSlideOutListener(this, audioBar));
            hide.setFillAfter(true);
            audioBar.startAnimation(hide);
            audioShowing = false;
            audioPlayer.stopProgress();
        }
    }
    /**
     * Creates the audio controller for this entry and wires the
     * audio bar controls to it.
     */
    private final boolean startAudio(String url) {
        // Any exception while finding views or starting the controller is reported and turned into
        // a false result.
        try {
            audioPlayer = new AudioController();
            View audioBar = findViewById(R.id.audio_player);
            final ImageView play = (ImageView) audioBar.findViewById(R.id.audiobar_play);
            final ImageView pause = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
            ImageView stop = (ImageView) audioBar.findViewById(R.id.audiobar_close);
            final ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
            audioSeekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);


            // The bar starts in its loading state, with the spinner shown and both play and pause
            // hidden, until the progress listener changes it.
            spinner.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);

            // The controller receives the feed URL, the entry title, the entry URL passed in as
            // url, and the entry's playable audio URL.
            audioPlayer.start(this, WebViewActivity.this.feedUrl,  this.entry.getTitle(), url, entry.getPlayableAudioUrl(), new MediaProgressListener(this, spinner, play, pause));
            // Each control gets its own listener class holding this activity: the seek bar, play,
            // pause and close.
            audioSeekBar.setOnSeekBarChangeListener(new WebViewSeekBarListener(this ));
            play.setOnClickListener(new WebViewButtonClickListener(this));
            pause.setOnClickListener(new WebViewControlClickListener(this));
            stop.setOnClickListener(new WebViewActionClickListener(this));

            return true;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.entry_context_menu, menu);

        // The first two menu items depend on the entry's link, so both are disabled when there is
        // no entry or no link. This relies on the menu's item order.
        if (this.entry == null || Strings.isNullOrNullString(this.entry.getLink())) {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retVal = false;
        switch (item.getItemId()) {
            // Shares plain text built from the share_content string, using the entry title, the
            // entry URL and the app's display name, through a chooser.
            case R.id.mnu_share:
                String appName = ComponentManager.getInstance().getConfigModule().getConfig().getDisplayName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, this.getString(R.string.share_title));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.getString(R.string.share_content, this.entry.getTitle(), this.entry.getUrl(), appName));
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.entry.getTitle());
                this.startActivity(Intent.createChooser(shareIntent, "Share"));
                retVal = true;
                break;
            case R.id.mnu_link:
                // When launch reports false, an error dialog shows the URL and the item counts as
                // unhandled.
                if (IntentLauncher.launch(this, this.entry.getUrl())) {
                    retVal = true;
                }
                else {
                    Dialogs.showErrorDialog(this, this.getString(R.string.url_link_error_message) + ": " + this.entry.getUrl());
                }
                break;
        }
        return retVal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9000 marks the video or map activity started from onCreate. This screen built no page in
        // that case, so it closes when that activity returns.
        if (requestCode == 9000) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The bar is hidden first because its stopProgress call needs audioPlayer, which is
        // cleared just after.
        hideAudioPlayer();
        if (audioPlayer != null) {
            audioPlayer.stopIfIdle();
            audioPlayer = null;
        }
        // The WebView is detached from its parent before destroy, and the field is cleared so
        // later code sees null.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        // The ad view may not be attached, and only an ad that is a WebView gets destroy.
        if(adView != null) {
            if (adView.getParent() != null)
                ((ViewGroup)adView.getParent()).removeView(adView);
            if (adView instanceof WebView)
                ((WebView)adView).destroy();
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Progress messages carry a progress int in their data: 10001 sets the audio seek bar's
        // main progress and 10002 its secondary progress. Both are ignored until startAudio has
        // found the bar.
        switch (msg.what) {
            case 10001:
                if (audioSeekBar != null) {
                    int progress = msg.getData().getInt("progress");
                    audioSeekBar.setProgress(progress);
                }
                break;
            case 10002:
                AnalyticsModule.getInstance().logMessage("Buffer update " + msg.getData().getInt("progress"));
                if (audioSeekBar != null) {
                    int progress = msg.getData().getInt("progress");
                    audioSeekBar.setSecondaryProgress(progress);
                }
                break;
        }
    }

}
