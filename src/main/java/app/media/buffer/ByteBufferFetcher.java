/*
 * A Glide DataRewinder for ByteBuffer data: each rewindAndGet resets the buffer's position to zero
 * and returns the same buffer, so repeated reads start from the beginning, while Factory wraps
 * each incoming buffer in a new rewinder.
 */
package app.media.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder {
    public final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override // com.bumptech.glide.load.data.DataRewinder
    public void cleanup() {
    }

    /**
     * Only the position is reset; the limit is left as it was, so the readable range stays the
     * same.
     */
    @Override // com.bumptech.glide.load.data.DataRewinder
    public Object rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static class Factory implements DataRewinder.Factory {
        @Override // com.bumptech.glide.load.data.DataRewinder.Factory
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override // com.bumptech.glide.load.data.DataRewinder.Factory
        public DataRewinder build(Object data) {
            // The data must be a ByteBuffer, as getDataClass declares, or the cast throws.
            return new ByteBufferFetcher((ByteBuffer) data);
        }
    }
}
