/*
 * Abstract coordinate pair whose constructor ignores its argument.
 */
package im.kexin.app.messenger.utils.map.base;

public abstract class CustomLatLng {

    public double latitude;
    public double longitude;

    public CustomLatLng(Object latLngItem) {

    }
}
