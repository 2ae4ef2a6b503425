/*
 * Reports the data class it produces and turns a byte array into an instance.
 */
package loader;

/**
 * Byte-array converter role of the merged ChartHostAdapter (Glide internals); no app path reaches it.
 */
public interface ByteConverter {
    Class getDataClass();

    Object convert(byte[] bytes);
}
