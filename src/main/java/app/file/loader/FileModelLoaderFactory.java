package app.file.loader;

import java.io.File;

import rc.e_2;
import rc.f_2;

import tc.j_2;

/**
 * Accepts every model as a File and hands it to a fetcher unchanged, with no decoding.
 */
public class FileModelLoaderFactory implements f_2 {
    @Override
    public j_2 a(Object model, int width, int height, e_2 options) {
        File file = (File) model;
        return new FileDataFetcher(file);
    }

    @Override
    public boolean b(Object model, e_2 options) {
        // The cast throws ClassCastException for a non-File model instead of returning false.
        File file = (File) model;
        return true;
    }
}
