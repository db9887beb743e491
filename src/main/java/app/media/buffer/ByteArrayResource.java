package app.media.buffer;

import java.util.Objects;

import resources.RecyclableResource;

/**
 * Wraps a byte array held in memory; the length it reports is the array length in bytes.
 */
public class ByteArrayResource implements RecyclableResource<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // A null array is rejected here so get() and getLength() never see null.
        Objects.requireNonNull(bytes, "Argument must not be null");
        this.bytes = bytes;
    }

    @Override // resources.RecyclableResource
    public void recycle() {
    }

    @Override // resources.RecyclableResource
    public Object get() {
        return this.bytes;
    }

    @Override // resources.RecyclableResource
    public int getLength() {
        return this.bytes.length;
    }

    @Override // resources.RecyclableResource
    public Class<byte[]> getDataClass() {
        return byte[].class;
    }
}
