/*
 * Config loader that prefers a locally cached copy of the config. It downloads a fresh copy when
 * the cache file is missing or older than maxAgeMinutes, and falls back to the bundled asset when
 * the download or anything else fails. init must run first to build the cache path and remote URL,
 * and setDownloader must be called before a download is attempted. finish writes the parsed JSON
 * to the cache file only when the stream came from the download, so reading the cache or the asset
 * never rewrites the file.
 */
package com.cyvotia.app357202.config;

import android.content.Context;

import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.net.DownloadResult;
import com.cyvotia.app357202.net.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class CachedConfigLoader extends AssetConfigLoader {

    private Downloader downloader;
    /**
     * With the default of -1, or any value of 0 or less, openStream always tries the download.
     * With 30, for example, a cache file last modified 30 or more minutes ago is refreshed.
     */
    private long maxAgeMinutes = -1;

    private String baseUrl;
    private String buildId;

    private String cachePath;
    private String remoteUrl;
    // The downloaded stream, the only config that finish keeps in the local file.
    private InputStream remoteStream;

    public CachedConfigLoader(final String assetName, final String baseUrl, final String buildId) {
        super(assetName);
        this.baseUrl = baseUrl;
        this.buildId = buildId;
    }

    @Override
    public final void init(final Context context) {
        super.init(context);
        // The cache file lives in the app's private files directory and takes the asset's name.
        cachePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
        // The URL is baseUrl, then the config.url.root property (or the shown default path), then
        // the build id, joined with no separators added.
        remoteUrl = baseUrl + AppProperties.getInstance().getPropertyOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public final InputStream openStream(final Context context) throws IOException {
        InputStream configStream;
        try {
            AnalyticsModule.getInstance().info("Checking local file path for config: " + cachePath);
            File file = new File(cachePath);
            // Downloads when no cache file exists, caching is off, or the file's age in
            // milliseconds reaches maxAgeMinutes*60*1000. With 10 minutes, a file modified 600000
            // ms or more ago is fetched again.
            if(!file.exists() || (maxAgeMinutes <= 0) || (System.currentTimeMillis() - file.lastModified() >= (maxAgeMinutes * 60 * 1000))) {
                AnalyticsModule.getInstance().info("Checking remote file path for config: " + remoteUrl);
                DownloadResult downloadResult = downloader.fetch(remoteUrl, null);
                // Only the status bits selected by the mask take part in the comparison with
                // SUCCESS.
                if((downloadResult.status & 0x11000000) == ResultMessages.SUCCESS) {
                    AnalyticsModule.getInstance().info("Using remote file path for config: " + remoteUrl);
                    // Storing the stream lets finish recognise, by identity, that the config came
                    // from the download.
                    configStream = remoteStream = downloadResult.stream;
                } else {
                    AnalyticsModule.getInstance().error("Live config download failed with result [" + ResultMessages.nameOf(downloadResult.status) + "], reverting to default");
                    configStream = super.openStream(context);
                }
            } else {
                AnalyticsModule.getInstance().info("Using local file path for config: " + cachePath);
                configStream = new FileInputStream(file);
            }
        } catch(Exception e) {
            ErrorReporter.report(e);
            configStream = super.openStream(context);
        }
        return configStream;
    }

    @Override
    public final void finish(final Context context, final InputStream inputStream, final JSONObject configJson) throws IOException {
        super.finish(context, inputStream, configJson);
        // configJson is null whenever loadConfig stopped before reading every required field, so a
        // partial or broken download is never written to the cache.
        if(configJson != null && inputStream == remoteStream) {
            FileOutputStream fos = null;
            try {
                // Overwrites the cache file with the re-serialised JSON, which also resets the
                // modification time that the age check uses.
                fos = new FileOutputStream(cachePath);
                fos.write(configJson.toString().getBytes());
                fos.flush();
            } finally {
                if(fos != null) {
                    fos.close();
                }
            }
        }
    }

    public final void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public final void setMaxAgeMinutes(long maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }
}
