/*
 * Visual theme built from the config: colours for headers, section headers and row text, a
 * CSS-style row title colour string, and a flag for whether a header image is used. The fields
 * start with the defaults shown and parseTheme overwrites them. applyToActivity then uses the flag
 * and headerBgColor to set up an activity's title bar views.
 */
package com.cyvotia.app357202.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app357202.R;

public final class ThemeStyle {

    private int headerBgColor = Color.WHITE;
    private int sectionHeaderBgColor = Color.WHITE;
    private int headerTitleBgColor = Color.BLACK;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    /**
     * The default is a hex string, but parseTheme replaces it with the rgb(r,g,b) form, so readers
     * may see either format.
     */
    private String rowTitleRgb = "#000000";
    private boolean hasHeaderImage = false;
    /**
     * applyToActivity shows the R.drawable.header resource and does not read this value.
     */
    private String headerImage;

    public final void setHeaderBgColor(int headerBgColor) {
        this.headerBgColor = headerBgColor;
    }

    public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }

    public final void setHeaderTitleBgColor(int headerTitleBgColor) {
        this.headerTitleBgColor = headerTitleBgColor;
    }

    public final int getRowDescColor() {
        return rowDescColor;
    }

    public final void setRowDescColor(int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getRowTitleRgb() {
        return rowTitleRgb;
    }

    public final void setRowTitleRgb(String rowTitleRgb) {
        this.rowTitleRgb = rowTitleRgb;
    }

    public final void setHasHeaderImage(boolean hasHeaderImage) {
        this.hasHeaderImage = hasHeaderImage;
    }

    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * The activity's layout must contain R.id.titletext and R.id.titleimage. Landscape takes
     * priority over the header image: both views are hidden and the window goes full screen.
     */
    public final void applyToActivity(final Activity activity, final String title) {
        final TextView textView = (TextView) activity.findViewById(R.id.titletext);
        final ImageView imageView = (ImageView) activity.findViewById(R.id.titleimage);

        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if(hasHeaderImage) {
            textView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.header);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
            // Only the text path applies a theme colour; the header title, section and row colours
            // are not used in this method.
            textView.setBackgroundColor(headerBgColor);
        }
    }
}
