/*
 * ConfigLoader that reads the config JSON from a named file in the app's assets and ignores the
 * parsed result in finish, apart from closing the stream. CachedConfigLoader extends it and uses
 * its openStream as the fallback source.
 */
package com.cyvotia.app357202.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigLoader extends ConfigLoader {

    private String assetName;

    public AssetConfigLoader(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return context.getAssets().open(assetName);
    }

    /**
     * Closes whatever stream openStream returned, including after a parse failure, because
     * loadConfig calls finish from a finally block.
     */
    @Override
    public void finish(Context context, InputStream inputStream, JSONObject configJson) throws IOException {
        if(inputStream != null) {
            inputStream.close();
        }
    }

    protected final String getAssetName() {
        return assetName;
    }
}
