/*
 * Abstract map marker with a settable position; the constructor ignores its argument.
 */
package im.kexin.app.messenger.utils.map.base;

public abstract class CustomMarkerBase {

    public CustomMarkerBase(Object markerItem) {

    }


    public abstract void setPosition(double latitude, double longitude);

    public abstract CustomLatLng getPosition();
}
