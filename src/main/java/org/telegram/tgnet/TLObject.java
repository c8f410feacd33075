package org.telegram.tgnet;

import java.io.Serializable;

/**
 * Base of every request and response type. Objects travel as JSON ({@link TLJson}); in a
 * {@link SerializedData} an object is written as the hash of its type name followed by that JSON.
 */
public class TLObject implements Serializable {

    public void serializeToStream(SerializedData stream) {
        stream.writeInt32(constructorOf(getClass().getSimpleName()));
        stream.writeString(TLJson.encode(this).toJSONString());
    }

    static int constructorOf(String typeName) {
        return typeName.hashCode();
    }

    /**
     * Reads the JSON that follows a constructor read by the caller and returns it when it is an
     * object of {@code base}; otherwise throws (exception) or returns null.
     */
    static <T extends TLObject> T deserialize(Class<T> base, SerializedData stream, int constructor, boolean exception) {
        TLObject object = TLJson.decode(com.alibaba.fastjson.JSON.parseObject(stream.readString(exception)));
        if (object != null && base.isInstance(object) && constructorOf(object.getClass().getSimpleName()) == constructor) {
            return base.cast(object);
        }
        if (exception) {
            throw new RuntimeException(String.format("can't parse magic %x in %s", constructor, base.getSimpleName()));
        }
        return null;
    }
}
