/*
 * An empty class with no fields or methods.
 */
package im.kexin.app.messenger.bean;

public class OpenRpBean {

}
