/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package im.kexin.app.messenger.bean;

public class SendRpBean {
}
