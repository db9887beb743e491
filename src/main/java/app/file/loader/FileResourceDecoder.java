package app.file.loader;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

/**
 * Accepts every model as a File and wraps it in a FileResource unchanged, with no decoding.
 */
public class FileResourceDecoder implements ResourceDecoder {
    @Override
    public Resource decode(Object model, int width, int height, Options options) {
        // width, height and options are ignored. The cast throws ClassCastException for a non-File
        // model.
        File file = (File) model;
        return new FileResource(file);
    }

    @Override
    public boolean handles(Object model, Options options) {
        // The cast throws ClassCastException for a non-File model instead of returning false.
        File file = (File) model;
        // Any File is accepted, whether or not it exists.
        return true;
    }
}
