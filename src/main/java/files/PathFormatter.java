/*
 * Joins a path string and a file's string form by plain concatenation, adding no separator.
 */
package files;

import java.io.File;

public final class PathFormatter {

    public static String concat(String path, File documentFile){
        return path + documentFile;
    }

}
