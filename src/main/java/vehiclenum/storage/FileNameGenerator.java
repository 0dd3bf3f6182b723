/*
 * One shared instance appends the current time, as yyyyMMdd_HHmmss_SSS with US digits, to a
 * prefix. The method is synchronized and builds a fresh SimpleDateFormat on every call, so no
 * formatter state is shared.
 */
package vehiclenum.storage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNameGenerator {
    private static FileNameGenerator instance = new FileNameGenerator();

    private FileNameGenerator() {
    }

    public static FileNameGenerator getInstance() {
        return instance;
    }

    /**
     * 前缀加拍摄时间（到毫秒），同一目录下的照片不重名
     */
    public synchronized String generateFileName(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
