/*
 * Pairs a size with an exist flag, both set only by the constructor, so each instance is fixed
 * once it is built.
 */
package im.kexin.app.messenger.bean;

public class SelectSizeBean {

    private int size;
    private boolean exist;

    public SelectSizeBean(int size, boolean exist) {
        this.size = size;
        this.exist = exist;
    }

    public int getSize() {
        return size;
    }

    public boolean isExist() {
        return exist;
    }
}
