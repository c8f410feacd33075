/*
 * Hosts an AMap SDK MapView as a full-size child of a CustomMapViewBase container. It forwards the
 * host's create, resume, pause, destroy, low-memory and save-state calls to that view. getMapAsync
 * hands the caller the view's map wrapped in GDMapImpl.
 */
package im.kexin.app.messenger.utils.map.impl.gd;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.MapView;

import im.kexin.app.messenger.utils.map.base.CustomMapViewBase;

public class GDMapViewImpl extends CustomMapViewBase
{

    /**
     * Each constructor creates this view with the same arguments it passes to the superclass, then
     * attaches it through initView.
     */
    MapView mapView;

    public GDMapViewImpl(@NonNull Context context)
    {
        super(context);
        mapView = new MapView(context);
        initView();
    }

    public GDMapViewImpl(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mapView = new MapView(context, attrs);
        initView();
    }

    public GDMapViewImpl(@NonNull Context context, @Nullable AttributeSet attrs,
                   int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mapView = new MapView(context, attrs, defStyleAttr);
        initView();
    }

    public void initView()
    {
        // Matching the parent in both directions makes the map fill the whole area given to this
        // container.
        addView(mapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onEnterAmbient(Bundle savedInstanceState)
    {

    }

    @Override
    public void onExitAmbient()
    {
        //TODO 未实现
    }

    @Override
    public void onResume()
    {
        mapView.onResume();
    }

    @Override
    public void onPause()
    {
        mapView.onPause();
    }

    @Override
    public void onStop()
    {
        //TODO 未实现
    }

    @Override
    public void onStart()
    {
        //TODO 未实现
    }

    @Override
    public void onDestroy()
    {
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory()
    {
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void getMapAsync(final OnMapReadyCallback callback)
    {
        // The callback runs synchronously, before this method returns. A null callback is ignored
        // and no map wrapper is created.
        if (callback != null)
        {
            callback.onMapReady(new GDMapImpl(mapView.getMap()));
        }
    }
}
