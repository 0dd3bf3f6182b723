/*
 * Creates the demo photo directory through a shared eager singleton; mkdir makes only the last
 * path level and its result is ignored.
 */
package vehiclenum.storage;

import java.io.File;

import vehiclenum.storage2.DemoPaths;

public class DirectoryHelper {
    private static DirectoryHelper instance = new DirectoryHelper();

    private DirectoryHelper() {
    }

    public static DirectoryHelper getInstance() {
        return instance;
    }

    public void createDirectory() {
        File rootDir = new File(DemoPaths.demoDirectory);
        // 创建目录
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
    }
}
