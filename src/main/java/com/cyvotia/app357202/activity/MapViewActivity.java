/*
 * Shows one pinned location on a Google map and offers a menu action that turns that location into
 * a street address and hands it to another app. onCreate reads "lat", "long" and "caption" from
 * the intent extras and keeps the coordinates in fields. It then centers and zooms the map on that
 * point and adds a PinOverlay holding a single item. onOptionsItemSelected reuses those same
 * fields for a reverse geocode, so onCreate must have stored them first.
 */
package com.cyvotia.app357202.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.maps.PinOverlay;
import com.cyvotia.app357202.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
    
    /**
     * Parsed from the "long" extra in onCreate and reused by the address lookup, paired with
     * latitude below.
     */
    private double longitude;
    private double latitude;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);
        
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);        
        
        // The intent must carry these extras as decimal strings; parseDouble throws for a missing
        // or non-numeric value.
        String longString = getIntent().getExtras().getString("long");
        String latString = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");
        
        longitude = Double.parseDouble(longString);
        latitude = Double.parseDouble(latString);
        
        // GeoPoint takes integer microdegrees, so 51.5078 becomes 51507800; intValue truncates any
        // fraction toward zero.
        Double lng = longitude*1e6;
        Double lat = latitude*1e6;
        
        GeoPoint point = new GeoPoint(lat.intValue(), lng.intValue());
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        PinOverlay itemizedoverlay = new PinOverlay(drawable);
        
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);
            
        mapView.getController().animateTo(point);
        // Spans are in microdegrees too, so 10000 asks for about 0.01 degrees of latitude and
        // longitude around the pin.
        mapView.getController().zoomToSpan(10000, 10000);
		
		itemizedoverlay.addItem(overlayitem);
		mapOverlays.add(itemizedoverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
    	// MapActivity requires every subclass to report whether a route is shown; this map never
    	// draws one.
    	return false;
    }    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_context_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.mnu_find_address: {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    // Asks for at most one address; an empty list skips navigation but the menu
                    // event is still consumed.
                    List<Address> addresses = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (addresses.size() > 0) {
                        String addressString = AddressFormatter.formatAddress(addresses.get(0));
                        // A geo URI with 0,0 and an encoded query makes the receiving app search
                        // by the address text rather than by coordinates.
                        Uri navUri = Uri.parse(
                                "geo:0,0?q=" + Uri.encode(addressString));
                        Intent navIntent = new Intent(Intent.ACTION_VIEW,
                                navUri);
                        startActivity(navIntent);
                    }
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
                return true;
            }
        }
        // Any other menu item is left unhandled.
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A result for request code 9000 closes this screen as well.
        if (requestCode == 9000) {
            finish();
        }
    }
}
