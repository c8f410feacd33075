// Stand-in for the in-house wd.android.util library: only the members this app calls, written from its callers.
package wd.android.util.global;

import android.os.Parcel;
import android.os.Parcelable;

/** Carries one value (anything Parcel.writeValue accepts) inside an Intent extra. */
public class MyParcelable<T> implements Parcelable {

    private T value;

    public MyParcelable() {
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
    }

    public static final Creator<MyParcelable<?>> CREATOR = new Creator<MyParcelable<?>>() {
        @Override
        @SuppressWarnings("unchecked")
        public MyParcelable<?> createFromParcel(Parcel in) {
            MyParcelable<Object> p = new MyParcelable<>();
            p.value = in.readValue(MyParcelable.class.getClassLoader());
            return p;
        }

        @Override
        public MyParcelable<?>[] newArray(int size) {
            return new MyParcelable<?>[size];
        }
    };
}
